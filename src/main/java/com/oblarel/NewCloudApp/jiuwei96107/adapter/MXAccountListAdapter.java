/*
 * Fills account-history rows for KKAccountMXListActivity from MX records. Each row shows the add
 * time under an operation-time label, the type under a change label, the record's pay URL value in
 * the pay_status view, and the amount. The row's views are cached in a ViewHolder kept as its tag,
 * so recycled rows skip the lookups. The adapter attaches no click handlers.
 */
package com.oblarel.NewCloudApp.jiuwei96107.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKAccountMXListActivity;
import com.oblarel.NewCloudApp.jiuwei96107.model.MX;

import java.util.ArrayList;

public class MXAccountListAdapter extends ArrayAdapter<MX> {

    private Boolean isEdit = false;
    /**
     * Reassigned at the start of every getView, so they only describe the row being bound.
     */
    private View view;
    private ViewHolder viewHolder;
    private KKAccountMXListActivity context;

    public MXAccountListAdapter(KKAccountMXListActivity context, int textViewResourceId, ArrayList<MX> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
    }

    /**
     * Caches the four text views so findViewById runs once per inflated row.
     */
    public class ViewHolder {
        public
        TextView add_time, type, pay_status, amount;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows already carry the ViewHolder set as their tag in the else branch.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // Inflated with a null parent, so the list does not supply layout parameters for the
            // row.
            view = LayoutInflater.from(getContext()).inflate(R.layout.activity_mx_account_item, null);
            viewHolder = new ViewHolder();
            viewHolder.add_time = (TextView) view.findViewById(R.id.add_time);
            viewHolder.type = (TextView) view.findViewById(R.id.type);
            viewHolder.pay_status = (TextView) view.findViewById(R.id.pay_status);
            viewHolder.amount = (TextView) view.findViewById(R.id.amount);
            view.setTag(viewHolder);
        }
        MX data = getItem(position);
        viewHolder.add_time.setText("操作时间：" + data.getAdd_time());
        viewHolder.type.setText("变化：" + data.getType());
        viewHolder.pay_status.setText(data.getPay_url());
        viewHolder.amount.setText(data.getAmount());
        return view;
    }

}
