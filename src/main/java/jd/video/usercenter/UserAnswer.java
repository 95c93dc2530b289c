/*
 * Shows a help screen of numbered questions and answers taken from three parallel string-array
 * resources, and opens PrivacyActivity in one of two modes from its buttons. onCreate loads the
 * arrays, finds the list, builds one map per question and binds them through ListAdapter. The
 * adapter records the answer TextView of each newly inflated row and tags it with the position it
 * shows now. A message with what 0 makes updateTextColor paint each recorded answer's chosen
 * substring yellow.
 */
package jd.video.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jd.smart.commonlib.activity.PrivacyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.tv.shopping.R;
import jd.video.basecomponent.RootActivity;
import jd.video.util.UpdateTextViewColor;

/**
 * 
 * 用户帮助中心
 */

public class UserAnswer extends RootActivity {

	/**
	 * One map per question, under the keys seq, title and content, which SimpleAdapter binds to
	 * the row's three TextViews.
	 */
	private ArrayList<HashMap<String, Object>> mQuestionList;

	private ListView mUserAnswerList;

	private ListAdapter adapter;

	/**
	 * Grows once per newly inflated row, so its size is the number of row views the list has
	 * created, not the number of questions.
	 */
	private ArrayList<TextView> mQuestItem;

	private Handler handler;

	/**
	 * 问题的标题
	 */
	String[] mQuestionTitle;
	/**
	 * 问题的内容
	 */
	String[] mQuestonAns;
	
	/**
	 * 答案中需要更新颜色的子串
	 */
	String[] mChangeColorSubStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.user_answer);

		mQuestionList = new ArrayList<HashMap<String, Object>>();
		mQuestItem = new ArrayList<TextView>();
		// Parallel by index: question_content and update_color need at least as many entries as
		// question_title, or initQuestionList and setTextViewColor read past their ends.
		mQuestionTitle = this.getResources().getStringArray(R.array.question_title);
		mQuestonAns = this.getResources().getStringArray(R.array.question_content);
		mChangeColorSubStr = this.getResources().getStringArray(R.array.update_color);
		
		// 初始化view's id
		this.findView();
		// 初始化问题列表
		this.initQuestionList();
		// 初始化列表条目
		this.initUserAddresItem();

		// 获取更新颜色的handler
		handler = this.getUIMainHandler();

		Button showPrivacy = (Button) this.findViewById(R.id.btn_show_privacy);

		showPrivacy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(UserAnswer.this, PrivacyActivity.class);
				// Both buttons start the same activity with isShowBtn; only the second extra,
				// isShowPrivacy here or isShowUser below, differs.
				intent.putExtra("isShowBtn", true);
				intent.putExtra("isShowPrivacy", true);
				startActivity(intent);

			}
		});

		showPrivacy.requestFocus();
		Button showUser = (Button) this.findViewById(R.id.btn_show_user);

		showUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserAnswer.this, PrivacyActivity.class);
				intent.putExtra("isShowBtn", true);
				intent.putExtra("isShowUser", true);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void handleMessage(Message msg) {

		switch (msg.what) {

		// Only what 0 is handled; other messages are ignored.
		case 0:
			updateTextColor();
			break;

		}
	}

	/**
	 * 初始化问题列表
	 * 
	 * 初始化问题和对应的答案
	 */
	private void initQuestionList() {

		for (int i = 0; i < mQuestionTitle.length; i++) {
			HashMap<String, Object> itemMap = new HashMap<String, Object>(16);
			// The shown number is 1-based, so index 0 displays as 1.
			itemMap.put("seq", i + 1);
			itemMap.put("title", mQuestionTitle[i]);
			itemMap.put("content", mQuestonAns[i]);
			mQuestionList.add(itemMap);
		}

	}

	/**
	 * 
	 * 初始化组件
	 */
	private void findView() {

		mUserAnswerList = (ListView) this.findViewById(R.id.user_answer_list);

	}

	/**
	 * 向listview item 加载listadapt
	 */
	private void initUserAddresItem() {

		adapter = new ListAdapter(this, mQuestionList, R.layout.user_answer_item, new String[] { "seq", "title", "content" },
				new int[] { R.id.user_question_seq, R.id.user_question_title, R.id.user_answer_content });
		mUserAnswerList.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	private class ViewHolder {
		TextView txtView;
		TextView titleView;
	}

	/***
	 * ListAdapter Adapter
	 * 
	 *          注意使用ViewHolder的模式
	 */
	public class ListAdapter extends SimpleAdapter {

		public ListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(mContext);
				// The row is inflated here so the holder can be attached; super.getView then
				// reuses this convertView and fills seq, title and content into it.
				convertView = inflater.inflate(R.layout.user_answer_item, null);
				convertView.setTag(holder);
				holder.txtView = (TextView) convertView.findViewById(R.id.user_answer_content);
				holder.titleView = (TextView) convertView.findViewById(R.id.user_question_title);
				holder.titleView.getPaint().setFakeBoldText(true);
				// Only newly inflated rows are recorded; recycled rows are not added again.
				mQuestItem.add(holder.txtView);
			} else
				holder = (ViewHolder) convertView.getTag();
			// Set on every call, fresh or recycled, so the tag always holds the row's current
			// position, which updateTextColor uses to pick the answer and substring.
			holder.txtView.setTag(position);

			return super.getView(position, convertView, parent);
		}
	}

	/**
	 * Each answer view is coloured for the question it shows now, kept in its tag.
	 */
	private void updateTextColor() {
		
		for (int i = 0; i < mQuestItem.size(); i++) {

			TextView txt = mQuestItem.get(i);
			setTextViewColor((Integer) txt.getTag(), txt);
			
		}
	}

	private void setTextViewColor(int pos, TextView txtView) {

		if (UpdateTextViewColor.getInstance().setMatchRule(mQuestonAns[pos],
				mChangeColorSubStr[pos])) {

			// For an answer abcXYZdef and substring XYZ, start is 3 and end is 3 + 3 = 6; this
			// runs only when setMatchRule returns true for the pair.
			int start = mQuestonAns[pos].indexOf(mChangeColorSubStr[pos]);
			int end = start + mChangeColorSubStr[pos].length();
			UpdateTextViewColor.getInstance().setForeColor(mQuestonAns[pos], start, end, Color.YELLOW, txtView);
		}
	}

}
