/*
 * Binds a list of Material items to rows of the activity_material_item layout, showing only each
 * item's class name in the className text view. When the ListView hands back a recycled row,
 * getView reads that row's ViewHolder from its tag. Otherwise it inflates a new row, looks up the
 * text view once and stores the holder in the tag for later reuse.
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

public class AddressListAdapter extends ArrayAdapter<Material> {
    private ViewHolder viewHolder;
    private View view;
    public AddressListAdapter(Context context, int resourceId, ArrayList<Material> objects) {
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
            viewHolder.addressName = (TextView) view.findViewById(R.id.className);

            view.setTag(viewHolder);
        }
        Material data = getItem(position);
        viewHolder.addressName.setText(data.getClassName());

        return view;
    }

    public class ViewHolder
    {
        public TextView addressName;
    }
}
