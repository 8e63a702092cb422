/*
 * Shows a paged list of evaluations from the comment-list endpoint in an XListView with
 * pull-to-refresh and load-more. onCreate binds the views and gives the adapter the shared
 * evaluates list. onResume resets to page 1 and fetches, and the response handler in initData
 * appends each parsed item to that same list. Refresh and load-more change pageIndex before
 * calling initData, so each request sends whatever page number pageIndex holds when it is built.
 */
package com.example.littlebear.main.order;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.littlebear.R;
import com.example.littlebear.adapter.EvaluateAdapter;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.entity.person.Evaluate;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 评价中心
 */
public class EvaluateInfoActivity extends BaseActivity implements XListView.OnXListViewListener {

	@Bind(R.id.list_evaluate)
	XListView listEvatuate;
	private EvaluateAdapter adapter;
	private int pageIndex = 1;
	/**
	 * Given to EvaluateAdapter once in initAdapter; the code only clears it and appends to it,
	 * never reassigns it.
	 */
	private LinkedList<Evaluate> evaluates = new LinkedList<Evaluate>();
	private Evaluate lastEvaluate;
	private Handler handler = new Handler();

	private void initAdapter() {
		adapter = new EvaluateAdapter(evaluates, this);
		listEvatuate.setAdapter(adapter);
	}

	private void finishLoading(){
		listEvatuate.stopRefresh();
		listEvatuate.stopLoadMore();
		listEvatuate.setRefreshTime("刚刚");
	}
	@Override
	public void onRefresh() {
		// Waits 500 ms on the main thread, then restarts from page 1: the list is emptied before
		// the new request goes out, and the new rows arrive later through the response handler.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageIndex = 1;
				evaluates.clear();
				initData();
				adapter.notifyDataSetChanged();
				finishLoading();
			}
		}, 500);
	}

	@Override
	protected void initViews(){
		listEvatuate.setPullLoadEnable(true);
		listEvatuate.setXListViewListener(this);
		initAdapter();
	}

	@Override
	protected void initData() {
		RequestParams params = new RequestParams();
		params.put("pageIndex",pageIndex);

		ApiClient.getJson(ApiConfig.commentListPath,params,new ApiClient.ResponseHandler(this){

			@Override
			public void handleJsonResponse(JSONObject jsonObject) {
				super.handleJsonResponse(jsonObject);
				Log.e("GetCommentList",jsonObject.toString());

				try {
					JSONArray array = jsonObject.getJSONArray("data");
					Gson gson = new Gson();
					// An empty data array means there are no more pages. For example, if load-more
					// raises pageIndex to 3 and the server returns [], pull-to-load is switched
					// off until a later page returns items.
					if(array.length()>0){
						for (int i = 0;i <array.length();i++ ){
							JSONObject item = array.getJSONObject(i);
							lastEvaluate = gson.fromJson(item.toString(),Evaluate.class);
							evaluates.add(lastEvaluate);
							adapter.notifyDataSetChanged();
							listEvatuate.setPullLoadEnable(true);
						}

					}else {
						listEvatuate.setPullLoadEnable(false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void handleFailureMessage(String message) {
				super.handleFailureMessage(message);
				showMessageDialog("提示",message);
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		setTitleText(this,R.id.menu_title,"评价中心");
		initBackButton(this);
		ButterKnife.bind(this);
		initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads from page 1. Clearing first stops rows from an earlier visit from
		// showing twice, because the response only appends.
		pageIndex = 1;
		if(evaluates.size()>0){
			evaluates.clear();
			adapter.notifyDataSetChanged();
		}
		initData();
	}
	@Override
	public void onLoadMore() {
		pageIndex ++;
		initData();
		adapter.notifyDataSetChanged();
		// The loading indicator stops after a fixed 5 seconds, whenever the page response arrives.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				finishLoading();
			}
		}, 5000);
	}
}
