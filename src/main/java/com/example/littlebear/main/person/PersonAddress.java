/*
 * Shows the user's delivery addresses in a list, and lets the user add, edit, delete or mark one
 * as default, or hand one back to FirmOrderActivty. Each onResume fetches the list from the server
 * and parses each JSON entry with Gson into addressList. That same list object is given to
 * AddressAdapter, so later clears and adds on addressList appear once notifyDataSetChanged is
 * called. Row controls in the adapter call deleteAddress or setDefaultAddress, or start
 * PersonAddressAdd, and both server calls end by refilling addressList.
 */
package com.example.littlebear.main.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.entity.person.Address;
import com.example.littlebear.main.order.FirmOrderActivty;
import com.example.littlebear.network.ApiClient;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址
 */
public class PersonAddress extends BaseActivity {

    @Bind(R.id.list_address)
    ListView listAddress;
    @Bind(R.id.add_adderss)
    Button btnAddress;
    /**
     * Shared with the adapter by reference. It only gains entries in callbacks that create the
     * adapter or already hold it, so adapter is non-null whenever this list is non-empty.
     */
    private List<Address> addressList = new ArrayList<>();
    /**
     * Holds the most recently parsed entry and is overwritten for each item of a loaded array.
     */
    private Address currentAddress;
    private AddressAdapter adapter;

    /**
     * Nothing to set up beyond the ButterKnife binding; the list itself is loaded from onResume.
     */
    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {

        // Sends an empty parameter set; the handler expects a JSON object whose data array holds
        // one object per address.
        RequestParams params = new RequestParams();
        ApiClient.getJson(ApiConfig.deliveryInfoPath, params, new ApiClient.ResponseHandler(PersonAddress.this) {
            @Override
            public void handleFailureMessage(String errorMessage) {
                super.handleFailureMessage(errorMessage);
                showMessageDialog("提示", errorMessage);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("对话列表", response.toString());

                try {
                    JSONArray data = response.getJSONArray("data");
                    Gson gson = new Gson();
                    // An empty data array leaves the adapter and the list view as they were. With
                    // entries, a new adapter is created and attached, wrapping the same
                    // addressList instance.
                    if (data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            currentAddress = gson.fromJson(jsonObject.toString(), Address.class);
                            addressList.add(currentAddress);
                        }
                        adapter = new AddressAdapter(addressList, PersonAddress.this);
                        listAddress.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData is not called here because onResume, which the framework runs after onCreate,
        // loads the list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_address);
        ButterKnife.bind(this);
        setTitleText(this, R.id.menu_title, "收货地址管理");
        initBackButton(this);
        initViews();
    }

    @OnClick(R.id.add_adderss)
    public void onClick(View view) {
        // Only the add button is wired to this method, so the switch has a single case.
        switch (view.getId()) {
            case R.id.add_adderss:
                //新增地址
                openActivity(PersonAddressAdd.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before the reload stops entries from the previous load from appearing twice
        // after returning from PersonAddressAdd. adapter is non-null here because the list only
        // has entries once an adapter exists.
        if (addressList.size() > 0) {
            addressList.clear();
            adapter.notifyDataSetChanged();
        }
        initData();
    }

    /**
     * 删除地址
     *
     * @param deliveryId 地址的ID
     */
    private void deleteAddress(String deliveryId) {
        RequestParams params = new RequestParams();
        params.put("deliveryId", deliveryId);
        ApiClient.postJson(ApiConfig.deleteDeliveryInfoPath, params, new ApiClient.ResponseHandler(PersonAddress.this) {
            @Override
            public void handleFailureMessage(String errorMessage) {
                super.handleFailureMessage(errorMessage);
                showMessageDialog("提示", errorMessage);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("对话列表", response.toString());
                // The list is emptied and a new fetch is started. initData runs asynchronously, so
                // the notify that follows redraws the emptied list, and the fetched rows arrive
                // later through initData's own callback.
                if (addressList.size() > 0) {
                    addressList.clear();
                }
                initData();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置默认地址
     *
     * @param deliveryId 地址的ID
     */
    private void setDefaultAddress(String deliveryId) {
        RequestParams params = new RequestParams();
        params.put("deliveryId", deliveryId);
        ApiClient.postJson(ApiConfig.setDefaultDeliveryPath, params, new ApiClient.ResponseHandler(PersonAddress.this) {
            @Override
            public void handleFailureMessage(String errorMessage) {
                super.handleFailureMessage(errorMessage);
                showMessageDialog("提示", errorMessage);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("对话列表", response.toString());
                try {
                    // Unlike delete, this response carries the updated address array itself. The
                    // list is rebuilt from it in place and the existing adapter is notified, with
                    // no new fetch.
                    JSONArray data = response.getJSONArray("data");
                    if (addressList.size() > 0) {
                        addressList.clear();
                    }
                    Gson gson = new Gson();
                    if (data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            currentAddress = gson.fromJson(jsonObject.toString(), Address.class);
                            addressList.add(currentAddress);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Adapter over a list it does not copy; the activity changes that list and then calls
     * notifyDataSetChanged. Row listeners capture the position and read addresses only when
     * clicked.
     */
    public class AddressAdapter extends BaseAdapter {

        private List<Address> addresses;
        private Context context;


        public AddressAdapter(List<Address> addresses, Context context) {
            this.addresses = addresses;
            this.context = context;
        }

        /**
         * Caches the holder in the row view's tag so the findViewById lookups run once per
         * inflated row; a recycled convertView returns its stored holder.
         */
        private AddressViewHolder getViewHolder(View convertView) {
            AddressViewHolder holder = (AddressViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new AddressViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }

        @Override
        public int getCount() {
            return addresses == null ? 0 : addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id because rows have no stable ids of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated without a parent, and recycled views are reused as they come.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
            }
            final AddressViewHolder holder = getViewHolder(convertView);
            holder.nameView.setText(addresses.get(position).getName());
            holder.addressView.setText(addresses.get(position).getRegion() + " " + addresses.get(position).getAddress());

            // Masks the phone to the first three characters plus those from index seven on; e.g.
            // 12345678901 becomes 123****8901. A number shorter than seven characters makes
            // substring throw.
            holder.phoneView.setText(addresses.get(position).getTelephoneNumber().substring(0, 3) + "****" + addresses.get(position).getTelephoneNumber().substring(7));
            // isDefault equal to 0 means not default; any other value shows the box checked with
            // the default label.
            if (addresses.get(position).getIsDefault() == 0) {
                holder.defaultCheck.setChecked(false);
                holder.defaultCheck.setText("设为默认地址");
            } else {
                holder.defaultCheck.setChecked(true);
                holder.defaultCheck.setText("默认地址");
            }
            // Listeners are set again on each bind because a recycled row still carries the
            // listeners for an earlier position.
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passing ID puts PersonAddressAdd into edit mode, and these extra keys must
                    // match the ones it reads.
                    Intent intent = new Intent(PersonAddress.this, PersonAddressAdd.class);
                    intent.putExtra("ID", addresses.get(position).getID());
                    intent.putExtra("Name", addresses.get(position).getName());
                    intent.putExtra("Region", addresses.get(position).getRegion());
                    intent.putExtra("Address", addresses.get(position).getAddress());
                    intent.putExtra("TelephoneNumber", addresses.get(position).getTelephoneNumber());
                    intent.putExtra("PostCode", addresses.get(position).getPostCode());
                    startActivity(intent);
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteAddress(addresses.get(position).getID());
                }
            });
            // The checkbox's own toggle is not used as state. The click sends a request, and the
            // box is redrawn from isDefault once the server's list comes back.
            holder.defaultCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setDefaultAddress(addresses.get(position).getID());
                }
            });
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row tap only acts when this screen was opened with a non-empty
                    // chooseAddressExtra. It then hands the chosen address to FirmOrderActivty
                    // through static fields and closes. Otherwise the tap does nothing.
                    if (getIntent().getStringExtra(ApiConfig.chooseAddressExtra) != null && !getIntent().getStringExtra(ApiConfig.chooseAddressExtra).equals("")) {
                        FirmOrderActivty.addressId = addresses.get(position).getID();
                        FirmOrderActivty.addressName = addresses.get(position).getName();
                        FirmOrderActivty.addressPhone = addresses.get(position).getTelephoneNumber();
                        FirmOrderActivty.addressDetail = addresses.get(position).getRegion() + addresses.get(position).getAddress();
                        finish();
                    }
                }
            });
            return convertView;
        }

        /**
         * RecyclerView.ViewHolder serves only as a container for the row's child views; the
         * ListView never uses it as a holder.
         */
        class AddressViewHolder extends RecyclerView.ViewHolder {

            private TextView nameView;
            private TextView addressView;
            private TextView phoneView;
            CheckBox defaultCheck;
            Button editButton;
            Button deleteButton;
            LinearLayout itemLayout;

            public AddressViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.address_name);
                addressView = itemView.findViewById(R.id.address);
                phoneView = itemView.findViewById(R.id.address_phone);
                defaultCheck = itemView.findViewById(R.id.item_check);
                editButton = itemView.findViewById(R.id.btn_item_edit);
                deleteButton = itemView.findViewById(R.id.btn_item_delete);
                itemLayout = itemView.findViewById(R.id.lin_item_address);
            }
        }


    }
}
