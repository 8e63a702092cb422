/*
 * Shows shipment tracking for the order whose id comes in the orderId intent extra. loadLogistics
 * reads the carrier name and the comma-separated tracking codes, shows each code as a tag and
 * shows a trace for the first code. Tapping a tag calls loadTrace to fetch that code's trace. Both
 * handlers fill the shared logisticsList and attach a new TrackAdapter over it.
 */
package com.example.littlebear.main.order;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.littlebear.R;
import com.example.littlebear.adapter.TextListAdapter;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.entity.order.Logistics;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.widget.Tag.FlowTagLayout;
import com.example.littlebear.widget.Tag.OnTagClickListener;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *
 * 物流详情
 */
public class LogisticsDetailsActivity extends BaseActivity{
	@Bind(R.id.txt_logistics_name)
	TextView txtName;
	@Bind(R.id.txt_logistics_num)
	FlowTagLayout txtNum;
	@Bind(R.id.list_logistics)
	ListView listLogistics;
	private TrackAdapter trackAdapter;
	private TextListAdapter<String> tagAdapter;
	private Logistics currentLogistics;
	/**
	 * Holds the trace entries on screen. A tag tap clears it at once, and loadTrace clears it
	 * again when its answer arrives.
	 */
	private List<Logistics> logisticsList = new ArrayList<Logistics>();

	//按快递号获取物流跟踪信息
	private void loadTrace(String orderId,String logisticsCode){
		RequestParams params = new RequestParams();
		params.put("orderId",orderId);
		params.put("logisticsCode",logisticsCode);
		ApiClient.getJson(ApiConfig.expressInfoByCodePath,params,new ApiClient.ResponseHandler(this){

			@Override
			public void handleJsonResponse(JSONObject jsonObject) {
				super.handleJsonResponse(jsonObject);
				Log.e("对话列表",jsonObject.toString());
				try {
					// Each data entry is parsed by Gson into a Logistics. An empty array leaves
					// the list and adapter unchanged.
					JSONArray array = jsonObject.getJSONArray("data");
					Gson gson = new Gson();
					if(array.length()>0){
						if(array.length()>0){
							// Each answer replaces the shown trace, so two quick taps do not mix their entries.
							logisticsList.clear();
							for (int i = 0;i <array.length();i++ ){
								JSONObject item = array.getJSONObject(i);
								currentLogistics = gson.fromJson(item.toString(),Logistics.class);
								logisticsList.add(currentLogistics);
							}
							// A new adapter over the same list is attached on each response, so
							// the trace shows even if no adapter was set before.
							trackAdapter = new TrackAdapter(logisticsList,LogisticsDetailsActivity.this);
							listLogistics.setAdapter(trackAdapter);
							trackAdapter.notifyDataSetChanged();

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}


			@Override
			public void handleFailureMessage(String message) {
				super.handleFailureMessage(message);
				Toast.makeText(LogisticsDetailsActivity.this,message,Toast.LENGTH_SHORT).show();
			}
		});

	}

	//获取物流名称及快递号
	public void loadLogistics(final String orderId){

		RequestParams params = new RequestParams();
		params.put("orderId",orderId);
		ApiClient.getJson(ApiConfig.logisticsCodePath,params,new ApiClient.ResponseHandler(this){

			@Override
			public void handleJsonResponse(JSONObject jsonObject) {
				super.handleJsonResponse(jsonObject);
				Log.e("对话列表",jsonObject.toString());
				try {
					// The data object gives LogisticsCompany, LogisticsCode and, for a single
					// code, an Info array with its trace. A missing key throws JSONException,
					// which is only printed, and the remaining views stay unfilled.
					String codes = jsonObject.getJSONObject("data").getString("LogisticsCode");
					txtName.setText(jsonObject.getJSONObject("data").getString("LogisticsCompany"));
					List<String> list = new ArrayList<String>();
					// Several codes arrive comma-separated: "A1,B2" gives tags A1 and B2 plus a
					// second request for A1's trace. A single code uses the trace already in Info,
					// with no extra request.
					if(codes.indexOf(",")!=-1){
						String [] codeArray = codes.split(",");
						for(int i = 0;i<codeArray.length;i++){
							list.add(codeArray[i]);
						}
						loadTrace(orderId,codeArray[0]);
					}else {
						list.add(jsonObject.getJSONObject("data").getString("LogisticsCode"));
						JSONArray array = jsonObject.getJSONObject("data").getJSONArray("Info");
						Gson gson = new Gson();
						if(array.length()>0){
							for (int i = 0;i <array.length();i++ ){
								JSONObject item = array.getJSONObject(i);
								currentLogistics = gson.fromJson(item.toString(),Logistics.class);
								logisticsList.add(currentLogistics);
							}
							trackAdapter = new TrackAdapter(logisticsList,LogisticsDetailsActivity.this);
							listLogistics.setAdapter(trackAdapter);
							trackAdapter.notifyDataSetChanged();
						}
					}

					// The tags are rebuilt from this response, so they show exactly its codes in
					// the order received.
					tagAdapter = new TextListAdapter<String>(LogisticsDetailsActivity.this);
					tagAdapter.addItems(list);
					txtNum.setAdapter(tagAdapter);
					tagAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}


			@Override
			public void handleFailureMessage(String message) {
				super.handleFailureMessage(message);
				Toast.makeText(LogisticsDetailsActivity.this,message,Toast.LENGTH_SHORT).show();
			}
		});

	}
	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {
		// Without an orderId extra nothing is loaded, but the tag listener is still attached.
		if(getIntent().getStringExtra("orderId")!=null){
			loadLogistics(getIntent().getStringExtra("orderId"));
		}
		txtNum.setOnTagClickListener(new OnTagClickListener() {
			@Override
			public void onTagClick(FlowTagLayout parent, View view, int position) {
				// logisticsList only gains entries in blocks that then create trackAdapter, so a
				// non-empty list means the adapter exists.
				if(logisticsList.size()>0){
					logisticsList.clear();
					trackAdapter.notifyDataSetChanged();
				}
				// String.valueOf turns the tapped tag's item into the tracking code, and the order
				// id is read again from the intent.
				loadTrace(getIntent().getStringExtra("orderId"),String.valueOf(parent.getAdapter().getItem(position)));
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics_details);
		ButterKnife.bind(this);
		setTitleText(this,R.id.menu_title,"物流详情");
		initBackButton(this);
		initData();
	}

	/**
	 * Shows each Logistics as a row with its context text and time. It reads the list it was given
	 * directly, so changes to logisticsList appear after notifyDataSetChanged.
	 */
	public class TrackAdapter extends BaseAdapter{
		private List<Logistics> items;
		private Context context;

		public TrackAdapter(List<Logistics> items,Context context){
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates item_logistics only when no recycled row is supplied. It stores both
			// TextViews in a ViewHolder tag, so recycled rows skip findViewById.
			if(convertView == null){
				convertView = View.inflate(context, R.layout.item_logistics, null);
				holder = new ViewHolder();
				holder.addressView = (TextView)convertView.findViewById(R.id.txt_logistics_address);
				holder.timeView = (TextView)convertView.findViewById(R.id.txt_logistics_time);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.addressView.setText(items.get(position).getContext());
			holder.timeView.setText(items.get(position).getTime());
			return convertView;
		}
	}

	static class ViewHolder{
		TextView timeView;
		TextView addressView;
	}
}
