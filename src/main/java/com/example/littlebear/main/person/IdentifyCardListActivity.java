/*
 * Shows the user's ID cards in a list and lets the user add, edit or delete them; when the screen
 * is opened with a non-empty chooseIdCardExtra, the user can also pick an approved card for an
 * order. onResume clears the shared cards list and calls initData, which picks the endpoint and
 * calls loadCards. The loadCards response handler fills cards and attaches a fresh CardListAdapter
 * over that same list. Deleting a card posts to the server and then clears and reloads the list
 * the same way. Picking a card writes its id, number and name into static fields of
 * FirmOrderActivty and finishes this screen.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.entity.person.IDCard;
import com.example.littlebear.main.order.FirmOrderActivty;
import com.example.littlebear.network.ApiClient;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyCardListActivity extends BaseActivity {
    @Bind(R.id.list_identify)
    ListView listIdentify;
    @Bind(R.id.btn_add_identify)
    Button btnAddIdentify;

    /**
     * Built anew on every non-empty load. It holds the cards list object itself, so clearing cards
     * also empties what the adapter shows.
     */
    private IdentifyCardListActivity.CardListAdapter adapter;
    /**
     * Shared by the activity and the adapter. Each load appends to it, so it is cleared before
     * every reload, or rows would repeat.
     */
    private List<IDCard> cards = new ArrayList<>();
    /**
     * Holds the last card parsed in loadCards and is only used there as a temporary.
     */
    private IDCard currentCard;

    /**
     * Fetches cards from baseUrl and appends them to cards. The delivery-name parameter is added
     * only when baseUrl is the same string object as idCardInfoForNamePath, which is what initData
     * passes in choose mode. An empty data array leaves the adapter and the list as they were.
     */
    private void loadCards(String baseUrl){
        RequestParams params = new RequestParams();
        if(baseUrl == ApiConfig.idCardInfoForNamePath){
            params.put("DeliveryName", getIntent().getStringExtra(ApiConfig.chooseIdCardExtra));
        }

        ApiClient.getJson(baseUrl, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String msg) {
                super.handleFailureMessage(msg);
                showMessageDialog("提示",msg);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("对话列表",response.toString());
                try {
                    // Gson maps each element of data to an IDCard from its JSON text. A missing or
                    // non-array data field ends in the catch and adds nothing.
                    JSONArray data = response.getJSONArray("data");
                    Gson gson = new Gson();
                    if(data.length()>0){
                        for(int i=0;i<data.length();i++){
                            JSONObject item = data.getJSONObject(i);
                            currentCard = gson.fromJson(item.toString(),IDCard.class);
                            cards.add(currentCard);
                        }
                        // The adapter is created only after every item has been appended, so the
                        // list is set up once per response.
                        adapter = new CardListAdapter(cards, IdentifyCardListActivity.this);
                        listIdentify.setAdapter(adapter);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }
    /**
     * Posts the card id for deletion. On success it clears cards and calls initData to fetch the
     * list again, so the screen shows the server's state instead of removing the row locally. A
     * failure only shows a toast and leaves the list unchanged.
     */
    private void deleteCard(String id){
        RequestParams params = new RequestParams();
        params.put("idCardId",id);
        ApiClient.postJson(ApiConfig.deleteIdCardInfoPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String msg) {
                super.handleFailureMessage(msg);
                Toast.makeText(IdentifyCardListActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("对话列表",response.toString());
                if(cards.size()>0){
                    cards.clear();
                }
                initData();
                // Runs right after the reload request is sent, so it redraws the now-empty list.
                // The reloaded rows appear when the loadCards response sets a new adapter.
                adapter.notifyDataSetChanged();
            }

        });
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // A non-empty `chooseIdCardExtra` means the screen was opened to pick a card: cards are
        // then loaded by delivery name, and tapping a usable card returns it.
        if(getIntent().getStringExtra(ApiConfig.chooseIdCardExtra)!=null&&!getIntent().
                getStringExtra(ApiConfig.chooseIdCardExtra).equals("")){
            loadCards(ApiConfig.idCardInfoForNamePath);
        }else {
            loadCards(ApiConfig.idCardInfoPath);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_list);
        ButterKnife.bind(this);
        setTitleText(this,R.id.menu_title,"身份证管理");
        initBackButton(this);
    }

    /**
     * Runs on first show and again after returning from the add or edit screen, so the list is
     * refetched each time. The size check also guards adapter, because cards only becomes
     * non-empty after loadCards has set an adapter.
     */
    @Override
    protected void onResume(){
        super.onResume();
        if(cards.size()>0){
            cards.clear();
            adapter.notifyDataSetChanged();
        }
        initData();
    }

    @OnClick({R.id.btn_add_identify})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_add_identify:
                openActivity(IdentifyCardAddActivity.class);
                break;
        }
    }

    /**
     * Renders each IDCard row and attaches handlers that depend on its state. As the status texts
     * show, state 0 is pending review, 1 is usable and 2 is not usable.
     */
    public class CardListAdapter extends BaseAdapter{
        private List<IDCard> cards;
        private Context context;

        public CardListAdapter(List<IDCard> cards, Context context) {
            this.cards = cards;
            this.context = context;
        }

        /**
         * Caches the ViewHolder in the row view's tag, so the subview lookups run once per
         * inflated row and a recycled row reuses its holder.
         */
        private CardListAdapter.ViewHolder getHolder(View convertView){
            CardListAdapter.ViewHolder holder = (CardListAdapter.ViewHolder) convertView.getTag();
            if(holder == null){
                holder = new CardListAdapter.ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return cards==null?0:cards.size();
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * For states 0 to 2, both the edit button and the whole row get a listener, which replaces
         * any listener left from the recycled row's previous card. The delete button gets one on
         * every row. Each listener reads cards.get(position) when clicked, not when bound.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if(convertView==null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_identify, null);
            }

            CardListAdapter.ViewHolder holder = getHolder(convertView);
            if(cards.get(position).getState()==0){
                holder.stateText.setText("待审核");
                //待审核状态，不可编辑
                holder.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showMessageDialog("提示","审核中，请勿更改");
                    }
                });
            }else if(cards.get(position).getState()==1){
                holder.stateText.setText("可用");
                //审核通过，item可以点击选择，可编辑
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Selection only happens in choose mode. Outside it, a tap on a usable
                        // card does nothing.
                        if(getIntent().getStringExtra(ApiConfig.chooseIdCardExtra)!=null&&!getIntent().
                                getStringExtra(ApiConfig.chooseIdCardExtra).equals("")){
                            // The chosen card is handed back only through these static fields of
                            // FirmOrderActivty; no result intent is set before finish.
                            FirmOrderActivty.idCardId = cards.get(position).getID();
                            FirmOrderActivty.idCardNumber = cards.get(position).getIDCardNo();
                            FirmOrderActivty.idCardName = cards.get(position).getName();
                            finish();
                        }
                    }
                });
            }else if(cards.get(position).getState()==2){
                holder.stateText.setText("不可用");
                //审核未通过
            }
            // Usable and not-usable cards open the add screen prefilled with the card's fields,
            // which serves as the edit screen. Pending cards got a warning listener above instead.
            if(cards.get(position).getState()==1||cards.get(position).getState()==2){
                holder.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转到编辑界面
                        Intent intent = new Intent(IdentifyCardListActivity.this,IdentifyCardAddActivity.class);
                        intent.putExtra("ID",cards.get(position).getID());
                        intent.putExtra("Name",cards.get(position).getName());
                        intent.putExtra("IDCardNo",cards.get(position).getIDCardNo());
                        intent.putExtra("IDCardImageHead",cards.get(position).getIDCardImageHead());
                        intent.putExtra("IDCardImageTail",cards.get(position).getIDCardImageTail());
                        startActivity(intent);
                    }
                });
            }
            // Pending and not-usable rows answer a row tap with a prompt to pick a usable card.
            if(cards.get(position).getState()==0||cards.get(position).getState()==2){
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showMessageDialog("提示","请选择可用的身份证");
                    }
                });
            }
            // The number below keeps the first 6 characters and everything from index 14 on, with
            // eight stars between. For example, an 18-character number shows its first 6
            // characters, 8 stars and its last 4. A number shorter than 14 characters makes
            // substring throw.
            holder.nameText.setText(cards.get(position).getName());
            //隐藏中间部分身份证
            holder.cardNoText.setText(cards.get(position).getIDCardNo().substring(0,6)+"********"+cards.get(position).getIDCardNo().substring(14));
            //删除接口
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteCard(cards.get(position).getID());
                }
            });
            return convertView;
        }

        /**
         * Looks up the row's subviews once. It extends RecyclerView.ViewHolder but here is only
         * stored in the ListView row's tag.
         */
        class ViewHolder extends RecyclerView.ViewHolder{
            private TextView stateText;
            private TextView nameText;
            private TextView cardNoText;
            Button editButton;
            Button deleteButton;
            LinearLayout itemLayout;

            public ViewHolder(View view){
                super(view);
                stateText = view.findViewById(R.id.txt_state);
                nameText = view.findViewById(R.id.identify_name);
                cardNoText = view.findViewById(R.id.identify_card);
                editButton = view.findViewById(R.id.btn_identify_edit);
                deleteButton = view.findViewById(R.id.btn_identify_delete);
                itemLayout = view.findViewById(R.id.lin_item_identify);
            }

        }

    }
}
