/*
 * Feeds a list of Friend entries to a ListView, one item_me_black row per entry, showing the
 * entry's remark. getCount, getItem and getView all use the list and inflater, and only the
 * two-argument constructor sets them. Row views are reused through a holder kept in each row's
 * tag.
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

import java.util.List;

public class BlackListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Friend> mdata;
	public BlackListAdapter(){
	}
	public BlackListAdapter(List<Friend> data,Context context){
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
		// The row id is simply the position, so an entry's id shifts when entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no recycled row. The holder is built here and stored
		// in the tag, so later reuses of this row skip findViewById.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView =inflater.inflate(R.layout.item_me_black, null);
			viewHolder.name_black= (TextView) convertView.findViewById(R.id.name_black);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder= (ViewHolder) convertView.getTag();

		}
		viewHolder.name_black.setText(mdata.get(position).getRemark());
		return convertView;
	}
	private final class ViewHolder{
		TextView name_black;
	}

}
