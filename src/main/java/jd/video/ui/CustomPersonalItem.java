/*
 * Reusable personal-centre tile that inflates into itself the layout chosen by the type code: 0
 * for member, 1 for weather, 2 for common. Any other value inflates nothing. The constructor
 * caches a few child views for the member and weather layouts. Most setters look up their view by
 * id on first use, keep it in a field, and skip the update when that id is missing from the
 * inflated layout. Image setters use the drawable resource when the URL is null or empty, and
 * otherwise load the URL through TvImageUtil.displayImage.
 */
package jd.video.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jd.tv.shopping.R;
import jd.video.basecomponent.TvImageUtil;
import jd.video.basecomponent.TvImageView;

/**
 * 个人中心可复用item
 */
public class CustomPersonalItem extends RelativeLayout{

	/**
	 * Type codes compared in the constructor.
	 */
	private static int CUSTOMTYPE_MEMBER = 0;
	private static int CUSTOMTYPE_WEATHER = 1;
	private static int CUSTOMTYPE_COMMON = 2;
	private final Context mContext;
	private TvImageView csvUserHeadImage;  //头像
	private ImageView cbackImage; //背景图片
	private TextView ctvUserName; //用户名
	private TextView ctvUserRank; //会员等级
	private LayoutInflater cmInflate; //布局加载器
	private ImageView csvBgImage; //背景
	private TextView ctvTime;  //时间
	private TextView ctvData;  //日期
	private ImageView csvWeathericon; //天气状况图标
	private TextView ctvDegree; //温度
	private TextView ctvLogout;
	private TextView ctvCity;//城市
	private ImageView ctvLocation;//定位图标

	/**
	 * All view fields are null at this point, so every null check below passes. The member type
	 * caches only the user name view. The weather type caches the city, location icon, time and
	 * degree views.
	 */
	public CustomPersonalItem(Context context,int type) {
		super(context);
		mContext = context;
		if(type == CUSTOMTYPE_MEMBER){
			cmInflate = LayoutInflater.from(context);
			cmInflate.inflate(R.layout.private_member_ship,CustomPersonalItem.this);
			if(ctvUserName == null){
				ctvUserName = (TextView)findViewById(R.id.tv_userName);
			}						
		}
		if(type == CUSTOMTYPE_WEATHER){
			cmInflate = LayoutInflater.from(context);
			cmInflate.inflate(R.layout.weather,CustomPersonalItem.this);
			if(ctvCity == null){
				ctvCity = (TextView)findViewById(R.id.tv_city);
			}
			ctvLocation = (ImageView)findViewById(R.id.tv_loction_img);
			if(ctvTime == null){
				ctvTime = (TextView)findViewById(R.id.tv_time);
			}
			if(ctvDegree == null){
				ctvDegree = (TextView)findViewById(R.id.tv_degree);
			}	
		}
		if(type == CUSTOMTYPE_COMMON){
			cmInflate = LayoutInflater.from(context);
			cmInflate.inflate(R.layout.personal_common_items,CustomPersonalItem.this);
		}

	}
	
	//获取头像的图片view
	public ImageView getCsvUserHeadImage(){
		return csvUserHeadImage;
	}
	//设置头像的图片
	public void setCsvUserHeadImage(String url,int drawbleID){
		// On the first call the drawable is set right after lookup. When a URL is given, it is
		// then replaced by the loaded image.
		if(csvUserHeadImage == null){
			csvUserHeadImage = (TvImageView)findViewById(R.id.sv_userHeadImage);
			csvUserHeadImage.setImageResource(drawbleID);
		}
		if(csvUserHeadImage != null){
			if(url == null || url.isEmpty()){
				csvUserHeadImage.setImageResource(drawbleID);
			}else {
				TvImageUtil.displayImage(url,csvUserHeadImage);
			}	
		}
		
	}
	//获取用户的名字
	public TextView getCtvUserName(){
		return ctvUserName;
	}
	//设置用户的名字
	public void setCtvUserName(String text){
		if(ctvUserName != null){
			ctvUserName.setText(text);
		}
	}
	//获取用户的会员等级
	public TextView getCtvUserRank(){
		return ctvUserRank;
	}
	//设置用户的会员等级
	public void setCtvUserRank(String text){
		// Lookup on first use. If the layout has no tv_userRank view, the field stays null and the
		// text is skipped.
		if(ctvUserRank == null){
			ctvUserRank = (TextView)findViewById(R.id.tv_userRank);
		}
		if(ctvUserRank != null){
			ctvUserRank.setText(text);
		}	
	}
	//获取天气或会员背景图片句柄
	public ImageView getCsvBgImage(){
		return csvBgImage;
	}
	//设置天气/会员的背景
	public void setCsvBgImage(String url,int drambleID,ImageView csvBgImage){
		// Works only on the field. It is looked up by id once and reused afterwards.
		if(this.csvBgImage == null){
			this.csvBgImage = (ImageView)findViewById(R.id.sv_bgimage);  
		}
		if(this.csvBgImage != null){ 
			if(url == null || url.isEmpty()){
				this.csvBgImage.setImageResource(drambleID);
			}else{
                TvImageUtil.displayImage(url,this.csvBgImage);
			}	
		}
	}
	//获得时间的句柄
	public TextView getCtvTime(){
		return ctvTime;
	}
	//设置时间
	public void setCtvTime(String text){
		// ctvTime is only set by the weather-type constructor, so for other types this is a no-op.
		if(ctvTime != null){
			ctvTime.setText(text);
		}
	}

	//设置城市的名称
	public void setCtvCity(String text){
		if(ctvCity != null){
			ctvCity.setText(text);
		}
		// An empty city hides the location icon and keeps its space. A null city is not equal to
		// "", so the icon stays visible. ctvLocation exists only for the weather type.
		if("".equals(text)){
			ctvLocation.setVisibility(View.INVISIBLE);
		}else{
			ctvLocation.setVisibility(View.VISIBLE);
		}
	}
	//获取日期的句柄
	public TextView getCtvData(){
		return ctvData;
	}
	//设置日期
	public void setCtvData(String text){
		if(ctvData == null){
			ctvData = (TextView)findViewById(R.id.tv_data);
		}
		if(ctvData != null){
			ctvData.setText(text);
		}	
	}
	//获取天气icon句柄
	public ImageView getCsvWeathericon(){
		return csvWeathericon;
	}
	//设置天气icon的图标
	public void setCsvWeathericon(String url,int drambleID){
		// Unlike the other image setters, the drawable goes to the background, and only on the
		// first lookup. The URL is then handed to TvImageUtil without an empty check.
		if(csvWeathericon == null){
			csvWeathericon = (ImageView)findViewById(R.id.sv_weathericon);
            csvWeathericon.setBackgroundResource(drambleID);
		}
		if(csvWeathericon != null){
            TvImageUtil.displayImage(url,csvWeathericon);
		}

	}
	//获取气温温度的句柄
	public TextView getCtvDegree(){
		return ctvDegree;
	}
	//设置气温温度
	public void setCtvDegree(String text){
		// As with the time, only the weather type caches this view.
		if(ctvDegree != null){
			ctvDegree.setText(text);
		}	
	}
	//获取个人中心背景的句柄
	public ImageView getCbackImage(){
		return cbackImage;
	}
	//设置个人中心背景图片
	public void setCbackImage(int drambleID){
		// Lookup on first use, then the drawable replaces whatever image was shown.
		if(cbackImage == null){
			cbackImage = (ImageView) findViewById(R.id.itemBackImage);
		}
		if(cbackImage != null){
			cbackImage.setImageResource(drambleID);
		}
	}

	public void setLogoutShow(boolean isShow){
		if(ctvLogout == null){
			ctvLogout = (TextView)findViewById(R.id.logout);
		}
		if(ctvLogout != null){
			// INVISIBLE keeps the logout view's space in the layout, so hiding it does not shift
			// the neighbouring views.
			if(isShow){
				ctvLogout.setVisibility(View.VISIBLE);
			}else{
				ctvLogout.setVisibility(View.INVISIBLE);
			}
		}
	}
}
