/*
 * Fills the TextViews of a given row layout from string maps. For each key in fromKeys, the value
 * stored under it in the item's map goes into the view whose id sits at the same index in toIds.
 * Each call inflates a fresh row.
 */
package com.example.littlebear.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class MapListAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>>data;
	private String[] fromKeys;
	private int[] toIds;
	private int layoutResId;
	private LayoutInflater inflater;
	/**
	 * A scratch array reused across getView calls, with one slot per key; toIds must have at least
	 * as many entries as fromKeys.
	 */
	private View[] views;
	public Context context;
	private int lastPosition = 0;
	public MapListAdapter(Context context,
			ArrayList<HashMap<String, String>> data, int layoutResId, String[] fromKeys, int[] toIds) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutResId = layoutResId;
		this.toIds = toIds;
		this.fromKeys = fromKeys;
		this.views = new View[this.fromKeys.length];
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null data list counts as empty.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = inflater.inflate(layoutResId, null);
		for(int i = 0; i < views.length; i++){
			views[i] = v.findViewById(toIds[i]);
			if(views[i] != null){
				TextView textView = (TextView) views[i];
				// A missing key yields null, so toString throws. The exception is printed, the
				// view keeps the layout's own text, and the remaining keys are still bound.
				try {
					textView.setText(data.get(position).get(fromKeys[i]).toString());
				} catch (Exception e) {
					System.out.println(e.toString());
				}
			}
		}
		
		return v;
	}

}
