/*
 * Builds rows for GetProductList items from item_firm_get_product_list, each with an image, a
 * name, a price and a count. Views are looked up only when a fresh row is inflated and are then
 * cached in a ViewHolder tag, so recycled rows skip the lookups. Every call rewrites the title,
 * price and count and starts a Glide load for the picture.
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
import com.example.littlebear.entity.order.GetProductList;

import java.util.List;

/**
 * 类的作用 商品列表的适配器
 */

public class ProductListAdapter extends BaseAdapter {
    /**
     * Held by reference and read on each call, so it must be non-null.
     */
    private List<GetProductList> products;
    private Context context;

    public ProductListAdapter(List<GetProductList> products, Context context) {
        this.products = products;
        this.context = context;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_firm_get_product_list, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.img_firm_list);
            viewHolder.title = (TextView) convertView.findViewById(R.id.txt_firm_list_title);
            viewHolder.price = (TextView) convertView.findViewById(R.id.txt_firm_list_price);
            viewHolder.count = (TextView) convertView.findViewById(R.id.txt_firm_list_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(products.get(position).getProductName());
        // The price is shown with a ￥ prefix and the count with an x prefix, so a count of 2 reads
        // x2.
        viewHolder.price.setText("￥" + String.valueOf(products.get(position).getPrice()));
        viewHolder.count.setText("x" + products.get(position).getProductCount());
        // The picture address is the base URL followed directly by the product image path.
        Glide.with(context).load(ApiConfig.baseUrl + products.get(position).getProductImage()).into(viewHolder.image);
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView title;
        TextView price;
        TextView count;
    }
}
