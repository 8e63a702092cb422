/*
 * Binds a list of AllProduct entries into rows built from the item_all_product layout. Each row
 * view is inflated once, its child views are looked up and kept in a ViewHolder stored as the
 * row's tag, and later calls for recycled rows read that holder back instead of searching again.
 * getView then fills the text, the visibility flags and the remote image for the item at the given
 * position. The list given to the constructor is held by reference, so changes to it appear only
 * after the host view redraws.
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
import com.example.littlebear.entity.home.AllProduct;

import java.util.List;

/**
 * 类的作用 全部商品分类View的适配器
 */

public class AllProductAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and read by getCount and getView on every call, so it must not be null and
     * positions must stay within its size.
     */
    private List<AllProduct> products;

    public AllProductAdapter(List<AllProduct> products, Context context) {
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
        // The position doubles as the row id, so an item's id changes when earlier items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views cached in a new holder; otherwise the holder stored earlier is read back
        // from the tag.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_all_product,null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.img_product);
            viewHolder.title = (TextView) convertView.findViewById(R.id.txt_product_title);
            viewHolder.price = (TextView) convertView.findViewById(R.id.txt_product_price);
            viewHolder.originalPrice = (TextView) convertView.findViewById(R.id.txt_product_original_price);
            viewHolder.sellWell = (TextView) convertView.findViewById(R.id.txt_pop);
            viewHolder.source = (TextView) convertView.findViewById(R.id.txt_product_soucetype);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set in both branches because a recycled row may still carry the state of
        // the item it showed before.
        if(products.get(position).getIsSellWell() == 0){
            viewHolder.sellWell.setVisibility(View.GONE);
        } else {
            viewHolder.sellWell.setVisibility(View.VISIBLE);
        }
        // A source type of 0 gets the first label; any other value, including unexpected ones,
        // gets the second.
        if(products.get(position).getSourceType() == 0) {
            viewHolder.source.setText("备货");
        }else {
            viewHolder.source.setText("直邮");
        }
        viewHolder.title.setText(products.get(position).getName());
        viewHolder.price.setText(products.get(position).getCurrentPrice());
        // The original price is hidden when it is absent or arrives as the text "null"; otherwise
        // it is shown with a ￥ prefix.
        if(products.get(position).getOriginalPrice() == null || products.get(position).getOriginalPrice().equals("null")){
             viewHolder.originalPrice.setVisibility(View.GONE);
        }else {
            viewHolder.originalPrice.setVisibility(View.VISIBLE);
            viewHolder.originalPrice.setText("￥"+products.get(position).getOriginalPrice());
        }
        //设置删除线
        viewHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The image address is the base URL with the picture path appended directly, so the path
        // must carry any separator the base URL lacks.
        Glide.with(context).load(ApiConfig.baseUrl+products.get(position).getPicturePath()).into(viewHolder.image);
        return convertView;
    }
    static class ViewHolder{
        ImageView image;
        TextView title;
        TextView price;
        TextView originalPrice;
        TextView sellWell;
        TextView source;

    }
}
