/*
 * Lists Material entries that are either folders (type "material") or articles (type "article"),
 * both using the activity_material_item row layout. A folder row shows its class name and the
 * arrow image. An article row shows its article name and a tag whose text is the VIP name, with a
 * blue background for "免费" (free) and red otherwise. Rows are recycled through a ViewHolder kept
 * in the view tag.
 */
package com.oblarel.NewCloudApp.jiuwei96107.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.model.Material;

import java.util.ArrayList;

public class DCMaterialListAdapter extends ArrayAdapter<Material> {
    private ViewHolder viewHolder;
    private View view;
    public DCMaterialListAdapter(Context context, int resourceId, ArrayList<Material> objects) {
        super(context, resourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null){
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();
        }else {
            view  = LayoutInflater.from(getContext()).inflate(R.layout.activity_material_item, null);
            viewHolder = new ViewHolder();
            viewHolder.className = (TextView) view.findViewById(R.id.className);
            viewHolder.vipName = (TextView) view.findViewById(R.id.vipName);
            viewHolder.next = (ImageView) view.findViewById(R.id.next);
            view.setTag(viewHolder);
        }
        Material data = getItem(position);
        // A type value other than these two matches neither branch. The row then keeps whatever
        // text and visibility its recycled view last had.
        if (data.getType().equals("material")){
            viewHolder.className.setText(data.getClassName());
            viewHolder.vipName.setVisibility(View.GONE);
            viewHolder.next.setVisibility(View.VISIBLE);
        }else if (data.getType().equals("article")){
            viewHolder.className.setText(data.getArticleName());
            viewHolder.vipName.setText(data.getVipName());
            viewHolder.vipName.setVisibility(View.VISIBLE);
            viewHolder.next.setVisibility(View.GONE);
            // This is an exact string match: only the literal "免费" gets the blue background, and
            // every other VIP name, including an empty one, gets red.
            if (data.getVipName().equals("免费")){
                viewHolder.vipName.setBackgroundResource(R.drawable.text_blue_tag_bg);
            }else {
                viewHolder.vipName.setBackgroundResource(R.drawable.text_red_tag_bg);
            }
        }

        return view;
    }

    public class ViewHolder
    {
        public TextView className;
        public TextView vipName;
        public ImageView next;
    }

}
