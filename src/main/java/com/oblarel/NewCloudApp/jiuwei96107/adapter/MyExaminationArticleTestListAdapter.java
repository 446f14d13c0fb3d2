/*
 * Fills one-line rows from Material items, showing each item's className in a single text view.
 * The looked-up view is cached in a ViewHolder stored as the row's tag, so recycled rows skip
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
import com.oblarel.NewCloudApp.jiuwei96107.model.Material;

import java.util.ArrayList;

public class MyExaminationArticleTestListAdapter extends ArrayAdapter<Material> {

    private View view;
    /**
     * Overwritten at the start of every getView, so they only describe the row being bound.
     */
    private ViewHolder viewHolder;

    public MyExaminationArticleTestListAdapter(Context context, int textViewResourceId, ArrayList<Material> test) {
        super(context, textViewResourceId, test);
    }

    /**
     * Holds the single name view of one inflated row.
     */
    public class ViewHolder {
        public
        TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the ViewHolder that the else branch set as its tag.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // Inflated with a null parent, so the row gets no layout parameters from the list.
            view = LayoutInflater.from(getContext()).inflate(R.layout.activity_myexamination_articletest_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            view.setTag(viewHolder);
        }
        Material data = getItem(position);
        viewHolder.name.setText(data.getClassName());
        return view;
    }
}
