/*
 * Binds cart Ware items to activity_kk_cart_list_item rows and sends row taps back to the owning
 * KKCartActivity. Each bind sets the name, quantity and price. It also starts an image load from
 * the url_pic string resource joined with the item's path, and shows a checked or unchecked box
 * based on the item's status. The check, plus and minus controls call checkGood or updateCart with
 * the row position, so the activity makes the actual cart changes.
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

public class KKCartAdapter extends ArrayAdapter<Ware> {

    private ViewHolder viewHolder;
    private View view;
    private KKCartActivity context;
    private Boolean isEdit = false;
    public KKCartAdapter(KKCartActivity context, int resourceId, ArrayList<Ware> objects) {
        super(context, resourceId, objects);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView != null){
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();
        }else {
            view  = LayoutInflater.from(getContext()).inflate(R.layout.activity_kk_cart_list_item, null);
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
        // The item is final so the click listeners below can capture it. The listeners are
        // replaced on every bind, so a recycled row never acts on the item it showed before.
        final Ware data = getItem(position);
        viewHolder.title.setText(data.getWareName());
        viewHolder.count.setText(data.getWareCount());
        viewHolder.specialprice.setText(data.getWarePrice());
        // The image URL is the url_pic resource directly followed by the item path, with no
        // separator added, so the path must already carry any slash it needs.
        MyApplication.getInstance().getgdjImage_press(ByklVolley.getInstance(MyApplication.getContext()).getRequestQueue(),context.getResources().getString(R.string.url_pic) + data.getWarePath(),viewHolder.path);
        // Status "0" shows the unchecked box, and any other value, including an empty one, shows
        // checked. Both branches are needed to reset a recycled row.
        if (data.getWareStatus().equals("0")){
            viewHolder.check.setImageResource(R.drawable.unchecked);
        }else {
            viewHolder.check.setImageResource(R.drawable.checked);
        }
        viewHolder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.checkGood(position);
            }
        });
        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new quantity is the current count plus one, sent as a string; for example,
                // "3" becomes "4". Integer.valueOf throws NumberFormatException if the count is
                // not a whole number.
                context.updateCart(data.getWareId(), (Integer.valueOf(data.getWareCount())+1)+"", position);
            }
        });
        viewHolder.diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count of "1" stops the decrease, so the minus button never requests zero. For
                // example, "2" sends "1", while "1" sends nothing.
                if (data.getWareCount().equals("1")){
                    return;
                }
                context.updateCart(data.getWareId(), (Integer.valueOf(data.getWareCount())-1)+"", position);
            }
        });

        return view;
    }


    public void setIsEdit(Boolean flag){
        this.isEdit = flag;
    }

    public class ViewHolder
    {
        public TextView title;
        public TextView count;
        public ImageView path;
        public TextView price;
        public TextView specialprice;
        public TextView status;
        public TextView edit;
        public ImageView check;
        public ImageView add;
        public ImageView diss;
    }

}
