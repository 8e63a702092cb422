/*
 * Binds Video entries to rows from item_video, each with a thumbnail, a name and a publish time.
 * Rows are inflated once and their three views kept in a ViewHolder tag, which is read back when
 * the list recycles a row. Each call starts a Glide load of the base URL plus the picture path and
 * then sets both texts for the item at the position.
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
import com.example.littlebear.entity.home.Video;

import java.util.List;

public class VideoAdapter extends BaseAdapter {
    /**
     * Read on every getCount and getView call, so it must be non-null.
     */
    private List<Video> videos;
    private Context context;

    public VideoAdapter(List<Video> videos, Context context) {
        this.videos = videos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The layout is inflated and the three views looked up only when there is no recycled row;
        // otherwise the holder comes from the row's tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_video, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.img_video);
            viewHolder.name = (TextView) convertView.findViewById(R.id.txt_video_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.txt_video_time);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Glide.with(context).load(ApiConfig.baseUrl + videos.get(position).getPicture()).into(viewHolder.image);
        viewHolder.name.setText(videos.get(position).getName());
        // The publish time is shown exactly as returned, with no reformatting here.
        viewHolder.time.setText(videos.get(position).getPubTime());
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView time;
    }
}
