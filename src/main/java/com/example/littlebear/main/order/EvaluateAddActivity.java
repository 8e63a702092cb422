/*
 * Lets the user write one review for each product in an order and submits all of them together.
 * initViews asks the presenter base class to load the order named by the "orderId" extra.
 * showOrderDetail receives that response, turns its ProductList into AddEvaluate entries and shows
 * them through EvaluateAdapter. Each row's text field writes back into its entry, so evaluates
 * holds the typed text. The submit button, wired in initData, checks that every entry has text and
 * then posts one JSON body with the order id and each product's id and content.
 */
package com.example.littlebear.main.order;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.entity.order.AddEvaluate;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.base.OrderDetailPresenter;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateAddActivity extends OrderDetailPresenter {
    private List<Map<String, Object>> itemMaps = new ArrayList<>();
    private EvaluateAdapter adapter;
    /**
     * Holds one entry per product in the order and is shared with the adapter. Row edits write
     * their text into these objects, and submission reads from them.
     */
    private List<AddEvaluate> evaluates = new ArrayList<>();
    private AddEvaluate currentEvaluate;
    @Bind(R.id.list_evaluate_add)
    ListView listEvaluate;
    @Bind(R.id.menu_click)
    Button btnClick;

    @Override
    protected void initViews() {
        // Without an orderId extra nothing is loaded and the list stays empty, so the submit
        // button does nothing.
        if (getIntent().getStringExtra("orderId") != null) {
            loadOrderDetail(getIntent().getStringExtra("orderId"));
        }
    }

    @Override
    protected void initData() {
        btnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first entry with empty text and names that product. For example,
                // with two products and the second left blank, it shows that product's name
                // followed by 尚未评价, and nothing is sent.
                if (evaluates.size() > 0) {
                    for (int i = 0; i < evaluates.size(); i++) {
                        if (evaluates.get(i).getText() == null || evaluates.get(i).getText().equals("")) {
                            showMessageDialog("提示", evaluates.get(i).getProductName() + "尚未评价");
                            return;
                        }
                    }
                    submitEvaluates();

                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_add);
        // Binding has to happen before btnClick.setText and before initViews and initData use the
        // views.
        ButterKnife.bind(this);
        setTitleText(this, R.id.menu_title, "评价");
        initBackButton(this);
        btnClick.setText("提交");
        initViews();
        initData();
    }

    @Override
    public void showOrderDetail(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // A code of 0 means success. Any other code, or a body that fails to parse, shows the
            // same failure message.
            if (object.getInt("code") == 0) {
                JSONObject dataObject = object.getJSONObject("data");
                JSONArray jsonArray = dataObject.getJSONArray("ProductList");
                Gson gson = new Gson();
                // An empty ProductList leaves the adapter unset and the list empty.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        currentEvaluate = gson.fromJson(jsonObject.toString(), AddEvaluate.class);
                        evaluates.add(currentEvaluate);
                    }
                    adapter = new EvaluateAdapter(evaluates, EvaluateAddActivity.this);
                    listEvaluate.setAdapter(adapter);
                }
            } else {
                showMessageDialog("提示", "获取数据失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showMessageDialog("提示", "获取数据失败");
        }

    }

    private void submitEvaluates() {
        JSONObject object = new JSONObject();
        StringEntity entity;
        try {
            JSONArray jsonArray = new JSONArray();//定义数组
            if (evaluates.size() > 0) {
                String valueString = "";
                for (int i = 0; i < evaluates.size(); i++) {
                    JSONObject productJson = new JSONObject();
                    // Each product becomes an object with ProductId and Content fields. The final
                    // body has the form {"OrderId": ..., "ProductIdList": [...]}.
                    productJson.put("ProductId", evaluates.get(i).getProductId());
                    productJson.put("Content", evaluates.get(i).getText());
                    jsonArray.put(productJson);
                    object.put("OrderId", getIntent().getStringExtra("orderId"));
                    object.put("ProductIdList", jsonArray);
                    // After the loop, valueString holds the object as it stands once the last
                    // product has been added.
                    valueString = object.toString();
                }
                Log.e("<","生成的json串为:" + valueString);
                try {
                    entity = new StringEntity(valueString, "utf-8");
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                    entity = null;
                }
                // Every overridden callback below calls hideLoading: on success, and on failure
                // with a JSON or a text body.
                showLoading("请求提交中, 请稍候...");
                // JsonHttpResponseHandler routes a failure with a JSON body to the first onFailure
                // and one with a non-JSON body to the second.
                ApiClient.sendEntity(this,ApiConfig.addCommentPath,entity, "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        hideLoading();
                        Log.e("error",statusCode + "");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        hideLoading();
                        Log.e("error",statusCode + "");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("PostCreateOrder", response.toString());
                        hideLoading();
                        try {
                            JSONObject result = new JSONObject(response.toString());
                            // Only a code of 0 closes the screen. Otherwise the server's codeMsg
                            // is shown and the user can submit again.
                            if (result.getInt("code") == 0) {
                                finish();
                            } else {
                                showMessageDialog("提示", result.getString("codeMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }


                });

            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Caches a row's views in the row's tag, so a recycled row skips findViewById.
     */
    public final class ViewHolder {
        ImageView imageView;
        TextView titleView;
        public EditText editText;
    }

    /**
     * Leaves only afterTextChanged to implement, which the adapter uses to copy the typed text
     * into the entry.
     */
    public abstract class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    }

    /**
     * Binds AddEvaluate entries to rows that show an image, the product name and an editable text
     * field. The text and the focused row are stored in the entries themselves, so they survive
     * row recycling.
     */
    public class EvaluateAdapter extends BaseAdapter {
        private List<AddEvaluate> items;
        private Context context;

        public EvaluateAdapter(List<AddEvaluate> items, Context context) {
            this.context = context;
            this.items = items;
        }

        /**
         * Afterwards exactly one entry is marked as focused, so getView can give focus back to the
         * right row when views are rebound. position must be a valid index.
         */
        private void setFocusedPosition(int position) {
            for (AddEvaluate evaluate : items) {
                evaluate.setFocus(false);
            }
            items.get(position).setFocus(true);
        }

        public AddEvaluate getEvaluate(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getEvaluate(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_evaluate, parent, false);
                holder.editText = (EditText) convertView.findViewById(R.id.edit_add_evaluate);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image_evaluate);
                holder.titleView = (TextView) convertView.findViewById(R.id.edit_title_evaluate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Log.e("rupian","" + items.get(position).getProductImage());
            holder.titleView.setText(items.get(position).getProductName());
            // The entry's image path is appended to ApiConfig.baseUrl to form the URL that Glide
            // loads.
            Glide.with(context).load(ApiConfig.baseUrl + items.get(position).getProductImage()).into(holder.imageView);
            final AddEvaluate evaluate = items.get(position);
            // A recycled view still carries the watcher of its previous item as its tag
            if (holder.editText.getTag() instanceof TextWatcher) {
                holder.editText.removeTextChangedListener((TextWatcher) holder.editText.getTag());
            }
            // The text is restored before the new watcher is attached, so restoring it does not
            // write back into the entry.
            if (!TextUtils.isEmpty(evaluate.getText())) {
                holder.editText.setText(evaluate.getText());
            } else {
                holder.editText.setText("");
            }
            // Focus follows the entry's flag rather than the recycled view, and the cursor goes to
            // the end of the text; for example, a 5-character text puts it at 5.
            if (evaluate.isFocus()) {
                if (!holder.editText.isFocused()) {
                    holder.editText.requestFocus();
                }
                CharSequence text = evaluate.getText();
                holder.editText.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
            } else if (holder.editText.isFocused()) {
                holder.editText.clearFocus();
            }
            final ViewHolder viewHolder = holder;
            holder.editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Acts only when the finger lifts. Marking this entry as focused first means a
                    // later rebind keeps focus on this row.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        boolean focus = evaluate.isFocus();
                        setFocusedPosition(position);
                        if (!focus && !viewHolder.editText.isFocused()) {
                            viewHolder.editText.requestFocus();
                            viewHolder.editText.onWindowFocusChanged(true);
                        }
                    }
                    // Returning false lets the EditText handle the touch normally, for example to
                    // place the cursor.
                    return false;
                }
            });
            // Captures this position's entry through the final variable evaluate, so typing
            // updates only that product's text.
            SimpleTextWatcher watcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (TextUtils.isEmpty(editable)) {
                        evaluate.setText("");
                    } else {
                        evaluate.setText(String.valueOf(editable));
                    }
                }
            };
            holder.editText.addTextChangedListener(watcher);
            // Without this tag, the next rebind could not remove the watcher. One view would then
            // collect watchers for several entries, and typing would overwrite the text of all of
            // them.
            holder.editText.setTag(watcher);
            return convertView;
        }
    }
}
