/*
 * Shows the user's invitation summary, one row per invited user with nickname, rebate order count
 * and total rebate. initData first attaches an adapter that wraps this activity's own invitations
 * list, then fetches the summary. The response handler appends each parsed entry to that same list
 * and notifies the adapter, so rows appear without building a new adapter. setupAdapter has to run
 * before loadInvitations because the handler calls adapter.notifyDataSetChanged.
 */
package com.example.littlebear.main.person;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.entity.person.Invitation;
import com.example.littlebear.network.ApiClient;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请明细
 */
public class InvitationDetailsActivity extends BaseActivity {

    @Bind(R.id.list_invitation)
    ListView listInvitation;

    private InvitationAdapter adapter;
    /**
     * Holds the last entry parsed from the response; each pass of the loop overwrites it.
     */
    private Invitation currentInvitation;
    /**
     * Shared by reference with the adapter, so whatever is added here is what the list shows.
     */
    private LinkedList<Invitation> invitations = new LinkedList<>();

    @Override
    protected void initViews() {

    }

    private void setupAdapter() {
        adapter = new InvitationAdapter(invitations, this);
        listInvitation.setAdapter(adapter);
    }

    /**
     * Sends an empty parameter set.
     */
    private void loadInvitations() {
        RequestParams params = new RequestParams();
        ApiClient.getJson(ApiConfig.invitationSummaryListPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String msg) {
                super.handleFailureMessage(msg);
                showMessageDialog("提示", msg);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("对话列表", response.toString());
                try {
                    // getJSONArray throws JSONException when "data" is missing or is not an array;
                    // the catch below only prints the trace, and the list stays as it was.
                    JSONArray jsonArray = response.getJSONArray("data");

                    // An empty array skips the refresh and leaves any existing rows untouched.
                    if (jsonArray != null && jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            // Each array element is turned back into a string so that Gson can map
                            // its fields onto Invitation.
                            currentInvitation = gson.fromJson(jsonObject.toString(), Invitation.class);
                            invitations.add(currentInvitation);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData() {
        setupAdapter();
        loadInvitations();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_invitation_details);
        setTitleText(this,R.id.menu_title,"邀请明细");
        initBackButton(this);
        // Binding happens before initData, because setupAdapter uses listInvitation.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    public class InvitationAdapter extends BaseAdapter {

        private List<Invitation> items;
        private Context context;

        public InvitationAdapter(List<Invitation> items, Context context) {
            this.items = items;
            this.context = context;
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
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A null convertView means there is no row to reuse, so a new row is inflated and its
            // three text views are cached in a ViewHolder tag; recycled rows take the holder from
            // the tag and skip the lookups.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_invitation_details, null);
                holder = new ViewHolder();
                holder.nameView = convertView.findViewById(R.id.txt_invitation_name);
                holder.numView = convertView.findViewById(R.id.txt_invitation_num);
                holder.totalView = convertView.findViewById(R.id.txt_invitation_total);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(items.get(position).getNickName());
            // String.valueOf turns the count into text, so a numeric value is not handed to
            // setText's resource-id overload.
            holder.numView.setText(String.valueOf(items.get(position).getRebateOrderCount()));
            // Prefixes the yuan sign; for example, a total of 12.5 shows as "￥12.5".
            holder.totalView.setText("￥" + items.get(position).getTotalRebate());

            return convertView;
        }
    }


    static class ViewHolder {
        TextView nameView;
        TextView numView;
        TextView totalView;
    }
}
