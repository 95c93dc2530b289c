/*
 * Login screen that shows a QR code to scan, next to the product being bought. onCreate reads the
 * SKU id and goods count into static fields, sets up a LoginClient and the fonts, asks for SKU
 * details and then asks for a QR code. showQrCode draws a URL string as a 300x300 bitmap.
 * startPolling runs a task every two seconds, and checkLoginStatus sends the stored token to the
 * login client. onStop stops polling and closes the page.
 */
package jd.video.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import jd.video.api.ApiClient;
import jd.video.basecomponent.BaseActivity;
import jd.video.basecomponent.JDVideoApp;
import jd.video.basecomponent.R;
import jd.video.data.JDCallback;
import jd.video.util.FontManager;
import jd.video.log.Logger;
import jd.wjlogin_sdk.client.LoginClient;

public class LoginPage extends BaseActivity  {
	static final String TAG = LoginPage.class.getSimpleName();
	static int instanceCount=0;
	Context context;
	private TextView unloginText,dictLoginText,cancelLoginText;
	TextView hintText;
	ImageView qrImage,productImage;
	LoginClient loginClient;
	 private String token = null;
	 static String skuId;
	 static int  goodsCount;
	private  Timer pollTimer;
	private  TimerTask pollTask;
	private final int requestCode=100;
	private final  int qrWidth=300;
	private final int qrHeight=300;
	private Typeface typeface;
	private final int imageSize=90; 
	DisplayImageOptions imageOptions;
	/**
	 * Final and set in the constructor, so it already exists when onCreate passes it to
	 * requestSkuDetail.
	 */
	private final  JDCallback callback;
	Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws.
		skuId=getIntent().getExtras().getString("currentSkuid");
		goodsCount=getIntent().getExtras().getInt("goodsCount");
		setContentView(R.layout.login_info);
		loginClient = new LoginClient(this,JDVideoApp.getInstance().getClientInfo());
		loginClient.setTestMode(false);
		context=this;		
		typeface=FontManager.getInstance().getTypeface();
		unloginText=(TextView) findViewById(R.id.tv_unlogin);
		dictLoginText=(TextView) findViewById(R.id.tv_dictlogin);
		cancelLoginText=(TextView) findViewById(R.id.tv_cancellogin);
		unloginText.setTypeface(typeface);
		dictLoginText.setTypeface(typeface);
		cancelLoginText.setTypeface(typeface);
		stopped=false;
		// Cached in memory and on disk, decoded as RGB_565, faded in over 300 ms.
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();	
		productImage=(ImageView) findViewById(R.id.img_product);
		qrImage=(ImageView) findViewById(R.id.qr_image);
		ApiClient.getInstance().requestSkuDetail(context, skuId, null, null, this.callback);
		// Points to the same view as unloginText. It must be assigned before loadQrCode, which
		// writes to it at once.
		hintText=(TextView) findViewById(R.id.tv_unlogin);
		Logger.debug(TAG, "LoginPage + onCreate  @@@@@");
		loadQrCode();
		handler=new LoginHandler(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		// onStop finishes the activity, so polling never resumes after the page is left.
		stopped=true;
		stopPolling();
		finish();
		super.onStop();
	}

	boolean stopped;
	public LoginPage() {
		this.callback = new LoginCallback(this);
	}


	/**
	 * Timer throws IllegalStateException if the same task is scheduled twice, so call stopPolling
	 * before starting again.
	 */
	final void startPolling() {
		if (pollTimer == null) {
			pollTimer = new Timer();
		}

		if (pollTask == null) {
			pollTask = new PollTask(this);
		}

		// 设置2秒进行一次轮询
		if (pollTimer != null && pollTask != null) {
			// Starts with no delay and repeats every 2000 ms.
			pollTimer.schedule(pollTask, 0, 2000);
		}
	}

	final void stopPolling() {
		if (pollTimer != null) {
			// Cancelling the timer drops any pending runs. Both fields go back to null so the next
			// start makes new ones.
			pollTimer.cancel();
			pollTimer = null;
		}

		if (pollTask != null) {
			pollTask.cancel();
			pollTask = null;
		}

		// Resets the counter so a later polling round starts from zero.
		pollCount = 0;
	}
	
	final void loadQrCode() {
		hintText.setText("\u4e8c\u7ef4\u7801\u83b7\u53d6\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
		// A placeholder icon stays visible until showQrCode replaces it.
		qrImage.setImageResource(R.drawable.qrcode_succ_icon);
		loginClient.getQrCode(requestCode, new QrCodeCallback(this));		
	}   	
	
	final void setToken(String token) {
		this.token = token;
	}

	private String getToken() {
		return token;
	}

	/**
	 * Uses whatever token was last given to setToken. This may be null if none has been stored
	 * yet.
	 */
	final void checkLoginStatus() {
		loginClient.checkQrCodeLogin(getToken(), new LoginStatusCallback(this));
}
	
	int pollCount = 0;
	public void showQrCode(String imageUrl) {
		// 显示二维码		
        try  {  
            String url =imageUrl;  
            // A null or empty URL leaves the current image unchanged.
            if((url==null||"".equals(url))||url.length()<1){  
                return;  
            }  
            Hashtable hints = new Hashtable();   
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");   
            // Encodes the URL as UTF-8 text into a 300x300 module grid.
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);  
            int[] pixels = new int[qrWidth * qrHeight];   
            for (int y = 0; y < qrHeight; y++) {   
             for (int x = 0; x < qrWidth; x++) {   
              if (bitMatrix.get(x, y)) {   
               // Pixels are stored row-major: for x=5, y=2 the index is 2*300+5 = 605. Set modules
               // become opaque black and the rest opaque white.
               pixels[y * qrWidth + x] = 0xff000000;   
              } else {   
               pixels[y * qrWidth + x] = 0xffffffff;   
              }   
             }   
            }               
            //二维码以位图的形式显示
            Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight,   
              Bitmap.Config.ARGB_8888);  
            // The stride equals qrWidth because each row is exactly one image width long.
            bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight); 
            qrImage.setImageBitmap(bitmap);  
  
           } catch (WriterException e)  {  
            // If encoding fails, the placeholder icon stays in place.
            e.printStackTrace();  
           } 

	}
}
