/*
 * Fills rows from Test items with the test name, the question count as 共N题 and a purchase-date
 * line. The date line comes from parsing createTime as a long and formatting it with
 * NumberUtils.getDate_yyyymmdd. Looked-up views are cached in a ViewHolder stored as the row's
 * tag, so recycled rows skip findViewById.
 */
package com.oblarel.NewCloudApp.jiuwei96107.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.model.Test;
import com.oblarel.NewCloudApp.jiuwei96107.utils.NumberUtils;

import java.util.ArrayList;

public class MyTestListAdapter extends ArrayAdapter<Test> {

    private View view;
    /**
     * Overwritten at the start of every getView, so they only describe the row being bound.
     */
    private ViewHolder viewHolder;

    public MyTestListAdapter(Context context, int textViewResourceId, ArrayList<Test> test) {
        super(context, textViewResourceId, test);
    }

    /**
     * Holds the name, count and date views of one inflated row.
     */
    public class ViewHolder {
        public
        TextView testName, testCount, createTime;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows already carry the ViewHolder set as their tag in the else branch.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.activity_mytest_item, null);
            viewHolder = new ViewHolder();
            viewHolder.testName = (TextView) view.findViewById(R.id.name);
            viewHolder.testCount = (TextView) view.findViewById(R.id.count);
            viewHolder.createTime = (TextView) view.findViewById(R.id.data);
            view.setTag(viewHolder);
        }
        Test data = getItem(position);
        viewHolder.testName.setText(data.getTestName());
        // A count of 8, for example, is shown as 共8题.
        viewHolder.testCount.setText("共" + data.getTestCount() + "题");
        // createTime must be a decimal integer string; anything else makes Long.valueOf throw
        // NumberFormatException before the row is returned.
        viewHolder.createTime.setText("购买日期:" + NumberUtils.getDate_yyyymmdd(Long.valueOf(data.getCreateTime()).longValue()));
        return view;
    }
}
