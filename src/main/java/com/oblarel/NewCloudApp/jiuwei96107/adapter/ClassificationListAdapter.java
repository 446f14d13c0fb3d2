/*
 * Shows Ware items as product rows with a title, a price and a picture loaded through the app's
 * shared image loader and Volley request queue. getView ignores convertView and inflates a fresh
 * activity_good_inhouse_item row on every call. It finds child views through ViewHolder.getView,
 * which caches them per row in a SparseArray stored as that row's tag.
 */
package com.oblarel.NewCloudApp.jiuwei96107.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.common.ByklVolley;
import com.oblarel.NewCloudApp.jiuwei96107.model.Ware;

import java.util.ArrayList;

public class ClassificationListAdapter extends ArrayAdapter<Ware> {

    private ViewHolder viewHolder;
    private View view;
    private Context context;
    private Boolean isEdit = false;
    public ClassificationListAdapter(Context context, int resourceId, ArrayList<Ware> objects) {
        super(context, resourceId, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated each time, so the SparseArray cache starts empty and each of the
        // three lookups below calls findViewById once.
        View view  = LayoutInflater.from(getContext()).inflate(R.layout.activity_good_inhouse_item, null);
        ImageView pic = ViewHolder.getView(view, R.id.path);
        TextView title = ViewHolder.getView(view, R.id.title);
        TextView price = ViewHolder.getView(view, R.id.price);

        final Ware data = getItem(position);
        title.setText(data.getWareName());
        price.setText(data.getWarePrice());
        // A picture path of five characters or fewer is treated as no picture, so the image view
        // keeps the layout's default; an empty path, for example, skips loading.
        if (data.getWarePath().length() > 5){
            MyApplication.getInstance().loadBitmaps_compress_list(pic,data.getWarePath(), ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue());
        }
        return view;
    }

    public static class ViewHolder {
        /**
         * 获取界面控件
         */
        public static <T extends View> T getView(View view, int id) {
            // The tag is cast to a SparseArray. If the view's tag was set to anything else, this
            // cast throws ClassCastException.
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }

            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            // The cast to the caller's type is unchecked, so pairing an id with the wrong view
            // type fails where the result is assigned.
            return (T) childView;
        }
    }


}
