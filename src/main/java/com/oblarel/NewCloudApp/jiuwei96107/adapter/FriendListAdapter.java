/*
 * Backs a ListView with an ArrayList of Friend entries, drawing each entry as an item_conversation
 * row whose name view shows the entry's remark. The list and inflater are set only by the
 * two-argument constructor, which must be used before the ListView calls any adapter method. Row
 * views and their holder are reused through the view tag.
 */
package com.oblarel.NewCloudApp.jiuwei96107.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.model.Friend;

import java.util.ArrayList;

public class FriendListAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private ArrayList<Friend> mdata;

    public FriendListAdapter(){

    }
    public FriendListAdapter(ArrayList<Friend> data, Context context){
        this.mdata=data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public Object getItem(int position) {
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView =inflater.inflate(R.layout.item_conversation, null);
            viewHolder.name= (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder= (ViewHolder) convertView.getTag();

        }
        // The list is read by position on every bind, so changes made to the passed-in list show
        // up once the adapter is notified.
        viewHolder.name.setText(mdata.get(position).getRemark());
        return convertView;
    }
    private final class ViewHolder{
        TextView name;
    }
}
