/*
 * Fills two-field rows from Material items: the name view shows className and the score view shows
 * vipName. Looked-up views are cached in a ViewHolder kept as the row's tag, so recycled rows
 * reuse them.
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

public class MyExaminationArticleTestListSecondAdapter extends ArrayAdapter<Material> {

    private View view;
    /**
     * Overwritten by every getView call, so they only describe the row being bound.
     */
    private ViewHolder viewHolder;

    public MyExaminationArticleTestListSecondAdapter(Context context, int textViewResourceId, ArrayList<Material> test) {
        super(context, textViewResourceId, test);
    }

    /**
     * Holds the name and score views of one inflated row.
     */
    public class ViewHolder {
        public
        TextView name, score;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows carry the ViewHolder stored as their tag in the else branch.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.activity_myexamination_articletest_second_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.score = (TextView) view.findViewById(R.id.score);
            view.setTag(viewHolder);
        }
        Material data = getItem(position);
        viewHolder.name.setText(data.getClassName());
        // The score view is filled from vipName, not from a separate score field.
        viewHolder.score.setText(data.getVipName());
        return view;
    }
}
