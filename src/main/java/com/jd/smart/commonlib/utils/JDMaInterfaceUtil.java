/*
 * Singleton that reports click events, page views and custom events through JDMaInterface. A
 * nested holder class creates the instance on the first getInstance call, and its constructor
 * initializes the library with the SDK context and a common-info object. Each send builds a fresh
 * common info plus a click, page-view or custom parameter object, taking the user pin from the
 * login helper. The click overload that takes only an event id and the page-view overload that
 * takes only an id and a name attach getBaseJSMAHashMap's fields. The overloads that take a map
 * send that map instead. The string constants are event ids, each a group prefix and a numeric
 * suffix joined by "|".
 */
package com.jd.smart.commonlib.utils;

import android.content.Context;

import com.jd.smart.commonlib.init.JDSmartSDK;
import com.weltetia.jdma.JDMaInterface;
import com.weltetia.jdma.minterface.ClickInterfaceParam;
import com.weltetia.jdma.minterface.CustomInterfaceParam;
import com.weltetia.jdma.minterface.MaInitCommonInfo;
import com.weltetia.jdma.minterface.PvInterfaceParam;

import java.util.HashMap;

/**
 * 接京东京东mna埋点
 */
public class JDMaInterfaceUtil {

    private static MaInitCommonInfo maInitCommonInfo;
    private static PvInterfaceParam pvInterfaceParam;
    private static ClickInterfaceParam clickInterfaceParam;

    //以下是埋点signal说明
    //开机TV点 eventId=父ID_子ID
    public static final String POWER_OFF = "Function_1577687347492|1";
    //菜单 eventId=父ID_子ID
    public static final String MENU = "Function_1577687347492|2";
    //设置  eventId=父ID_子ID
    public static final String SETTING = "Function_1577687347492|3";
    //上方遥控器 eventId=父ID_子ID
    public static final String DPAD_UP = "Function_1577687347492|4";
    //下方遥控器  eventId=父ID_子ID
    public static final String DPAD_DOWN = "Function_1577687347492|5";
    //左方遥控器  eventId=父ID_子ID
    public static final String DPAD_LEFT = "Function_1577687347492|6";
    //右方遥控器  eventId=父ID_子ID
    public static final String DPAD_RIGHT = "Function_1577687347492|7";
    //DPAD_CENTER 中央遥控器  eventId=父ID_子ID
    public static final String DPAD_CENTER = "Function_1577687347492|8";
    //返回  eventId=父ID_子ID
    public static final String BACK = "Function_1577687347492|9";
    //TV/输入  eventId=父ID_子ID
    public static final String TV_INPUT = "Function_1577687347492|10";
    //音量+  eventId=父ID_子ID
    public static final String VOLUME_UP = "Function_1577687347492|11";
    //音量-  eventId=父ID_子ID
    public static final String VOLUME_DOWN = "Function_1577687347492|12";
    //频道+  eventId=父ID_子ID
    public static final String CHANNEL_UP = "Function_1577687347492|13";
    //频道-  eventId=父ID_子ID
    public static final String CHANNEL_DOWN = "Function_1577687347492|14";
    //HOME  eventId=父ID_子ID
    public static final String HOME = "Function_1577687347492|15";
    //MEDIA_PAUSE  eventId=父ID_子ID
    public static final String MEDIA_PAUSE = "Function_1577687347492|16";
    //MEDIA_PLAY  eventId=父ID_子ID
    public static final String MEDIA_PLAY = "Function_1577687347492|17";
    //MUTE  eventId=父ID_子ID
    public static final String MUTE = "Function_1577687347492|18";

    //以下是埋点-登录、登陆页相关signal说明
    //扫码页 eventId=父ID_子ID
    public static final String QR_CODE_LOGIN_PAGE = "Login_1577329243078|1";
    //扫码页登录成功  eventId=父ID_子ID
    public static final String QR_CODE_LOGIN_SUCESS = "Login_1577329243078|2";
    //登出页面  eventId=父ID_子ID
    public static final String LOGIN_OUT_PAGE = "Login_1577329243078|3";
    //当前页面统一接口请求登录页首页  eventId=父ID_子ID
    public static final String INTERFACE_LOGIN_PAGE = "Login_1577329243078|4";
    //当前页面统一接口请求登录成功首页  eventId=父ID_子ID
    public static final String INTERFACE_LOGIN_SUCCESS = "Login_1577329243078|5";
    //统一绑定接口绑定成功 eventId=父ID_子ID
    public static final String BIND_SUCCESS = "Login_1577329243078|6";
    //统一绑定接口绑定失败 eventId=父ID_子ID
    public static final String BIND_FAIL = "Login_1577329243078|7";


    //以下是打点-首次开机的相关signal说明
    //绑定接口返回失败 eventId=父ID_子ID
    public static final String BIND_INTERFACE_FAIL = "YF_1577753043369|1";
    //开机广播打点 type=YF 同步其他代码 eventId=父ID_子ID
    public static final String BOOT_BROADCAST_FAIL = "YF_1577753043369|2";
    //开机广播成功打点 type=YF 同步其他代码 eventId=父ID_子ID
    public static final String BOOT_BROADCAST_SUCCESS = "YF_1577753043369|3";
    //上报FID为NULL  eventId=父ID_子ID
    public static final String CLOUD_FID_NULL = "YF_1577753043369|4";
    //上报FID为有值  eventId=父ID_子ID
    public static final String CLOUD_FID_NO_NULL = "YF_1577753043369|5";


    /**
     * Runs once, during the holder's class initialization. JDSmartSDK must already hold its
     * context before the first getInstance call, because the context is read here for library
     * init.
     */
    private JDMaInterfaceUtil() {
        Context context = JDSmartSDK.getInstance().getContext();
        init(context);
        JDMaInterface.setShowLog(true);
    }

    /**
     * The JVM initializes this nested class only on first access to singleInstance. That makes
     * creation lazy and happen once, under the class-initialization lock, with no explicit
     * synchronization.
     */
    private static class JDMaInterfaceUtilHolder {
        private final static JDMaInterfaceUtil singleInstance = new JDMaInterfaceUtil();
    }

    /**
     * 获取单例对象实例
     *
     * @return 单例对象
     */
    public static final JDMaInterfaceUtil getInstance() {
        return JDMaInterfaceUtilHolder.singleInstance;
    }

    /**
     * Built anew on every send, so the current version code, channel and device UUID are read per
     * event rather than fixed at init.
     */
    private MaInitCommonInfo getMaInitCommonInfo() {
        MaInitCommonInfo maInitCommonInfo = new MaInitCommonInfo();
        maInitCommonInfo.site_id = "JA2019_3132426";
        maInitCommonInfo.appv = PackageUtil.getVersionCode() + "";
        maInitCommonInfo.channel = BuildPropertiesUtil.getChannel();
        maInitCommonInfo.guid = PackageUtil.getDeviceUUID();
        maInitCommonInfo.app_device = "ANDROID_TV";
        return maInitCommonInfo;
    }


    private ClickInterfaceParam getClickInterfaceParam(String eventId) {
        ClickInterfaceParam clickInterfaceParam = new ClickInterfaceParam();
        clickInterfaceParam.event_id = eventId;
        // The pin is read at send time, so an event carries whichever user is logged in when it is
        // sent. The base map's pin comes from UserUtil.getPin, a separate call.
        clickInterfaceParam.pin = UserUtil.getWJLoginHelper().getPin();
        return clickInterfaceParam;
    }

    private ClickInterfaceParam getClickInterfaceParam(String eventId, HashMap baseHashMap) {
        ClickInterfaceParam clickInterfaceParam = new ClickInterfaceParam();
        clickInterfaceParam.event_id = eventId;
        clickInterfaceParam.pin = UserUtil.getWJLoginHelper().getPin();
        // The map is stored as passed; a map given to sendClickData(eventId, map) reaches the
        // library unchanged.
        clickInterfaceParam.map = baseHashMap;
        return clickInterfaceParam;
    }

    private PvInterfaceParam getPvInterfaceParam(String pageId, String pageName, HashMap baseHashMap) {
        PvInterfaceParam pvInterfaceParam = new PvInterfaceParam();
        pvInterfaceParam.page_id = pageId;
        pvInterfaceParam.page_name = pageName;
        pvInterfaceParam.pin = UserUtil.getWJLoginHelper().getPin();
        // Same as the click variant: the caller's or base map is stored as passed, next to the
        // page id, page name and current pin.
        pvInterfaceParam.map = baseHashMap;
        return pvInterfaceParam;
    }

    private PvInterfaceParam getPvInterfaceParam(String pageId, String pageName) {
        PvInterfaceParam pvInterfaceParam = new PvInterfaceParam();
        pvInterfaceParam.page_id = pageId;
        pvInterfaceParam.page_name = pageName;
        pvInterfaceParam.pin = UserUtil.getWJLoginHelper().getPin();
        return pvInterfaceParam;
    }

    /**
     * The protocol flag is accepted before init, and init receives its own freshly built
     * common-info object.
     */
    private void init(Context context) {
        JDMaInterface.acceptProtocal(true);
        JDMaInterface.init(context, getMaInitCommonInfo());

    }

    /**
     * 自定义上报，具体埋点参数由调用方传入
     */
    public void sendCustomData(Context context, String eid, String ela, String eli, String pin, String sku,HashMap<String, String> map){
        // Unlike the click and page-view methods, the pin comes from the caller and no base map is
        // added, so the caller supplies every field of the event.
        CustomInterfaceParam customInterfaceParam = new CustomInterfaceParam();
        customInterfaceParam.eid = eid;
        customInterfaceParam.ela = ela;
        customInterfaceParam.eli = eli;
        customInterfaceParam.pin = pin;
        customInterfaceParam.map = map;
        JDMaInterface.sendCustomData(context,getMaInitCommonInfo(),customInterfaceParam);
    }


    public void sendClickData(String eventId) {
        // Attaches the base map, so each click carries channel, pin, device id, a timestamp and
        // the manufacturer name in its map.
        JDMaInterface.sendClickData(JDSmartSDK.getInstance().getContext(), getMaInitCommonInfo(), getClickInterfaceParam(eventId,getBaseJSMAHashMap()));
    }

    public void sendClickData(String eventId, HashMap map) {
        // The caller's map replaces the base map entirely; base fields appear only if the caller
        // put them in.
        JDMaInterface.sendClickData(JDSmartSDK.getInstance().getContext(), getMaInitCommonInfo(), getClickInterfaceParam(eventId, map));
    }

    public void sendPvData(String pageId, String pageName) {
        // Same base map as the one-argument click overload, built fresh for this page view.
        JDMaInterface.sendPvData(JDSmartSDK.getInstance().getContext(), getMaInitCommonInfo(), getPvInterfaceParam(pageId,pageName,getBaseJSMAHashMap()));
    }

    public void sendPvData(String pageId, String pageName, HashMap map) {
        // The caller's map is sent in place of the base map.
        JDMaInterface.sendPvData(JDSmartSDK.getInstance().getContext(), getMaInitCommonInfo(), getPvInterfaceParam(pageId, pageName, map));
    }

    /**
     * @return 所有接口都必传的一些值
     */
    public HashMap getBaseJSMAHashMap() {
        // Raw HashMap whose values are all strings. The time is System.currentTimeMillis rendered
        // as decimal text and taken fresh on each call, so two calls never share a map or a
        // timestamp.
        HashMap hashMap = new HashMap();
        hashMap.put("channel", BuildPropertiesUtil.getChannel());
        hashMap.put("pin", UserUtil.getPin());
        hashMap.put("deviceid", PackageUtil.getDeviceUUID());
        hashMap.put("time", System.currentTimeMillis() + "");
        hashMap.put("appchannel", PropertiesUtil.getInstance().getManufacterName());
        return hashMap;
    }

}
