/*
 * Fills payment-history rows for KKMoneyMXListActivity from MX records. Each row shows time,
 * status, payment method and amount. It then uses is_paid and is_enable to show either a status
 * note or a pay button. The pay button hands the record's pay URL to the activity's toPay. Views
 * are cached in a ViewHolder kept as the row's tag, and the text, visibility and handler are all
 * set again on every bind.
 */
package com.oblarel.NewCloudApp.jiuwei96107.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKMoneyMXListActivity;
import com.oblarel.NewCloudApp.jiuwei96107.model.MX;

import java.util.ArrayList;

public class MXMoneyListAdapter extends ArrayAdapter<MX> {

    private Boolean isEdit = false;
    /**
     * Overwritten at the start of every getView, so they only refer to the row being bound.
     */
    private View view;
    private ViewHolder viewHolder;
    /**
     * Kept as KKMoneyMXListActivity so the pay handler can call toPay directly.
     */
    private KKMoneyMXListActivity context;

    public MXMoneyListAdapter(KKMoneyMXListActivity context, int textViewResourceId, ArrayList<MX> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
    }

    /**
     * Caches the row's six text views so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public
        TextView add_time, payment, pay_status, amount, description,toPay;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows already carry the ViewHolder stored as their tag in the else branch.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.activity_mx_money_item, null);
            viewHolder = new ViewHolder();
            viewHolder.add_time = (TextView) view.findViewById(R.id.add_time);
            viewHolder.pay_status = (TextView) view.findViewById(R.id.pay_status);
            viewHolder.payment = (TextView) view.findViewById(R.id.payment);
            viewHolder.amount = (TextView) view.findViewById(R.id.amount);
            viewHolder.description = (TextView) view.findViewById(R.id.description);
            viewHolder.toPay = (TextView) view.findViewById(R.id.toPay);
            view.setTag(viewHolder);
        }
        // Visibility below is set only for the listed is_paid and is_enable values. Any other
        // value shows neither the text nor the pay button, also on a recycled row.
        final MX data = getItem(position);
        viewHolder.add_time.setText("操作时间：" + data.getAdd_time());
        viewHolder.pay_status.setText(data.getPay_status());
        viewHolder.payment.setText("支付方式：" + data.getPayment());
        viewHolder.amount.setText(data.getAmount());
        // GONE removes the note from the layout, while INVISIBLE keeps the pay button's space, so
        // the row layout stays the same width either way.
        viewHolder.description.setVisibility(View.GONE);
        viewHolder.toPay.setVisibility(View.INVISIBLE);
        // Paid records (is_paid "1") show the completed note and never the pay button, whatever
        // is_enable holds.
        if (data.getIs_paid().equals("1")) {
            viewHolder.description.setText("已完成");
            viewHolder.description.setVisibility(View.VISIBLE);
            viewHolder.toPay.setVisibility(View.INVISIBLE);
        } else if (data.getIs_paid().equals("0")) {
            // For unpaid records is_enable "2" shows the timed-out note; the two checks compare
            // different values, so at most one of them applies.
            if (data.getIs_enable().equals("2")) {
                viewHolder.description.setText("已超时无法支付");
                viewHolder.description.setVisibility(View.VISIBLE);
                viewHolder.toPay.setVisibility(View.INVISIBLE);
            }
            // Only an unpaid and enabled record (is_paid "0", is_enable "1") shows the pay button.
            if (data.getIs_enable().equals("1")) {
                viewHolder.description.setVisibility(View.GONE);
                viewHolder.toPay.setVisibility(View.VISIBLE);
            }
        }
        // The handler is attached to every row, but while the button is invisible it gets no
        // clicks, so only rows from the branch above can trigger toPay.
        viewHolder.toPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.toPay(data.getPay_url());
            }
        });
        return view;
    }

}
