/*
 * Fills each cart row from one Ware: name, count, price, an image fetched from the picture URL
 * resource joined with the ware's path, and a check icon chosen from the ware's status. Each row
 * keeps its looked-up views in a ViewHolder stored as the view tag, so a recycled row skips the
 * lookups. Every bind attaches new click handlers that capture that row's position and Ware. The
 * handlers pass the activity the position and, for plus and minus, the ware id and the new count
 * as a decimal string.
 */
package com.oblarel.NewCloudApp.jiuwei96107.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei96107.MyApplication;
import com.oblarel.NewCloudApp.jiuwei96107.R;
import com.oblarel.NewCloudApp.jiuwei96107.common.ByklVolley;
import com.oblarel.NewCloudApp.jiuwei96107.kkui.KKCartActivity;
import com.oblarel.NewCloudApp.jiuwei96107.model.Ware;

import java.util.ArrayList;

/**
 * Cart rows for KKCartActivity. The check, plus and minus buttons only forward to that
 * activity, which owns the cart update.
 */
public class KKCartTwoAdapter extends ArrayAdapter<Ware> {

    private Boolean isEdit = false;
    /**
     * Shared across getView calls and overwritten at the start of each, so they only ever refer to
     * the row being bound at that moment.
     */
    private View view;
    private ViewHolder viewHolder;
    /**
     * Kept as KKCartActivity rather than a plain Context so the click handlers can call checkGood
     * and updateCart on it directly.
     */
    private KKCartActivity context;

    public KKCartTwoAdapter(KKCartActivity context, int textViewResourceId, ArrayList<Ware> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    public class ViewHolder {
        public
        ImageView path, check, add, diss;
        public TextView title, count, edit, price, status, specialprice;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row was inflated by the else branch, so its tag already holds the matching
        // ViewHolder.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.activity_kk_cart_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.count = (TextView) view.findViewById(R.id.count);
            viewHolder.edit = (TextView) view.findViewById(R.id.edit);
            viewHolder.path = (ImageView) view.findViewById(R.id.path);
            viewHolder.specialprice = (TextView) view.findViewById(R.id.specialprice);
            viewHolder.check = (ImageView) view.findViewById(R.id.check);
            viewHolder.add = (ImageView) view.findViewById(R.id.img_add);
            viewHolder.diss = (ImageView) view.findViewById(R.id.img_diss);
            view.setTag(viewHolder);
        }
        final Ware data = getItem(position);
        viewHolder.title.setText(data.getWareName());
        viewHolder.count.setText(data.getWareCount());
        viewHolder.specialprice.setText(data.getWarePrice());
        MyApplication.getInstance().getgdjImage_press(ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue(),
                context.getResources().getString(R.string.url_pic) + data.getWarePath(), viewHolder.path);
        // Only the exact string "0" shows the unchecked icon; any other status shows checked.
        if (data.getWareStatus().equals("0")) {
            viewHolder.check.setImageResource(R.drawable.unchecked);
        } else {
            viewHolder.check.setImageResource(R.drawable.checked);
        }
        // Listeners are set again on every bind so a recycled row's buttons act on its new item,
        // not the one it showed before.
        viewHolder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KKCartTwoAdapter.this.context.checkGood(position);
            }
        });

        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count string is parsed and one is added, e.g. "3" becomes "4". A count that
                // is not a decimal integer makes Integer.valueOf throw NumberFormatException.
                KKCartTwoAdapter.this.context.updateCart(data.getWareId(),
                        (Integer.valueOf(data.getWareCount()) + 1) + "", position);
            }
        });

        viewHolder.diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus does nothing while the count is "1", so it cannot take the count below one
                // from here; "2" becomes "1".
                if (!data.getWareCount().equals("1")) {
                    KKCartTwoAdapter.this.context.updateCart(data.getWareId(),
                            (Integer.valueOf(data.getWareCount()) - 1) + "", position);
                }
            }
        });
        return view;
    }

    public void setIsEdit(Boolean flag) {
        this.isEdit = flag;
    }
}
