/*
 * Builds each server endpoint as a full URL by appending a path to one base address that URLConfig
 * picks from Constant.IS_INNER and Constant.SERVER_ADDRESS. All the strings are computed once,
 * when the class is first initialized, so the environment is fixed from then on for the process.
 * Most constants are public for the rest of the SDK, while URL, URL_OPEN and URL_GET_CERTIFICATE
 * are visible only inside this package. The socket host and port at the end are separate literals
 * and do not follow the base address.
 */
package com.jd.smartcloudmobilesdk.net;

import com.jd.smartcloudmobilesdk.utils.Constant;

public class URLConstant {
    /**
     * URL is not final, but each constant below copied its value during class initialization, so
     * assigning URL later changes none of them. Because URL is not a compile-time constant, the
     * concatenations are not inlined into callers and reflect the environment chosen at run time.
     */
    static String URL = URLConfig.getUrl(Constant.IS_INNER, Constant.SERVER_ADDRESS);
    static final String URL_OPEN = URL + "/endpoint";
    static final String URL_GET_CERTIFICATE = URL + "/c/service/getLastCertificateByDomainV3";
    public static final String URL_VALIDATE_APP = URL + "/validate/validateApp";
    public static final String URL_AUTHORIZE = URL + "/oauth/authorize";
    public static final String URL_GET_PRODUCT_DESC = URL + "/c/service/integration/v1/getProductDesc_v1";
    public static final String URL_ACTIVE_AND_BIND = URL + "/c/service/integration/v1/activeAndBindCommon";
    public static final String URL_CHECK_JAVS = URL + "/c/service/device/v1/javsDeviceOnlineState";
    public static final String URL_REMOVEBIND_AND_AUTH = URL + "/c/service/integration/v1/removebindAndAuthCommon";
    public static final String URL_GET_BIND_STATUS = URL + "/c/service/getBindStatus";
    public static final String URL_GET_PRODUCT_INFO = URL + "/c/service/integration/v1/getProductByPuid";
    public static final String URL_GET_DEVICE_PROPERTY = URL + "/f/service/listDeviceAttributes";
    //卡片相关
    public static final String URL_LIST_CARDS = URL + "/c/service/listCards";
    public static final String URL_CONTROL_CARD = URL + "/c/service/controlCard";
    public static final String URL_ADD_CARD = URL + "/c/service/addCard";
    public static final String URL_DELETE_CARD = URL + "/c/service/deleteCard";
    public static final String URL_ORDER_BY_CARDS = URL + "/c/service/orderByCards";
    //分类筛选相关
    public static final String URL_GET_POPULAR_CATEGORY_LIST = URL + "/c/service/getPopularCategoryList";
    public static final String URL_GET_PRODUCT_OR_BRAND = URL + "/c/service/getProductOrBrand";
    public static final String URL_GET_PRODUCT_INFOS = URL + "/c/service/getProductInfos";
    //设备相关
    public static final String URL_GET_DEVICE_LIST = URL + "/f/service/listAllUserDevices";
    public static final String URL_GET_STREAMS_H5 = URL + "/f/service/getStreamsAndH5Info";
    public static final String URL_CONTROL_DEVICE = URL + "/f/service/controlDevice";
    public static final String URL_GET_STREAMS_NEW = URL + "/f/service/getStreamSnapshot";
    /**
     * Ends with a slash, so callers append the rest of the path themselves instead of naming a
     * fixed endpoint.
     */
    public static final String URL_HTTP_PROXY = URL + "/s/";
    public static final String URL_GET_USERID = URL + "/c/service/getUserNewUId";
    public static final String URL_GET_WIFI_HISTORY = URL + "/f/service/getHistoryData";
    public static final String URL_DEVICE_HISTORY_DATA = URL + "/c/service/getDeviceHistoryData";
    public static final String URL_POST_GET_IFTTT_INFO = URL + "/f/service/getIftttInfoByDeviceInfo";
    public static final String URL_POST_CLEAR_DEVICE_HISTORY = URL + "/c/service/cleanDeviceHistoryData";

    public static final String URL_POST_GET_KEYS = URL + "/f/service/getKeyUsers";
    public static final String URL_POST_BIND_KEYS = URL + "/f/service/writeAliasOfKey";
    public static final String URL_POST_UNBIND_KEYS = URL + "/f/service/unbindKeys";
    public static final String URL_POST_GET_KEYS_HISTORY = URL + "/f/service/getSmartLockRecords";
    public static final String URL_POST_DELETE_KEYS_HISTORY = URL + "/f/service/deleteSmartLockRecords";
    public static final String URL_POST_CLEAR_KEYS_HISTORY = URL + "/f/service/clearKeysHistory";

    //定时任务
    public static final String URL_GETDEVICE_TIMEDTASKINFO = URL + "/s/service/getDeviceTimedTaskInfo";
    /**
     * The /c/, /f/ and /s/ prefixes are part of each path as written; one labelled group can mix
     * them, as the timed-task URL uses /s/ while these use /f/.
     */
    public static final String URL_UNBIND_DEVICE = URL + "/f/service/unbindDevice";
    public static final String URL_RENAME_DEVICE = URL + "/f/service/renameDevice";
    public static final String URL_GET_SUB_DEVICES = URL + "/f/service/querySubdeviceTypesSupported";
    public static final String URL_GET_PRODUCT_MANUAL = URL + "/c/service/getProductManual";

    /*批量激活与绑定*/
    public static final String URL_BATCH_ACTIVE = URL + "/f/service/batchActiveSig";
    public static final String URL_BATCH_BIND = URL + "/f/service/batchBind";

    /**
     * Paths are sent exactly as written, including the frimUpdate spelling, so renaming a constant
     * is harmless but editing a string changes which endpoint is called.
     */
    public static final String URL_FRIM_UPDATE = URL + "/c/service/frimUpdate";
    public static final String URL_START_FRIM_UPDATE = URL + "/c/service/triggerOtaUpdate";
    public static final String URL_GET_FRIM_UPDATE_PROGRESS = URL + "/c/service/getOtaProgress";
    public static final String URL_GETPRODUCT_OTA_INFOS = URL + "/c/service/devmanager/v1/getProductOtaInfos";

    //场景
    public static final String URL_ACTIVE_SCENE = URL + "/c/service/integration/v1/activeScene_v1";
    public static final String URL_CANCEL_SCENE = URL + "/c/service/integration/v1/cancelScene_v1";
    /**
     * The version that is called comes from the path, not the constant name: URL_GET_SCENE_LIST_V2
     * requests getSceneList_v3 and URL_ADD_SCENE_V1 requests addScene_v2.
     */
    public static final String URL_GET_SCENE_LIST_V2 = URL + "/c/service/integration/v1/getSceneList_v3";
    public static final String URL_LIST_IFTTT_DEVICES = URL + "/c/service/integration/v1/listIftttDevices_v1";
    public static final String URL_GET_IFTTT_DEVICE_LIST_V1 = URL + "/c/service/integration/v1/getIftttDeviceList_v2";
    public static final String URL_CHECK_SCENE_NAME = URL + "/c/service/integration/v1/checkSceneName_v1";
    public static final String URL_ADD_SCENE_V1 = URL + "/c/service/integration/v1/addScene_v2";
    public static final String URL_DELETE_SCENE_NEW = URL + "/c/service/integration/v1/deleteScene_v1";
    public static final String URL_LIST_SCENE_LOGS_V1 = URL + "/c/service/integration/v1/listSceneLogs_v2";
    public static final String URL_GET_SCENE_LOG_DETAIL = URL + "/c/service/integration/v1/getSceneLogDetail";
    /**
     * These two weather-area endpoints sit directly under /c/service, outside the integration/v1
     * prefix the scene URLs around them share.
     */
    public static final String URL_GET_ALL_CITY_DISTRICT_CODES = URL + "/c/service/getWeatherArea";
    public static final String URL_GET_DISTRICT_CODE_BY_LONGITUDE_AND_LATITUDE = URL + "/c/service/getlocalWeatherArea";
    public static final String URL_GET_SCENE_EXECUTING_STATUS = URL + "/c/service/integration/v1/getSceneStatus";
    public static final String URL_ENABLE_LOGIC_SCENE = URL + "/c/service/integration/v1/enableLogic_v2";
    public static final String URL_DISABLE_LOGIC_SCENE = URL + "/c/service/integration/v1/disableLogic_v2";

    //socket 连接地址
    public static final String SOCKET_IP = "applive.iothub.example";
    /**
     * SOCKET_IP and SOCKET_PORT are fixed literals, so the socket target is the same whatever base
     * URL was selected above.
     */
    public static final int SOCKET_PORT = 2000;
}
