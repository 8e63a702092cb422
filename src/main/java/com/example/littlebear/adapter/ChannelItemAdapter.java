/*
 * Feeds ChannelItemSecond entries to a list or grid, one row per entry, using the
 * item_category_assortment_three layout with a rounded image and a title. Rows are inflated once
 * and their two views cached in a ViewHolder tag for reuse. Each call then sets the name and
 * starts a Glide load of the base URL plus the entry's picture path.
 */
package com.example.littlebear.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.entity.home.ChannelItemSecond;
import com.example.littlebear.utils.RoundAngleImageView;

import java.util.List;

/**
 * 类的作用 频道下的三级分类适配器
 */

public class ChannelItemAdapter extends BaseAdapter {
    /**
     * Read on every getCount and getView call, so it must be non-null.
     */
    private List<ChannelItemSecond> channelItems;
    private Context context;

    public ChannelItemAdapter(List<ChannelItemSecond> channelItems, Context context) {
        this.channelItems = channelItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return channelItems.size();
    }

    @Override
    public Object getItem(int position) {
        return channelItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The layout is inflated and its views cached only when no recycled row is passed in; a
        // recycled row's tag already holds its holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_category_assortment_three, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (RoundAngleImageView) convertView.findViewById(R.id.img_item_three);
            viewHolder.title = (TextView) convertView.findViewById(R.id.txt_item_three_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(channelItems.get(position).getName());
        // Binding a new load to the same view makes Glide drop its earlier request for that view,
        // so a recycled row does not finish loading the previous item's picture.
        Glide.with(context).load(ApiConfig.baseUrl + channelItems.get(position).getPicture()).into(viewHolder.image);
        return convertView;
    }

    static class ViewHolder {
        RoundAngleImageView image;
        TextView title;
    }
}
