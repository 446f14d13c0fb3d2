/*
 * Lists Ware items as activity_select_money_type_item rows, each showing the item's name and a
 * checked or unchecked mark. The mark follows the item's status string. The class sets no
 * listeners, so selection changes come from updating the items and notifying the adapter. Rows and
 * their holder are reused through the view tag.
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
import com.oblarel.NewCloudApp.jiuwei96107.model.Ware;

import java.util.ArrayList;

public class SelectMoneyTypeListAdapter extends ArrayAdapter<Ware> {

    private ViewHolder viewHolder;
    private View view;
    private Context context;
    private Boolean isEdit = false;
    public SelectMoneyTypeListAdapter(Context context, int resourceId, ArrayList<Ware> objects) {
        super(context, resourceId, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null){
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();
        }else {
            view  = LayoutInflater.from(getContext()).inflate(R.layout.activity_select_money_type_item, null);
            viewHolder = new ViewHolder();
            viewHolder.check = (ImageView) view.findViewById(R.id.check);
            viewHolder.title = (TextView) view.findViewById(R.id.moneytype);
            view.setTag(viewHolder);
        }
        Ware data = getItem(position);
        viewHolder.title.setText(data.getWareName());
        // Only status "0" shows the unchecked mark, and any other value shows checked. Setting the
        // image in both branches resets whatever a recycled row displayed before.
        if (data.getWareStatus().equals("0")){
            viewHolder.check.setImageResource(R.drawable.unchecked);
        }else {
            viewHolder.check.setImageResource(R.drawable.checked);
        }

        return view;
    }



    public class ViewHolder
    {
        public TextView title;
        public ImageView check;
    }

}
