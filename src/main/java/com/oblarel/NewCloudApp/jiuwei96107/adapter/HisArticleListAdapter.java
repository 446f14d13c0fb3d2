/*
 * Shows history entries backed by Material items in activity_history_item rows with three text
 * views. The name view gets the article name, the description view gets the class name, and the
 * view with id data gets the VIP name. A ViewHolder stored in each row's tag lets recycled rows
 * skip findViewById.
 */
package com.oblarel.NewCloudApp.jiuwei96107.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.model.Material;

import java.util.ArrayList;

public class HisArticleListAdapter extends ArrayAdapter<Material> {
    private ViewHolder viewHolder;
    private View view;
    public HisArticleListAdapter(Context context, int resourceId, ArrayList<Material> objects) {
        super(context, resourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null){
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();
        }else {
            view  = LayoutInflater.from(getContext()).inflate(R.layout.activity_history_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.description = (TextView) view.findViewById(R.id.description);
            viewHolder.data = (TextView) view.findViewById(R.id.data);

            view.setTag(viewHolder);
        }
        // getItem reads from the same list that was passed to the constructor, so all three texts
        // are rewritten on every bind, including for recycled rows.
        Material data = getItem(position);
        viewHolder.name.setText(data.getArticleName());
        viewHolder.description.setText(data.getClassName());
        viewHolder.data.setText(data.getVipName());
        return view;
    }



    public class ViewHolder
    {
        public TextView name;
        public TextView description;
        public TextView data;
    }

}
