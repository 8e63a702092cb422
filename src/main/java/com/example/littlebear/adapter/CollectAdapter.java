/*
 * Shows collected products, one row each from item_goos_collect, with an image, a name, the
 * current price and a struck-through original price. The row layout is inflated only when the list
 * has no row to recycle, and its child views are kept in a ViewHolder tag. Every call rewrites all
 * four views for the item at the position, because a reused row still holds the previous item's
 * values.
 */
package com.example.littlebear.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.entity.order.Collect;

import java.util.List;

/**
 * 类的作用 商品收藏的适配器
 */

public class CollectAdapter extends BaseAdapter {
    /**
     * Held by reference and read on each call, so it must not be null.
     */
    private List<Collect> collects;
    private Context context;

    public CollectAdapter(List<Collect> collects, Context context) {
        this.collects = collects;
        this.context = context;
    }

    @Override
    public int getCount() {
        return collects.size();
    }

    @Override
    public Object getItem(int position) {
        return collects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goos_collect, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.img_goods);
            viewHolder.title = (TextView) convertView.findViewById(R.id.txt_goods_title);
            viewHolder.price = (TextView) convertView.findViewById(R.id.txt_goods_price);
            viewHolder.originalPrice = (TextView) convertView.findViewById(R.id.txt_goods_original_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(collects.get(position).getProductName());
        // Both prices get a ￥ prefix here; a current price of 12.5 reads ￥12.5.
        viewHolder.price.setText("￥" + collects.get(position).getCurrentPrice());
        // An original price that is null or the literal text "null" hides the view. VISIBLE is set
        // again in the other branch so that a recycled row hidden for an earlier item reappears.
        if (collects.get(position).getOriginalPrice() == null || collects.get(position).getOriginalPrice().equals("null")) {
            viewHolder.originalPrice.setVisibility(View.GONE);
        } else {
            viewHolder.originalPrice.setVisibility(View.VISIBLE);
            viewHolder.originalPrice.setText("￥" + collects.get(position).getOriginalPrice());
        }
        //设置删除线
        viewHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The image address is the base URL directly followed by the stored image path.
        Glide.with(context).load(ApiConfig.baseUrl + collects.get(position).getImagePath()).into(viewHolder.image);
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView title;
        TextView price;
        TextView originalPrice;
    }
}
