/*
 * Wraps an inflated item view and stores itself in that view's tag, so a recycled convertView
 * yields the same holder. It also caches child lookups by id, so each id is searched once for as
 * long as the lookup finds a view.
 */
package jd.video.common.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

public class ViewHolder {

    private final View convertView;
    private final SparseArray<View> views;

    public static ViewHolder getHolder(Context context, View item, int id) {
        if (item == null || !(item.getTag() instanceof ViewHolder)) {
            // Inflated with no parent, so the layout root's own layout params are not applied.
            View view = LayoutInflater.from(context).inflate(id, null);
            return new ViewHolder(view);
        } else {
            return (ViewHolder) item.getTag();
        }
    }

    private ViewHolder(View view) {
        this.convertView = view;
        this.views = new SparseArray<>();
        convertView.setTag(this);
    }

    public View findViewById(int rid) {
        View view = views.get(rid);
        if (view == null) {
            view = convertView.findViewById(rid);
            views.append(rid, view);
        }
        return view;
    }

    public View getConvertView() {
        return convertView;
    }
}
