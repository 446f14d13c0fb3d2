/*
 * Fills order rows for KKOrderListActivity from Order items. Each row shows status, refund amount
 * as price, delivery time under the order-time label, type under the payment-method label and the
 * order code. The confirm and cancel views call the activity's sureOrder and cancelOrder with that
 * row's order code. Looked-up views are cached in a ViewHolder stored as the row's tag, and both
 * click handlers are attached again on every bind.
 */
package com.oblarel.NewCloudApp.jiuwei96107.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKOrderListActivity;
import com.oblarel.NewCloudApp.jiuwei96107.model.Order;

import java.util.ArrayList;

public class KKOrderListAdapter extends ArrayAdapter<Order> {

    private Boolean isEdit = false;
    /**
     * Overwritten at the start of every getView, so they only describe the row being bound.
     */
    private View view;
    private ViewHolder viewHolder;
    /**
     * Kept as KKOrderListActivity so the click handlers can call sureOrder and cancelOrder on it.
     */
    private KKOrderListActivity context;

    public KKOrderListAdapter(KKOrderListActivity context, int textViewResourceId, ArrayList<Order> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public
        TextView status, orderid, price, ordertime, paytype, sure, cancel;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already carries the ViewHolder that the else branch set as its tag.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.activity_kk_order_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.status = (TextView) view.findViewById(R.id.status);
            viewHolder.orderid = (TextView) view.findViewById(R.id.orderid);
            viewHolder.price = (TextView) view.findViewById(R.id.price);
            viewHolder.ordertime = (TextView) view.findViewById(R.id.ordertime);
            viewHolder.paytype = (TextView) view.findViewById(R.id.paytype);
            viewHolder.sure = (TextView) view.findViewById(R.id.sure);
            viewHolder.cancel = (TextView) view.findViewById(R.id.cancel);
            view.setTag(viewHolder);
        }
        final Order data = getItem(position);
        viewHolder.status.setText("订单状态：" + data.getStatus());
        // Appending an empty string makes the amount text, so setText never treats a number as a
        // resource id.
        viewHolder.price.setText(data.getRefundAmount() + "");
        // The delivery time is shown under the order-time label.
        viewHolder.ordertime.setText("下单时间：" + data.getDeliveryTime());
        viewHolder.paytype.setText("支付方式：" + data.getType());
        viewHolder.orderid.setText("订单号：" + data.getOrderCode());
        // Both handlers are replaced on every bind and capture this row's Order, so a recycled row
        // acts on the order it now shows.
        viewHolder.sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the order code is handed over; the activity does the confirmation itself.
                context.sureOrder(data.getOrderCode());
            }
        });
        viewHolder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.cancelOrder(data.getOrderCode());
            }
        });
        return view;
    }

}
