/*
 * Lists the reviews of one product, one row each from item_evaluate, with the reviewer's avatar
 * and nickname, the comment time, an optional reply and the review text. Views are found once per
 * inflated row, stored as its tag and reused when the list recycles the row. Only the avatar is
 * loaded remotely, from the base URL followed by the user's portrait path.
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
import com.example.littlebear.entity.person.GoodsEvaluate;
import com.example.littlebear.utils.circle.CircleImageView;

import java.util.LinkedList;

public class GoodsEvaluateAdapter extends BaseAdapter {
    /**
     * A LinkedList, so each get(position) walks nodes, and getView calls it several times per row.
     */
    private LinkedList<GoodsEvaluate> evaluates;
    private Context context;

    public GoodsEvaluateAdapter(LinkedList<GoodsEvaluate> evaluates, Context context) {
        this.evaluates = evaluates;
        this.context = context;
    }

    @Override
    public int getCount() {
        return evaluates.size();
    }

    @Override
    public Object getItem(int position) {
        return evaluates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The layout is inflated and its five views looked up only when there is no row to
        // recycle.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_evaluate, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.img_evaluate_head);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.txt_evaluate_nike);
            viewHolder.time = (TextView) convertView.findViewById(R.id.txt_evaluate_time);
            viewHolder.reply = (TextView) convertView.findViewById(R.id.txt_evaluate_reply);
            viewHolder.content = (TextView) convertView.findViewById(R.id.txt_evaluate_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nickname.setText(evaluates.get(position).getNickName());
        // The comment time must not be null; each T becomes a space, so a date and a time joined
        // by T display as two parts.
        viewHolder.time.setText(evaluates.get(position).getCommentTime().replace("T", " "));
        // A null or empty reply hides the reply line. Visibility is set in both branches so that a
        // recycled row shows or hides the line correctly for the new item.
        if (evaluates.get(position).getReply() == null || evaluates.get(position).getReply().equals("")) {
            viewHolder.reply.setVisibility(View.GONE);
        } else {
            viewHolder.reply.setVisibility(View.VISIBLE);
            viewHolder.reply.setText("回复：" + evaluates.get(position).getReply());
        }
        viewHolder.content.setText(evaluates.get(position).getContent());
        Glide.with(context).load(ApiConfig.baseUrl + evaluates.get(position).getUserPortraitPath()).into(viewHolder.avatar);

        return convertView;
    }

    static class ViewHolder {
        CircleImageView avatar;
        TextView nickname;
        TextView time;
        TextView reply;
        TextView content;
    }
}
