/*
 * Shows the user's balance and a grid of recharge tiers, and pays for the chosen tier through the
 * Alipay SDK. onResume clears the tier list, reloads balance and tiers, and queries whether a pay
 * password exists. Tapping a tier records its index; the recharge button then requires the
 * inherited pay-password flag and a selection before submitRecharge asks the server for an order
 * string. That string is paid with PayTask on a worker thread, the result returns through
 * payHandler, and a success status makes checkPayResult send the signed payment response back to
 * the server.
 */
package com.example.littlebear.main.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.entity.person.Recharge;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.utils.PayResult;
import com.example.littlebear.utils.crop.AuthResult;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */

public class RechargeActivity extends BaseActivity {

    @Bind(R.id.grid_recharge)
    GridView mRecharge;

    @Bind(R.id.txt_balance)
    TextView tBalance;

    @Bind(R.id.menu_click)
    Button mClick;

    @Bind(R.id.btn_recharge_type)
    Button btnRecharge;

    int pageIndex = 1;

    /**
     * Index into rechargeList of the tapped tier; it is only meaningful while itemSelected is
     * true.
     */
    private int selectedIndex;
    /**
     * Set by a grid tap and cleared in onResume when the list is rebuilt, so an index into an old
     * list is not submitted.
     */
    private boolean itemSelected = false;
    private RechargeAdapter rechargeAdapter;
    private Recharge currentRecharge;
    /**
     * Backing list shared by reference with the grid adapter and filled by loadRechargeList.
     */
    private LinkedList<Recharge> rechargeList = new LinkedList<>();

    public class RechargeAdapter extends BaseAdapter {
        private List<Recharge> rechargeItems;
        private Context context;

        public RechargeAdapter(List<Recharge> rechargeItems, Context context) {
            this.rechargeItems = rechargeItems;
            this.context = context;
        }

        @Override
        public int getCount() {
            return this.rechargeItems.size();
        }

        @Override
        public Object getItem(int position) {
            return this.rechargeItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            RechargeViewHolder holder;
            if(convertView == null) {
                convertView = View.inflate(this.context, R.layout.item_recharge, null);
                holder = new RechargeViewHolder();
                holder.amountView = convertView.findViewById(R.id.recharge_num);
                holder.giveView = convertView.findViewById(R.id.recharge_give);
                convertView.setTag(holder);
            } else {
                holder = (RechargeViewHolder) convertView.getTag();
            }
            // The first text is built from getDonation() followed by + amount, and the second
            // shows the amount alone.
            int amount = this.rechargeItems.get(position).getAmount();
            holder.amountView.setText(this.rechargeItems.get(position).getDonation()+amount+"");
            holder.giveView.setText(""+this.rechargeItems.get(position).getAmount());
            return convertView;
        }
    }

    static class RechargeViewHolder {
        TextView amountView;
        TextView giveView;
    }

    /**
     * Created on the main thread along with the activity, so handleMessage runs there even though
     * payment results are sent from a worker thread; what 1 carries a payment result map and what
     * 2 an authorization result map.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // The unchecked cast relies on message 1 carrying the map produced by payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status 9000 shows a toast and then forwards the result string to
                    // checkPayResult; 8000 shows a pending-confirmation toast, and any other
                    // status shows only a toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RechargeActivity.this, "", Toast.LENGTH_SHORT).show();
                        checkPayResult(resultInfo);
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(RechargeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(RechargeActivity.this, "", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case 2: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(RechargeActivity.this, "" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RechargeActivity.this, "" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Rebuilds the request from the payment result JSON: the fields of the nested response object,
     * which arrives as a string and is parsed a second time, plus sign and sign_type from the
     * outer object.
     */
    private void checkPayResult(String result) {
        RequestParams params = new RequestParams();
        try {
            JSONObject json = new JSONObject(result);
            JSONObject payResponse = new JSONObject(json.getString("alipay_trade_app_pay_response"));

            params.put("code", payResponse.getString("code"));
            params.put("msg", payResponse.getString("msg"));
            params.put("app_id", payResponse.getString("app_id"));
            params.put("auth_app_id", payResponse.getString("auth_app_id"));
            params.put("charset", payResponse.getString("charset"));
            params.put("timestamp", payResponse.getString("timestamp"));
            params.put("total_amount", payResponse.getString("total_amount"));
            params.put("trade_no", payResponse.getString("trade_no"));
            params.put("seller_id", payResponse.getString("seller_id"));
            params.put("out_trade_no", payResponse.getString("out_trade_no"));
            params.put("sign", json.getString("sign"));
            params.put("sign_type", json.getString("sign_type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server's reply to this check is only logged.
        ApiClient.getJson(ApiConfig.rechargeReturnUrlCheckPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String error) {
                super.handleFailureMessage(error);
                showMessageDialog("", error);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("GetReturnUrlCheck", response.toString());
            }
        });

    }

    private void initAdapter() {
        this.rechargeAdapter = new RechargeAdapter(rechargeList, this);
        this.mRecharge.setAdapter(this.rechargeAdapter);
    }

    /**
     * Precondition: itemSelected is true, so selectedIndex points into the current rechargeList;
     * onClick checks this before calling.
     */
    private void submitRecharge() {
        RequestParams params = new RequestParams();
        // Tier id, amount and donation come from the selected tier, and Type is sent as the fixed
        // value 0.
        params.put("chargeLevelId", rechargeList.get(selectedIndex).getId());
        params.put("Type", "0");
        params.put("Amount", rechargeList.get(selectedIndex).getAmount());
        params.put("Donation", rechargeList.get(selectedIndex).getDonation());
        ApiClient.postJson(ApiConfig.createRechargeOrderPublicPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String error) {
                super.handleFailureMessage(error);
                showMessageDialog("", error);
            }
            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("", response.toString());
                try {
                    JSONObject data = response.getJSONObject("data");
                    final String orderString = data.getString("OrderString");
                    // Payment starts only for a non-empty order string; otherwise the response is
                    // ignored.
                    if (orderString != null && !orderString.equals("")) {

                        // payV2 runs on a new thread so the blocking payment call stays off the
                        // main thread; its result map is passed to payHandler as message 1.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(RechargeActivity.this);
                                Map<String, String> result = alipay.payV2(orderString, true);
                                Log.e("", result.toString());
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                payHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        // The thread is not kept; the activity learns the outcome only through
                        // payHandler.
                        payThread.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadBalance() {
        RequestParams params = new RequestParams();
        ApiClient.getJson(ApiConfig.myBalancePath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String error) {
                super.handleFailureMessage(error);
                showMessageDialog("", error);
            }
            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("", response.toString());
                try {
                    JSONObject data = response.getJSONObject("data");
                    // The balance label changes only when data is a non-empty object; otherwise
                    // the previous text remains.
                    if(data != null && data.length() > 0) {
                        tBalance.setText(data.getString("Balance")+"");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadRechargeList() {
        RequestParams params = new RequestParams();
        ApiClient.getWithoutToken(ApiConfig.rechargeLevelListPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String error) {
                super.handleFailureMessage(error);
                showMessageDialog("", error);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("", response.toString());
                try {
                    JSONArray array = response.getJSONArray("data");
                    // Tiers are appended, so the list must have been cleared first; onResume does
                    // that before calling here.
                    if(array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            Gson gson = new Gson();
                            currentRecharge = gson.fromJson(item.toString(), Recharge.class);
                            rechargeList.add(currentRecharge);
                        }
                        // Notifying once after all items are added redraws the grid a single time
                        // per response.
                        rechargeAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        this.mClick.setText("");
    }

    @Override
    protected void initData() {
        this.initAdapter();
        // A tap only records the position; nothing is submitted until the recharge button is
        // pressed.
        this.mRecharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemSelected = true;
                selectedIndex = position;
            }
        });
    }

    /**
     * Reached through the binder's debounced listeners for both buttons; the menu button opens
     * RechargeDetailActivity and the recharge button starts the payment checks.
     */
    @OnClick({R.id.menu_click,R.id.btn_recharge_type})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_click:
                openActivity(RechargeDetailActivity.class);
                break;
            case R.id.btn_recharge_type:
                Log.e("choice", ""+this.mRecharge.getFocusedChild());
                Log.e("IsHadPayPassword", ""+this.hasPayPassword);
                // hasPayPassword is the inherited flag read here; it is checked before the
                // selection, so a user without a pay password is sent to set one first.
                if(this.hasPayPassword) {
                    if(itemSelected) {
                        submitRecharge();
                    } else {
                        showMessageDialog("", "");
                    }
                } else {
                    final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                    // Not cancelable, so the dialog closes only through its buttons; the positive
                    // one opens PaymentActivity.
                    builder.setTitle("").setMessage("您还未设置支付密码，是否设置？").setCancelable(false);
                    builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openActivity(PaymentActivity.class);
                            builder.create().dismiss();
                        }
                    });
                    builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            builder.create().dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Views are bound before initViews and initData, which use mClick and mRecharge; the first
     * data load happens in onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_recharge);
        setTitleText(this, R.id.menu_title, "");
        initBackButton(this);
        ButterKnife.bind(this);
        this.initViews();
        this.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before the reload keeps tiers from being listed twice when returning to the
        // screen, and the selection is dropped along with the old list.
        if(rechargeList.size() > 0) {
            rechargeList.clear();
            rechargeAdapter.notifyDataSetChanged();
            itemSelected = false;
        }
        this.loadBalance();
        this.loadRechargeList();
        // The pay-password query is repeated on every resume, including after returning from
        // PaymentActivity.
        this.queryHadPayPassword();
    }
}
