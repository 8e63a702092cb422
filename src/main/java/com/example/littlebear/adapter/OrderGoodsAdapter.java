/*
 * Shows the products inside an order, one row each from item_order_goods, with an image, a name, a
 * price and a quantity. When a row is first created, its views are found and cached in a
 * ViewHolder tag; reused rows get the holder back from the tag. Each call writes the item at the
 * position into all four views and starts a Glide image load.
 */
package com.example.littlebear.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.entity.order.OrderList;

import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter {
    /**
     * Held by reference and read on each call, so it must be non-null.
     */
    private List<OrderList> orders;
    private Context context;

    public OrderGoodsAdapter(List<OrderList> orders, Context context) {
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions and shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_order_goods, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.goods_img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.txt_goods_title);
            viewHolder.price = (TextView) convertView.findViewById(R.id.txt_goods_price);
            viewHolder.number = (TextView) convertView.findViewById(R.id.txt_goods_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(orders.get(position).getProductName());
        // The price gets a ￥ prefix and the quantity an x prefix, so a product number of 3 shows
        // as x3.
        viewHolder.price.setText("￥" + orders.get(position).getPrice());
        viewHolder.number.setText("x" + String.valueOf(orders.get(position).getProductNumber()));
        // The image address is the base URL followed directly by the item's image path.
        Glide.with(context).load(ApiConfig.baseUrl + orders.get(position).getImagePath()).into(viewHolder.image);
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView title;
        TextView price;
        TextView number;
    }
}
