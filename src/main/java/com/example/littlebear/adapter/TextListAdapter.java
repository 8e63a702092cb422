package com.example.littlebear.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.littlebear.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Items grow only through addItems, which appends and calls notifyDataSetChanged so the attached
 * view redraws. Each row is a fresh logis_item layout; its tv_tag text is set only for String
 * items, and other types leave the layout's own text.
 */
public class TextListAdapter<T> extends BaseAdapter {
	private final Context context;
	/**
	 * Owned by the adapter and starts empty; addItems never removes entries and keeps duplicates.
	 */
	private final List<T> items;

	public TextListAdapter(Context context) {
		this.context = context;
		items = new ArrayList<T>();
	}

	public void addItems(List<T> newItems) {
		// A null list makes addAll throw, and the change notice is then skipped.
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.logis_item, null);
		TextView info = (TextView) itemView.findViewById(R.id.tv_tag);
		T item = items.get(position);
		if (item instanceof String) {
			info.setText((String) item);
		} 
		return itemView;
	}
}
