/*
 * Fills list rows from Test items, showing each test's name and its question count in the form
 * 共N题. Looked-up views are cached in a ViewHolder stored as the row's tag, so recycled rows skip
 * findViewById.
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

import java.util.ArrayList;

public class MyErrorListAdapter extends ArrayAdapter<Test> {

    private View view;
    /**
     * Reassigned on every getView call, so they only describe the row being bound.
     */
    private ViewHolder viewHolder;

    public MyErrorListAdapter(Context context, int textViewResourceId, ArrayList<Test> test) {
        super(context, textViewResourceId, test);
    }

    /**
     * Holds the name and count views for one inflated row.
     */
    public class ViewHolder {
        public
        TextView testName, testCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows already carry the ViewHolder set as their tag below.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.activity_myerror_item, null);
            viewHolder = new ViewHolder();
            viewHolder.testName = (TextView) view.findViewById(R.id.name);
            viewHolder.testCount = (TextView) view.findViewById(R.id.count);
            view.setTag(viewHolder);
        }
        Test data = getItem(position);
        viewHolder.testName.setText(data.getTestName());
        // The count is wrapped in the question-count phrase, e.g. a count of 12 gives 共12题.
        viewHolder.testCount.setText("共" + data.getTestCount() + "题");
        return view;
    }
}
