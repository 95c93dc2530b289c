/*
 * Builds payment QR codes and runs the payment flow for an order. createQRImage and
 * cretaeLogoBitmap turn text into a black-and-white QR bitmap, the second with a logo pasted into
 * its centre. Other methods produce the pay page URL and send it to a caller's Handler. A polling
 * loop started by setPostDelay queries the order status every 3 seconds. When a poll finds the
 * order paid, it sends what=1 to the caller and then posts an order report built from the shared
 * OnlinePayItem singleton. The loop shares mDelayHander, mGetOrderStateCount and mIsDialogExists
 * with setDialogExists and getOrderState, and setting mDelayHander to null is what ends it.
 */
package jd.video.property;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpGroupUtil;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.lib.devkit.network.HttpSetting;
import com.jd.smart.commonlib.utils.MD5;
import com.jd.smart.commonlib.utils.PropertiesUtil;
import com.jd.smart.commonlib.utils.UserUtil;

import java.util.HashMap;
import java.util.Hashtable;

import jd.video.data.OnlinePayItem;
import jd.video.log.VLog;
import jd.video.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class MobilePay {
    /**
     * Lazily created shared instance handed out by getInstance.
     */
    private static MobilePay instance = null;
    private final String TAG = MobilePay.class.getSimpleName();
    /**
     * Compared with the enum constant name that DictionaryOrderStatus returns for a polled order;
     * a match is treated as "paid" and ends polling.
     */
    private final String ORDER_STATE_SUCCESS = "WaitForDelivery";
    /**
     * Side length in pixels requested from the encoder by both QR builders.
     */
    private final int QR_WIDTH = Constants.COORDINATION_600, QR_HEIGHT = Constants.COORDINATION_600;
    /** 中间logo图片的半宽 */
    private static final int IMAGE_HALFWIDTH = Constants.COORDINATION_20;
    /**
     * Limit for mGetOrderStateCount: the tick that raises the count to this value stops the loop
     * instead of polling.
     */
    private static final int SECOND_COUNT = 30;
    /**
     * Counts polling ticks that ran while no dialog was shown; every setPostDelay call resets it
     * to 0.
     */
    private volatile int mGetOrderStateCount = 0;
    /**
     * Handler that drives the polling loop; null means no loop is running, and setting it to null
     * anywhere stops the loop at its next tick because handleMessage checks it first.
     */
    private Handler mDelayHander;
    /**
     * Starts true, so until setDialogExists(false) is called the counter never advances and
     * polling continues without limit.
     */
    private volatile boolean mIsDialogExists = true;

    /**
     * Creates the instance under the class lock on the first call, with a second null check
     * inside, so racing first calls still build a single object.
     */
    public static MobilePay getInstance() {
        if (null == instance) {
            synchronized (MobilePay.class) {
                if (null == instance) {
                    instance = new MobilePay();
                }
            }
        }

        return instance;
    }

    /**
     * @description: 获取二维码图片
     * @param string: 二维码内容
     * @return 二维码图片
     */
    public Bitmap createQRImage(String string) {
        try {
            // Null or empty content yields null instead of an encoded code, so callers must handle
            // a null bitmap.
            if (null == string || "".equals(string) || string.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            // The UTF-8 hint lets non-ASCII content, such as Chinese text, be encoded correctly.
            BitMatrix bitMatrix = writer.encode(string, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // The buffer is row-major: point (x, y) lives at index y * QR_WIDTH + x, so (3, 2) is
            // at 2 * QR_WIDTH + 3.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    // 设置二维码各个点的颜色
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and all others opaque white, so the
                        // bitmap has no transparent pixels.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                                                Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @description: 获取带logo的二维码图片
     * @param url: 内容
     * @param mBitmap: logo图片
     * @return Bitmap返回一个图片
     * @throws WriterException
     */
    public Bitmap cretaeLogoBitmap(String url, Bitmap mBitmap) throws WriterException {
        Bitmap bitmap = null;
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        // Uses the highest error correction level so the code still decodes after its centre
        // square is overwritten by the logo.
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE,
                                                          QR_WIDTH, QR_HEIGHT, hst);
        // Width and height come from the matrix rather than the constants, so the loops follow
        // what the encoder actually produced.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int halfW = width / 2;
        int halfH = height / 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // 中间区域使用logo图片的像素
                if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH &&
                    y > halfH - IMAGE_HALFWIDTH && y < halfH + IMAGE_HALFWIDTH) {
                    // The centre square is the open range halfW ± IMAGE_HALFWIDTH on each axis,
                    // shifted onto logo coordinates 1 to 2 * IMAGE_HALFWIDTH - 1. With a
                    // half-width of 10 and halfW of 300, x = 291 reads logo column 1. mBitmap must
                    // therefore be at least 2 * IMAGE_HALFWIDTH pixels on each side, or getPixel
                    // throws.
                    pixels[y * width + x] = mBitmap.getPixel(x - halfW + IMAGE_HALFWIDTH, y - halfH
                                                                                          + IMAGE_HALFWIDTH);
                } else {
                    // 设置二维码各个点的颜色
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * @description: 设置对话框是否存在
     * @param flag 对话框是否存在
     */
    public void setDialogExists(boolean flag) {
        // Read by the polling Handler on every tick; once false, each later tick counts toward
        // SECOND_COUNT.
        mIsDialogExists = flag;
    }

    /**
     * @description: 设置查询后台二维码订单支付状态间隔
     * @param context
     * @param orderID 二维码订单号
     * @param handler 返回回调消息
     */
    public void setPostDelay(final Context context, final String orderID, final Handler handler) {
        // Stops any earlier loop by dropping its pending tick and discarding its Handler, so only
        // one order is polled at a time.
        if (null != mDelayHander) {
            VLog.i(TAG, "##request orderID==mDelayHander = null");
            mDelayHander.removeMessages(0);
            mDelayHander = null;
        }
        mGetOrderStateCount = 0;
        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one; ticks and status requests are issued on that thread.
        mDelayHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                /**msg.what：该值为0时有效*/
                if (msg.what == 0 && null != mDelayHander) {
                    // Only ticks after the dialog is gone are counted; while it is open, the loop
                    // keeps polling.
                    if (!mIsDialogExists) {
                        ++mGetOrderStateCount;
                    }
                    VLog.i(TAG, "##request orderID==mGetOrderStateCount: " + mGetOrderStateCount);
                    // After setDialogExists(false), ticks raise the count to 1 through 29, and
                    // each of those polls and reschedules. The tick that reaches 30 clears
                    // mDelayHander instead, so about 29 more polls, roughly 87 seconds, follow
                    // closing the dialog.
                    if ((SECOND_COUNT > mGetOrderStateCount)) {
                        getOrderState(orderID, handler);
                        // Schedules the next tick 3 seconds later; the status request above
                        // completes asynchronously, so ticks do not wait for replies.
                        mDelayHander.sendEmptyMessageDelayed(0, 3 * 1000);
                    } else {
                        mDelayHander = null;
                    }
                    VLog.i(TAG, "##request orderID==" + orderID);
                }
                super.handleMessage(msg);
            }
        };
        // The first tick runs at once rather than after a delay.
        mDelayHander.sendEmptyMessage(0);
    }

    /**
     * @description: 二维码支付页的URL
     * @param order_id 二维码订单号
     * @param price 二维码价格
     * @param handler 返回回调消息
     */
    public void getJDUrl(final String order_id, final String price, final Handler handler)
            throws Exception {
        //获得秘钥
        String key = "YOUR_AES_KEY";
        //加密获取秘文
        String result = AESCoder.encrypt(order_id + "," + price, key);

        //获取手机二维码页
        final String mobileCodeURL = "https://cashier.example/mPay.action?sign=" + result;

        // The string "order_id,price" is encrypted with AESCoder and appended as the sign
        // parameter. The resulting URL is sent immediately, with no network call, as what=2 with
        // the URL in obj.
        Message message = handler.obtainMessage();
        message.obj = mobileCodeURL;
        message.what = 2;
        handler.sendMessage(message);

    }

    /**
     * @description: 微信二维码的URL
     * @param order_id 二维码订单号
     * @param price 二维码价格
     * @param order_type 订单类型
     * @param handler 返回回调消息
     */
    public void getdWeiXinUrl(final String order_id, final String price, final String order_type,
                              final Handler handler) {
        // The server address comes from the properties file, and the query string is appended
        // after "?".
        String server_url = PropertiesUtil.getInstance().getProperty("GET_WEIXIN_URL");
        String temp_order_id = UserUtil.getWJLoginHelper().getPin() + order_id;
        // The request key is the MD5 helper's output for an operation name plus the login pin
        // followed by the order id. getOrderState and getOnlinePay sign the same way with their
        // own operation names.
        String bbopKey = MD5.getMD5CryptStr("getWinxin", temp_order_id);
        String ram = MD5.getTimeRamdom();

        // amount and payableAmount both carry the same price.
        String mobileCodeURL = server_url + "?" + "pin=" + UserInfo.getInstance().getEncodePin()
                               + "&orderId=" + order_id + "&orderType=" + order_type + "&amount="
                               + price + "&payableAmount=" + price + "&ram=" + ram + "&key="
                               + bbopKey + "&" + "from=" + PropertiesUtil.getInstance().getManufacterName()
                               + "&"
                               + "A2=" + UserUtil.getWJLoginHelper().getA2();

        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(mobileCodeURL);
        httpSetting.setPost(false);
        httpSetting.setRequestTag(TAG);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                try {
                    JSONObject jdResponse = httpResponse.getJSONObject();
                    JSONObject temp = jdResponse.getJSONObject("data");
                    // A what=0 message with the returned URL in obj is sent only when
                    // data.isSuccess is the string "true". Any other value, an HTTP error or a
                    // parse error sends nothing, so the caller gets no reply.
                    String result = temp.getString("isSuccess");
                    if ("true".equals(result)) {
                        Message message = handler.obtainMessage();
                        message.what = 0;
                        String wxUrl = temp.getString("httpURL");
                        message.obj = wxUrl;
                        handler.sendMessage(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
            }
        });
        new HttpGroupUtil().getHttpGroupaAsynPool().add(httpSetting);
    }

    /**
     * @description: 获取二维码订单【电子码】的状态，判断此时是“订单已支付”还是“订单支付超时”
     * @param order_id 二维码订单号
     * @param handler 返回回调消息
     */
    public void getOrderState(final String order_id, final Handler handler) {
        String server_url = PropertiesUtil.getInstance().getProperty("GET_ORDER_STATUS");
        String temp_order_id = UserUtil.getWJLoginHelper().getPin() + order_id;
        String bbopKey = MD5.getMD5CryptStr("getOrderStatus", temp_order_id);
        String ram = MD5.getTimeRamdom();

        String mobileCodeURL = server_url + "?" + "pin=" + UserInfo.getInstance().getEncodePin()
                               + "&orderId=" + order_id + "&ram=" + ram + "&key=" + bbopKey + "&from="
                               + PropertiesUtil.getInstance().getManufacterName() + "&A2="
                               + UserUtil.getWJLoginHelper().getA2();

        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(mobileCodeURL);
        httpSetting.setPost(false);
        httpSetting.setRequestTag(this.TAG);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                try {
                    JSONObject jdResponse = httpResponse.getJSONObject();
                    JSONObject temp = jdResponse.getJSONObject("data");
                    // code_mess is read from the top-level response, while yn and orderState come
                    // from its data object.
                    String codeMess = jdResponse.getString("code_mess");
                    if (null != codeMess && codeMess.equalsIgnoreCase("success")) {
                        Message message = handler.obtainMessage();
                        int yn = Integer.parseInt(temp.getString("yn"));
                        int orderState = Integer.parseInt(temp.getString("orderState"));
                        VLog.i(TAG, "message.arg1 " + "yn=" + yn + " ###message.arg2 orderState=" + orderState);
                        // The status is derived from the two numeric fields, and only its enum
                        // name is checked below.
                        DictionaryOrderStatus.MobileOrderStatus status = DictionaryOrderStatus.getOrderStatus(orderState, yn);

                        // On payment, what=1 goes to the caller first, then the order report is
                        // sent, and clearing mDelayHander stops the polling loop at its next tick.
                        // States other than paid send nothing, so polling continues.
                        if (status.name().equals(ORDER_STATE_SUCCESS)) {
                            message.what = 1;
                            handler.sendMessage(message);

                            // The report reuses order details stored earlier in OnlinePayItem and
                            // is sent only if a Context has been stored there.
                            if (null != OnlinePayItem.getInstance().getContext()) {
                                getOnlinePay(OnlinePayItem.getInstance().getContext(),
                                        OnlinePayItem.getInstance().getOrderId(), OnlinePayItem.getInstance().getSkuId(),
                                        OnlinePayItem.getInstance().getPrice(), OnlinePayItem.getInstance().getNum(),
                                        OnlinePayItem.getInstance().getSingle(), OnlinePayItem.getInstance().getSource(),
                                        OnlinePayItem.getInstance().getStatus());
                            }

                            mDelayHander = null;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {

            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

            }
        });

        new HttpGroupUtil().getHttpGroupaAsynPool().add(httpSetting);
    }

    /**
     * @description: 电子码上报
     * @param context
     * @param orderID 二维码订单号
     * @param skuId 商品号
     * @param price 价格
     * @param num 商品数量
     * @param single：single=0时上报商品号和商品数量
     * @param source：来源
     * @param status：1表示“货到付款”，其他表示“在线支付”
     */
    public void getOnlinePay(final Context context, final String orderID, final String skuId,
                             final String price, final String num, final int single, final int source,
                             final int status) {
        String server_url = PropertiesUtil.getInstance().getProperty("GET_ONLINEPAY_BATA_URL");
        int productsNum = 0;
        String productId = skuId;

        // With single equal to 0, the sku and the parsed num are reported, so num must then be a
        // decimal integer string; any other value reports num 0 and a null sku.
        if (0 == single) {
            productsNum = Integer.parseInt(num);
        } else {
            // org.json's put removes a key given null, so "skuid" is left out of the body here;
            // the same happens to "version" when the package lookup fails.
            productId = null;
        }

        // As in the other requests, the pin-prefixed order id is used only for signing; the body's
        // orderId field carries the bare order id.
        String orderId = UserUtil.getWJLoginHelper().getPin() + orderID;
        String bbopKey = MD5.getMD5CryptStr("onlinePay", orderId);
        String ram = MD5.getTimeRamdom();
        String encode_pin = UserInfo.getInstance().getEncodePin();
        String from = PropertiesUtil.getInstance().getManufacterName();
        String a2 = UserUtil.getWJLoginHelper().getA2();
        String ordertype = OnlinePayItem.getInstance().getOrdertype();
        String address = OnlinePayItem.getInstance().getAddress();

        String version_code = null;

        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // The versionName of this app's own package is sent as "version".
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version_code = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        JSONObject obj = new JSONObject();

        try {
            obj.put("key", bbopKey);
            obj.put("ram", ram);
            // price must parse as a double and is sent as a JSON number.
            obj.put("amount", Double.valueOf(price));
            obj.put("orderId", orderID);
            obj.put("num", productsNum);
            obj.put("skuid", productId);
            obj.put("pin", encode_pin);
            obj.put("a2", a2);
            obj.put("from", from);
            obj.put("ordertype", ordertype);
            obj.put("version", version_code);
            obj.put("address", address);
            obj.put("manufacturer", Build.MANUFACTURER);
            obj.put("single", single);
            obj.put("source", source);
            obj.put("paystatus", status);

            VLog.i(TAG, "onlinePayBeta ###key:" + bbopKey + "###ram:" + ram + "###encode_pin:" + encode_pin
                        + "&from=" + from + "###version:" + version_code + "###address:" + address
                        + "###single:" + single + "###source:" + source + "###paystatus:" + status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(server_url);
        // The JSON object is sent as a POST body; onEnd only logs, and no result reaches any
        // Handler.
        httpSetting.setJsonParams(obj);
        httpSetting.setPost(true);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                VLog.w(TAG, "onSuccess=" + httpResponse.toString());
                VLog.i(TAG, "订单上报成功！");
            }

            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {

            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

            }
        });

        new HttpGroupUtil().getHttpGroupaAsynPool().add(httpSetting);
        HashMap<String, String> paramMap = new HashMap<String, String>(16);
        paramMap.put("pay_mode", status == 1 ? "cash on delivery" : "online payment");
        paramMap.put("price", price);
        paramMap.put("order_id", orderID);
    }
}
