/*
 * Shows a fixed list of questions and answers taken from string-array resources, numbering each
 * row and highlighting a keyword in each answer. onCreate loads three arrays, builds one map per
 * question, and binds them through AnswerAdapter. AnswerAdapter is a SimpleAdapter that also
 * styles each row and records its answer TextView, tagged with the row's position. A message with
 * what 0 makes highlightAll re-colour each recorded view, looking up the keyword by that tag, so
 * the highlight matches the question the view currently shows.
 */
package jd.video.ui.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.video.basecomponent.BaseActivity;
import jd.video.basecomponent.R;
import jd.video.util.FontManager;
import jd.video.util.TextHighlighter;

public class UserAnswer extends BaseActivity {
    private ListView listView;
    private AnswerAdapter adapter;
    private Typeface typeface;
    private Handler handler;
    private ArrayList<HashMap<String, Object>> data;
    private ArrayList<TextView> contentViews;
    /**
     * The three arrays share one index per question. buildData walks questionTitles, so the other
     * two need at least as many entries. The entries of highlightColors are used as the text to
     * find, not as colours.
     */
    String[] questionTitles;
    String[] questionContents;
    String[] highlightColors;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_answer);
        data = new ArrayList<HashMap<String, Object>>();
        contentViews=new ArrayList<TextView>();
        typeface = FontManager.getInstance().getTypeface();
        questionTitles=getResources().getStringArray(R.array.question_title);
        questionContents=getResources().getStringArray(R.array.question_content);
        highlightColors=getResources().getStringArray(R.array.update_color);
        findViews();
        buildData();
        setupAdapter();
        handler = getUIMainHandler();
    }

    @Override
    protected void handleMessage(Message msg) {
        // Only what 0 triggers work; other codes are ignored.
        switch (msg.what){
            case 0:
                highlightAll();
                break;
        }
    }

    private void buildData() {
        for (int j = 0; j < questionTitles.length; j++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // A 1-based display number for the row.
            map.put("seq",j+1);
            map.put("title", questionTitles[j]);
            map.put("content", questionContents[j]);
            data.add(map);
        }
    }

    private void findViews() {
        listView=(ListView) findViewById(R.id.user_answer_list);

    }

    private void setupAdapter() {
        // The from keys and to view ids pair up by position.
        adapter = new AnswerAdapter(this, data, R.layout.user_answer_item, new String[]{"seq","title", "content"}, new int[]{R.id.user_question_seq,R.id.user_question_title, R.id.user_answer_content});
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView contentView;
        TextView titleView;
    }

    private void highlightAll() {
        for (int i=0;i<contentViews.size();i++) {
            highlightMatch((Integer) contentViews.get(i).getTag(),contentViews.get(i));
        }
    }

    private void highlightMatch(int position,TextView view) {
        if(TextHighlighter.getInstance().containsKeyword(questionContents[position],highlightColors[position])) {
            // Colours only the first occurrence, in yellow. If there is no match, the text stays
            // as the adapter bound it.
            int index=questionContents[position].indexOf(highlightColors[position]);
            int endIndex=index+highlightColors[position].length();
            TextHighlighter.getInstance().highlight(questionContents[position],index,endIndex,Color.YELLOW, view);
        }
    }

    public class AnswerAdapter extends SimpleAdapter {
        private final Context mContext;

        public AnswerAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            mContext = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                ViewHolder holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.user_answer_item, null);
                convertView.setTag(holder);
                holder.contentView = ((TextView) convertView.findViewById(R.id.user_answer_content));
                holder.titleView = ((TextView) convertView.findViewById(R.id.user_question_title));
                holder.contentView.setTypeface(typeface);
                holder.titleView.setTypeface(typeface);
                holder.titleView.getPaint().setFakeBoldText(true);
                // Only newly inflated rows are recorded; recycled rows are not added again.
                contentViews.add(holder.contentView);
            } else {
                ViewHolder holders = (ViewHolder) convertView.getTag();
            }
            ((ViewHolder) convertView.getTag()).contentView.setTag(position);
            return super.getView(position, convertView, parent);
        }
    }

}
