/*
 * Shows a centered dialog with a four-stage progress bar and a list of timestamped records for one
 * order, in one of two modes. When the type is "0" it shows refund progress; any other type shows
 * delivery tracking. The constructor builds the views and sends one GET request straight away,
 * tagged with a HandlerMsgType name. onVolleyResponse uses that tag to pick a handler, which
 * checks the status fields, parses the body with Gson and fills the list adapter. setTrackStatus
 * then lights the stages from a status string. That string is the one passed in for tracking, and
 * the last record's remark for refunds.
 */
package jd.video.usercenter.ordercenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.tv.shopping.R;
import jd.video.basecomponent.RootDialog;
import jd.video.data.ThirdPsShowItem;
import jd.video.data.TrackInfoItem;
import jd.video.data.TrackInfoList;
import jd.video.liveplay.data.CancelOrderBean;
import jd.video.log.VLog;
import jd.video.ui.HandlerMsgType;
import jd.video.usercenter.UserCenterInterface;
import jd.video.util.Constants;
import jd.video.util.HandlerMsgTypeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackInfoDialog extends RootDialog{

	private static final String TAG = TrackInfoDialog.class.getSimpleName();
	private final Context mContext;
	/**
	 * Order whose refund or tracking records are requested; it is only read when the URL is built.
	 */
	private final String orderId;
	/**
	 * Status text whose keywords setTrackStatus matches. In refund mode it is overwritten by the
	 * newest record's remark once the response is parsed.
	 */
	private String trackStatus;
	/**
	 * Mode switch: "0" selects the refund flow, both in showTrackInfo and in each list row's
	 * column visibility; any other value selects tracking.
	 */
	private final String mType;
	private Handler mHandler;
	private TrackInfoList trackList;
	private CancelOrderBean cancelOrder;
	private View trackView;
	private ListView trackInfoView;
	private TextView titleView;
	/**
	 * Day headers already handed out by getSameDay in this dialog's lifetime, used to blank
	 * repeated dates.
	 */
	private ArrayList<String> dateList;
	private ImageView trackImg01,trackImg02,trackImg03,trackImg04,trackLine01,trackLine02,trackLine03;
	private TextView track01Text,track02Text,track03Text,track04Text;
	private JSONObject response;
	private int code;
	private String codeMess;
	private final int TRACKINFO_DIALOG_WIDTH = Constants.COORDINATION_1230;
	private final int TRACKINFO_DIALOG_HEIGHT = Constants.COORDINATION_760;
	/**
	 * Rows for the adapter, one map per record, with keys "date", "time", "title" and "content".
	 * Each response handler replaces it with a new list.
	 */
	private ArrayList<HashMap<String, Object>> listItem;


	/**
	 * Runs showTrackInfo from the constructor, so the views exist and the request is in flight
	 * before the caller invokes show().
	 */
	public TrackInfoDialog(final Context context,String id,String status,String type) {
		super(context,R.style.DialogStyle);
		mContext = context;
		orderId = id;
		trackStatus = status;
		mType = type;
		showTrackInfo();
	}

	@Override
	public void show(){
		Window window = getWindow();
		setCanceledOnTouchOutside(false);
		window.setLayout(TRACKINFO_DIALOG_WIDTH, TRACKINFO_DIALOG_HEIGHT);
		window.setGravity(Gravity.CENTER);
		super.show();
	}

	@Override
	public void hide(){
		super.hide();
	
	}

	/**
	 * Inflates the layout and caches every stage icon, line and label. It then sets the four stage
	 * labels for the chosen mode and queues the matching request. The request tag is the enum's
	 * name(), which onVolleyResponse switches on.
	 */
	public void showTrackInfo(){
		
		final LayoutInflater inflater =LayoutInflater.from(mContext);  
		trackView = inflater.inflate(R.layout.track_info, null);
		trackInfoView = (ListView) trackView.findViewById(R.id.trackListView);
		dateList = new ArrayList<String>();
		
		titleView = (TextView) trackView.findViewById(R.id.trackshowTitle);
		trackImg01 = (ImageView) trackView.findViewById(R.id.imgtrack01);
		trackImg02 = (ImageView) trackView.findViewById(R.id.imgtrack02);
		trackImg03 = (ImageView) trackView.findViewById(R.id.imgtrack03);
		trackImg04 = (ImageView) trackView.findViewById(R.id.imgtrack04);
		trackLine01 = (ImageView) trackView.findViewById(R.id.imgline01);
		trackLine02 = (ImageView) trackView.findViewById(R.id.imgline02);
		trackLine03 = (ImageView) trackView.findViewById(R.id.imgline03);
		
		track01Text = (TextView) trackView.findViewById(R.id.track01Text);
		track02Text = (TextView) trackView.findViewById(R.id.track02Text);
		track03Text = (TextView) trackView.findViewById(R.id.track03Text);
		track04Text = (TextView) trackView.findViewById(R.id.track04Text);
		
		
		setContentView(trackView);
		// The handler must be set before the URL builders below, because both receive mHandler.
		initHandler();
		if("0".equals(mType)){
			track01Text.setText("申请");
			track02Text.setText("处理");
			track03Text.setText("退款");
			track04Text.setText("完成");
			final String url = UserCenterInterface.getCancelRefund(orderId, mHandler,
					HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.CANCEL_REFUND_SUCCESS));
			addGetRequest(url, HandlerMsgType.CANCEL_REFUND_SUCCESS.name());
	
		}else{
			track01Text.setText("揽件");
			track02Text.setText("配送");
			track03Text.setText("运输");
			track04Text.setText("签收");
			// In tracking mode the stage bar is drawn from the constructor's status before any
			// data arrives. Refund mode waits for getCancelJSON to supply a status.
			setTrackStatus();
			final String url = UserCenterInterface.getTrackInfo(orderId, mHandler,
					HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.GET_TRACKINFO_SUCCESS));
			addGetRequest(url, HandlerMsgType.GET_TRACKINFO_SUCCESS.name());

		}

	}



	@Override
	public void onVolleyResponse(final HttpRequest volleyRequest,
			final HttpResponse volleyResponse) {
		super.onVolleyResponse(volleyRequest, volleyResponse);
		final String requestTag = volleyRequest.getRequestTag();
		switch (requestTag) {
		case "GET_TRACKINFO_SUCCESS":
			onTrackInfoResponse(volleyResponse.getJSONObject());
			break;
		case "CANCEL_REFUND_SUCCESS":
			onCancelOrderResponse(volleyResponse.getJSONObject());
			break;
		
		default:
			break;
		}


	}

	@Override
	public void onVolleyError(final HttpRequest volleyRequest, final HttpError error) {
		super.onVolleyError(volleyRequest, error);
	}

	/**
	 * Turns the parsed refund records into rows. Each row's content is the remark and the operator
	 * joined by a space. With no data list it returns without touching the views.
	 */
	private void getCancelJSON() {

		try {
			if(cancelOrder != null){
				if(cancelOrder.data == null){
					return;
				}
				final int cancelSize = cancelOrder.data.size();
				
				//get listItem value;
				listItem = new ArrayList<HashMap<String, Object>>();

				for (int i = 0; i < cancelSize ; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					final String date = cancelOrder.data.get(i).operatorTime;
					final String title = cancelOrder.data.get(i).operatorRemark;
					final String content = cancelOrder.data.get(i).operatorRemark+" "+cancelOrder.data.get(i).operatorPerson;
					map.put("date", date);
					map.put("title", title);
					map.put("content", content);
					listItem.add(map);

				}
				//bind data to trackInfoView
				if (listItem != null && listItem.size() > 0) {
					final String txt = (String) listItem.get(listItem.size() - 1).get("title");

					titleView.setText(txt);
					trackStatus = txt;
					setTrackStatus();
					// Only "date" and "content" are bound in refund mode; they go to the
					// cancel-date view and the info text.
					final ListItemAdapter listAdapter = new ListItemAdapter(mContext,
							listItem,
							R.layout.track_info_list_item,
							new String[] {"date","content"},
							new int[]{R.id.cancelTrackDate,R.id.trackTitleInfo}
							);
					trackInfoView.setAdapter(listAdapter);	

				}

			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}


	}

	private void initHandler() {
		mHandler = getUIMainHandler();
	}

	@Override
	public void handleMessage(final Message msg) {
		final HandlerMsgType typeMsg = HandlerMsgTypeUtil.getMsgTypeByValue(msg.what);
		if (typeMsg == HandlerMsgType.INVALID_MSG_TYPE) {
			return;
		}
		switch (typeMsg) {

		default:
			break;
		}
	}

	/**
	 * Accepts the body only when code is 0 and code_mess equals "success", ignoring case. It then
	 * maps the "data" object to TrackInfoList. A missing key throws JSONException, which is
	 * printed, and the list stays unchanged.
	 */
	private void onTrackInfoResponse(final JSONObject response) {
		
		if (response != null) {
			try {
				final String codeMessage;
				int code;
				
				code =  response.getInt("code");
				codeMessage = response.getString("code_mess");
				if(codeMessage.equalsIgnoreCase("success") && code == 0){
					final JSONObject orderObj = response.getJSONObject("data");
					final Gson gson =new Gson();
					trackList = gson.fromJson(orderObj.toString(), TrackInfoList.class);
					getJSONData();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Unlike the tracking path, this parses the whole response, not just "data", into
	 * CancelOrderBean. It also keeps code and codeMess in fields. Both JSON and Gson errors are
	 * logged under TAG.
	 */
	private void onCancelOrderResponse(final JSONObject response) {

		if (response != null) {
			try {
				code =  response.getInt("code");
				codeMess = response.getString("code_mess");
				if(codeMess.equalsIgnoreCase("success") && code == 0){
					final Gson gson =new Gson();
					cancelOrder = gson.fromJson(response.toString(), CancelOrderBean.class);
					getCancelJSON();
				}
			} catch (JSONException e) {
				VLog.e(TAG, "cancelRefund JSONException:" + e.toString());

			}catch (JsonSyntaxException e) {
				VLog.e(TAG, "cancelRefund JsonSyntaxException:" + e.toString());
			}
		}
	}

	/**
	 * Caches the row's four text views. Only the visibility choice in getView uses them.
	 */
	private class ViewHolder {
		TextView txtTrackDate;
		TextView txtTrackTime;
		TextView txtTitleInfo;
		TextView txtCancelTrackDate;
	}

	/**
	 * A SimpleAdapter that inflates each row itself so it can hide the columns the current mode
	 * does not use. Binding is left to SimpleAdapter.
	 */
	public class ListItemAdapter extends SimpleAdapter {

		public ListItemAdapter(Context context, List<? extends Map<String, ?>> data,
				int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row gets the refund date shown and the track date and time hidden when the
			// type is "0", and the reverse otherwise. A recycled row keeps the visibility it was
			// given when it was created.
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();

				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(R.layout.track_info_list_item, null);

				holder.txtTrackDate = (TextView) convertView.findViewById(R.id.trackDate);
				holder.txtTrackTime = (TextView) convertView.findViewById(R.id.trackTime);
				holder.txtTitleInfo = (TextView) convertView.findViewById(R.id.trackTitleInfo);
				holder.txtCancelTrackDate = (TextView) convertView.findViewById(R.id.cancelTrackDate);
				if("0".equals(mType)){
					holder.txtCancelTrackDate.setVisibility(View.VISIBLE);
					holder.txtTrackDate.setVisibility(View.GONE);
					holder.txtTrackTime.setVisibility(View.GONE);

				}else{
					holder.txtCancelTrackDate.setVisibility(View.GONE);
					holder.txtTrackDate.setVisibility(View.VISIBLE);
					holder.txtTrackTime.setVisibility(View.VISIBLE);

				}

				convertView.setTag(holder);
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();

			}

			// Passing the prepared convertView lets SimpleAdapter reuse it and bind the from/to
			// columns onto it.
			return super.getView(position, convertView, parent);
		}

	}

	/**
	 * Checks four keyword groups in order, and the first match decides how many stages light up.
	 * The first group lights stage 1, the second stages 1–2, the third stages 1–3, and the fourth
	 * all four. Lines between lit stages turn red, and the line after the last lit stage is
	 * shaded. With no match, the layout's default drawables stay.
	 */
	private void setTrackStatus(){
		if(trackStatus.indexOf("出库") > -1 || trackStatus.indexOf("申请") > -1){
			trackImg01.setBackgroundResource(R.drawable.img_trackinfo_02);
			trackLine01.setBackgroundResource(R.drawable.img_line_shade);

		}else{
			if(trackStatus.indexOf("发货") > -1 || trackStatus.indexOf("耐心等待") > -1){
				trackImg01.setBackgroundResource(R.drawable.img_trackinfo_02);
				trackLine01.setBackgroundResource(R.drawable.img_line_red);
				trackImg02.setBackgroundResource(R.drawable.img_trackinfo_02);
				trackLine02.setBackgroundResource(R.drawable.img_line_shade);
			}else{
				if(trackStatus.indexOf("收货") > -1  || trackStatus.indexOf("提货") > -1){
					trackImg01.setBackgroundResource(R.drawable.img_trackinfo_02);
					trackLine01.setBackgroundResource(R.drawable.img_line_red);
					trackImg02.setBackgroundResource(R.drawable.img_trackinfo_02);
					trackLine02.setBackgroundResource(R.drawable.img_line_red);
					trackImg03.setBackgroundResource(R.drawable.img_trackinfo_02);
					trackLine03.setBackgroundResource(R.drawable.img_line_shade);
				}else{
					if(trackStatus.indexOf("成功") > -1  || trackStatus.indexOf("完成") > -1){
						trackImg01.setBackgroundResource(R.drawable.img_trackinfo_02);
						trackLine01.setBackgroundResource(R.drawable.img_line_red);
						trackImg02.setBackgroundResource(R.drawable.img_trackinfo_02);
						trackLine02.setBackgroundResource(R.drawable.img_line_red);
						trackImg03.setBackgroundResource(R.drawable.img_trackinfo_02);
						trackLine03.setBackgroundResource(R.drawable.img_line_red);
						trackImg04.setBackgroundResource(R.drawable.img_trackinfo_02);

					}

				}

			}

		}


	}

	/**
	 * Builds tracking rows from the self-operated records first and then from each third-party
	 * group's info list, all in one list. The date column goes through getSameDay, so only the
	 * first record of each day shows its date.
	 */
	private void getJSONData(){
		//所有的轨迹记录全部放在listItem中
		listItem = new ArrayList<HashMap<String, Object>>();
		if(trackList.getZiyingShowResult() != null){
			
			final int ziyingSize = trackList.getZiyingShowResult().size();
			
			//get listItem value;
			listItem = new ArrayList<HashMap<String, Object>>();

			for (int i = 0; i < ziyingSize ; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				final String date = getDateString(trackList.getZiyingShowResult().get(i).getMsgTime(),"yyyy- MM- ddE");
				final String time = getDateString(trackList.getZiyingShowResult().get(i).getMsgTime(),"HH:mm:ss");
				final String content = trackList.getZiyingShowResult().get(i).getContent()+" "+trackList.getZiyingShowResult().get(i).getOperator();
				map.put("date", getSameDay(date));
				map.put("time", time);
				map.put("title", trackList.getZiyingShowResult().get(i).getContent());
				map.put("content", content);
				listItem.add(map);

			}
		}
		//同样的数据需要记录全部放置在listItem中
		if(trackList.getThirdPsShowResult() != null){
			
		
			final int thirdPsSize = trackList.getThirdPsShowResult().size();
			for (int i = 0; i < thirdPsSize ; i++) {
				// The loop stops at the first third-party group whose info list is null. Later
				// groups are not read, even if they have records.
				if(trackList.getThirdPsShowResult().get(i).getThirdPsShowInfoList() != null){
					final int thirdPsInfoSize = trackList.getThirdPsShowResult().get(i).getThirdPsShowInfoList().size();
					for (int j = 0; j < thirdPsInfoSize ; j++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						final String date = getDateString(trackList.getThirdPsShowResult().get(i).getThirdPsShowInfoList().get(j).getMsgTime(),"yyyy- MM- ddE");
						final String time = getDateString(trackList.getThirdPsShowResult().get(i).getThirdPsShowInfoList().get(j).getMsgTime(),"HH:mm:ss");
						final String content = trackList.getThirdPsShowResult().get(i).getThirdPsShowInfoList().get(j).getContent()+" "+trackList.getThirdPsShowResult().get(i).getThirdPsShowInfoList().get(j).getOperator();
						map.put("date", getSameDay(date));
						map.put("time", time);
						map.put("title", trackList.getThirdPsShowResult().get(i).getThirdPsShowInfoList().get(j).getContent());
						map.put("content", content);
						listItem.add(map);

					}
				}else{
					// stop at the first entry without an info list
					break;
				}
			}
		}

		//bind data to trackInfoView
		if (listItem != null && listItem.size() > 0) {
			// The title shows the content of the last row appended. That row comes from the
			// third-party records when any exist.
			final String txt = (String) listItem.get(listItem.size() - 1).get("title");
			titleView.setText(txt);
			final ListItemAdapter listAdapter = new ListItemAdapter(mContext,
					listItem,
					R.layout.track_info_list_item,
					new String[] {"date","time","content"},
					new int[]{R.id.trackDate,R.id.trackTime,R.id.trackTitleInfo}
					);
			trackInfoView.setAdapter(listAdapter);
			//点击事件
			trackInfoView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Item clicks are only logged with their position.
					VLog.i(TAG, "点击第"+arg2+"个项目");
				}

			});	

		}


	}

	/**
	 * Reads the string as epoch milliseconds and formats it with the given pattern in the default
	 * locale and time zone. For example, "yyyy- MM- ddE" gives the day header and "HH:mm:ss" gives
	 * the clock time.
	 */
	private String getDateString(final String ms,String sdf){
		long mst =0;
		mst =  Long.parseLong(ms);
        SimpleDateFormat formatter = new SimpleDateFormat(sdf);
        String timeStr = formatter.format(mst);
        return timeStr;

	}
	/**
	 * Only the comparison with the last entry in dateList decides the result, because each pass of
	 * the loop overwrites dateStr. Since rows are added in order, a date equal to the previous
	 * header returns "" and is not stored again. Any other date, or the first call on an empty
	 * list, returns the date unchanged and appends it. Example: dates A, A, B give "A", "", "B".
	 */
	private String getSameDay(final String ms){
		String dateStr = null;
		final int size = dateList.size();
		for (int i = 0; i < size ; i++) {
			final String day = dateList.get(i);
			if(isSameDay(ms,day)){
				dateStr= "";
			}else{
				dateStr= ms;
			}
		}
		if(size==0 || !"".equals(dateStr)){
			dateStr= ms;
			dateList.add(dateStr);

		}
		return dateStr;
	}

	/**
	 * Exact string equality, so two formatted dates only match when the whole string matches,
	 * weekday included.
	 */
	private boolean isSameDay(String day1,String day2){
		if(day1.equals(day2)){
			return true;
		}else{
			return false;
		}
	}
}
