/*
 * Renders Coupon entries as activity_coupon_item rows showing name, formatted amount, status, a
 * minimum-order condition, start and end dates, and a use button. Row views are recycled through a
 * ViewHolder kept in each row's tag. Because of that, every field is rewritten on each bind,
 * including the button's visibility. The adapter keeps the KKCouponListActivity it was created
 * with.
 */
package com.oblarel.NewCloudApp.jiuwei96107.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKCouponListActivity;
import com.oblarel.NewCloudApp.jiuwei96107.model.Coupon;

import java.util.ArrayList;

public class CounponListAdapter extends ArrayAdapter<Coupon> {

    private ViewHolder viewHolder;
    private View view;
    private KKCouponListActivity context;
    private Boolean isEdit = false;
    public CounponListAdapter(KKCouponListActivity context, int resourceId, ArrayList<Coupon> objects) {
        super(context, resourceId, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null){
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();
        }else {
            view  = LayoutInflater.from(getContext()).inflate(R.layout.activity_coupon_item, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.price = (TextView) view.findViewById(R.id.price);
            viewHolder.status = (TextView) view.findViewById(R.id.status);
            viewHolder.description = (TextView) view.findViewById(R.id.description);
            viewHolder.data_start = (TextView) view.findViewById(R.id.data_start);
            viewHolder.data_end = (TextView) view.findViewById(R.id.data_end);
            viewHolder.usebtn = (TextView) view.findViewById(R.id.usebtn);
            view.setTag(viewHolder);
        }
        Coupon data = getItem(position);
        viewHolder.title.setText(data.getType_name());
        viewHolder.price.setText(data.getFormated_type_money());
        viewHolder.status.setText(data.getStatus());
        // The Chinese label texts wrap the formatted minimum goods amount as the order threshold
        // at which the coupon can be used. The next two lines put a start-date or end-date label
        // in front of each date.
        viewHolder.description.setText("订单满" + data.getFormated_min_goods_amount() + "可用");
        viewHolder.data_start.setText("开始使用日期：" + data.getUse_start_date());
        viewHolder.data_end.setText("截止使用日期：" + data.getUse_end_date());
        // A category id of "0" or an empty id hides the use button, and any other id shows it.
        // Both branches are needed because a recycled row may still carry the other state.
        // getCategory_id must not return null, or equals throws.
        if (data.getCategory_id().equals("0") || data.getCategory_id().equals("")){
            viewHolder.usebtn.setVisibility(View.GONE);
        }else {
            viewHolder.usebtn.setVisibility(View.VISIBLE);
        }
        return view;
    }



    public class ViewHolder
    {
        public TextView data_start;
        public TextView data_end;
        public TextView title;
        public TextView status;
        public TextView description;
        public TextView price;
        public TextView usebtn;
    }

}
