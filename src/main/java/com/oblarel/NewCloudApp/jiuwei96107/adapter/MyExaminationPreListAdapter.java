/*
 * Fills three-field rows from Material items: articleName as the name, vipName as the score and
 * the first ten characters of className as the time. Looked-up views are cached in a ViewHolder
 * stored as the row's tag, so recycled rows skip findViewById.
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

public class MyExaminationPreListAdapter extends ArrayAdapter<Material> {

    private View view;
    /**
     * Reassigned on every getView call, so they only refer to the row being bound.
     */
    private ViewHolder viewHolder;

    public MyExaminationPreListAdapter(Context context, int textViewResourceId, ArrayList<Material> test) {
        super(context, textViewResourceId, test);
    }

    /**
     * Holds the name, score and time views of one inflated row.
     */
    public class ViewHolder {
        public
        TextView name, score, time;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries the ViewHolder set as its tag below.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.activity_myexaminationprelist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.score = (TextView) view.findViewById(R.id.score);
            viewHolder.time = (TextView) view.findViewById(R.id.time);
            view.setTag(viewHolder);
        }
        Material data = getItem(position);
        viewHolder.name.setText(data.getArticleName());
        // Keeps only characters 0 to 9, e.g. a 19-character value loses its last nine; a className
        // shorter than ten characters makes substring throw StringIndexOutOfBoundsException.
        viewHolder.time.setText(data.getClassName().substring(0, 10));
        viewHolder.score.setText(data.getVipName());
        return view;
    }
}
