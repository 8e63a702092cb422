/*
 * Lists reviews together with the reviewed product, one row each from item_evaluate_info. Each row
 * shows the reviewer's avatar and nickname, the comment time, an optional reply, the review text,
 * and the product's image, name and price. Rows are inflated once and their eight child views kept
 * in a ViewHolder tag, which recycled rows read back. Each call rewrites every field and starts
 * two Glide loads, one for the avatar and one for the product picture, both addressed by the base
 * URL plus a stored path.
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
import com.example.littlebear.entity.person.Evaluate;
import com.example.littlebear.utils.circle.CircleImageView;

import java.util.LinkedList;

public class EvaluateAdapter extends BaseAdapter {
    /**
     * A LinkedList, so each get(position) walks the list from its nearer end; getView makes
     * several such lookups for the same position.
     */
    private LinkedList<Evaluate> evaluates;
    private Context context;

    public EvaluateAdapter(LinkedList<Evaluate> evaluates, Context context) {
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
        // The layout is inflated and all eight views found only for a fresh row; a recycled row's
        // holder comes back from its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_evaluate_info, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.img_evaluate_info_head);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.txt_evaluate_info_nike);
            viewHolder.time = (TextView) convertView.findViewById(R.id.txt_evaluate_info_time);
            viewHolder.reply = (TextView) convertView.findViewById(R.id.txt_evaluate_info_reply);
            viewHolder.content = (TextView) convertView.findViewById(R.id.txt_evaluate_info_content);
            viewHolder.productImage = (ImageView) convertView.findViewById(R.id.evaluate_info_goods_img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.txt_evaluate_info_title);
            viewHolder.price = (TextView) convertView.findViewById(R.id.txt_evaluate_info_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nickname.setText(evaluates.get(position).getNickName());
        // The comment time must not be null; every T is replaced by a space, so a date and a time
        // joined by T read as two space-separated parts.
        viewHolder.time.setText(evaluates.get(position).getCommentTime().replace("T", " "));
        viewHolder.title.setText(evaluates.get(position).getProductName());
        viewHolder.price.setText("￥" + evaluates.get(position).getPrice());
        // A null or empty reply hides the reply line; otherwise the reply is shown after a fixed
        // prefix. Both branches set visibility because a recycled row may have had the line
        // hidden.
        if (evaluates.get(position).getReply() == null || evaluates.get(position).getReply().equals("")) {
            viewHolder.reply.setVisibility(View.GONE);
        } else {
            viewHolder.reply.setVisibility(View.VISIBLE);
            viewHolder.reply.setText("回复：" + evaluates.get(position).getReply());
        }
        viewHolder.content.setText(evaluates.get(position).getContent());
        // The avatar and the product picture are loaded independently into their own views, each
        // from the base URL followed by its stored path.
        Glide.with(context).load(ApiConfig.baseUrl + evaluates.get(position).getPortrait()).into(viewHolder.avatar);
        Glide.with(context).load(ApiConfig.baseUrl + evaluates.get(position).getProductImage()).into(viewHolder.productImage);
        return convertView;
    }

    static class ViewHolder {
        CircleImageView avatar;
        TextView nickname;
        TextView time;
        TextView reply;
        TextView content;
        TextView title;
        TextView price;
        ImageView productImage;
    }
}
