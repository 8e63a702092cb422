/*
 * Runs the search screen, which shows API-supplied keyword suggestions and saved search history as
 * tag lists and opens SearchProductActivity for a chosen or typed keyword. onCreate binds the
 * views, initViews wires the tag clicks and starts the suggestion request, and initData sets up
 * the keyboard search action. History is read through keywordLoader, inherited from BaseActivity,
 * on every onResume, so keywords saved before leaving the screen appear on return. A suggested tag
 * or typed text is stored before the search starts; a history tag searches without being stored
 * again.
 */
package com.example.littlebear.main;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.entity.KeyWord;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.utils.ClearEditText;
import com.example.littlebear.widget.Tag.FlowTagLayout;
import com.example.littlebear.widget.Tag.OnTagClickListener;
import com.example.littlebear.adapter.TextListAdapter;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
    @Bind(R.id.rel_search_history)    LinearLayout relHistory;
    @Bind(R.id.img_search_delete)     ImageView SearchDelete;
    @Bind(R.id.flowlayout_history)    FlowTagLayout mFlowLayoutHistory;
    @Bind(R.id.flowlayout)            FlowTagLayout mFlowLayout;
    @Bind(R.id.edt_search)            ClearEditText edtSearch;
    @Bind(R.id.txt_search_cancel)     TextView txtSearch;//取消搜索
    private TextListAdapter<String> historyAdapter, keyWordAdapter;
    private List<KeyWord> keyWords = new ArrayList<KeyWord>();
    private KeyWord currentKeyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must come after setContentView so the views exist, and before initViews and
        // initData, which dereference them.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every stored row is reloaded on each resume, and each row's map is read under the
        // "keyword" column that addKeyword writes.
        ArrayList<HashMap<String, String>> keywords = keywordLoader.selectListByWhere(null, null, 0, 0);
        if (keywords.size() > 0) {
            relHistory.setVisibility(View.VISIBLE);
            // A new adapter is built on every resume, so tags don't pile up across resumes; two
            // stored rows give exactly two history tags.
            historyAdapter = new TextListAdapter<String>(this);
            List<String> data = new ArrayList<String>();
            for (int i = 0; i < keywords.size(); i++) {
                data.add(keywords.get(i).get("keyword"));
            }
            historyAdapter.addItems(data);
            mFlowLayoutHistory.setAdapter(historyAdapter);
            historyAdapter.notifyDataSetChanged();
        }else {
            // With no rows, the whole history block, including its delete icon, is hidden.
            relHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * 将搜索关键字存入数据库
     */
    private void addKeyword(String keyword) {
        boolean inserted;
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        long result = keywordLoader.insert(values);
        // An insert result above 0 counts as success. The outcome is only logged and never blocks
        // the search that follows.
        inserted = result > 0;
        if (inserted) {
            Log.e("add", "success");
        } else {
            Log.e("add", "error");
        }
    }

    /**
     * 根据关键字开始搜索
     */
    private void startProductSearch(String keyWord) {
        Intent intent = new Intent(this, SearchProductActivity.class);
        // The receiving activity must read the keyword under the same ApiConfig.searchKeywordExtra key.
        intent.putExtra(ApiConfig.searchKeywordExtra, keyWord);
        startActivity(intent);
    }

    /**
     * 从api获取全部搜索关键字
     */
    private void loadKeyWords() {
        // The request carries no parameters and is sent without a token.
        RequestParams params = new RequestParams();
        ApiClient.getWithoutToken(ApiConfig.allKeyWordsPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String message) {
                super.handleFailureMessage(message);
                // The handler's failure message is shown to the user in a dialog.
                showMessageDialog("提示", message);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("GetAllKeyWord", response.toString());
                try {
                    JSONArray jsonArray = response.getJSONArray("data");
                    Gson gson = new Gson();
                    // An empty data array leaves the suggestion layout with no adapter at all.
                    if (jsonArray.length() > 0) {
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject keyWordJson = jsonArray.getJSONObject(j);
                            // currentKeyWord ends up holding the last parsed entry, and each entry
                            // is also appended to keyWords.
                            currentKeyWord = gson.fromJson(keyWordJson.toString(), KeyWord.class);
                            // keyWords is a field that is only appended to here; within this
                            // activity, loadKeyWords runs once, from initViews.
                            keyWords.add(currentKeyWord);
                        }
                        keyWordAdapter = new TextListAdapter<String>(SearchActivity.this);
                        List<String> data = new ArrayList<String>();
                        for (int i = 0; i < keyWords.size(); i++) {
                            data.add(keyWords.get(i).getName());
                        }
                        keyWordAdapter.addItems(data);
                        mFlowLayout.setAdapter(keyWordAdapter);
                        keyWordAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    protected void initViews() {

        mFlowLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // The tag text comes from the adapter via String.valueOf. It is saved to history
                // first, then searched.
                addKeyword(String.valueOf(parent.getAdapter().getItem(position)));
                startProductSearch(String.valueOf(parent.getAdapter().getItem(position)));
            }
        });

        mFlowLayoutHistory.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // History tags are already stored, so they go straight to the search.
                startProductSearch(String.valueOf(parent.getAdapter().getItem(position)));
            }
        });
        // The request starts only after both tag listeners are set, so the suggestions are
        // clickable as soon as the adapter arrives.
        loadKeyWords();
    }

    @Override
    protected void initData() {
        // Sets the keyboard's action key to search, which is the action id checked below.
        edtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Any other action returns false, leaving default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The trimmed text is stored and searched as is, including when it is empty.
                    addKeyword(edtSearch.getText().toString().trim());
                    startProductSearch(edtSearch.getText().toString().trim());
                    handled = true;
                }
                return handled;
            }
        });
    }

    @OnClick({R.id.img_search_delete, R.id.txt_search_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_search_delete:        //清除搜索记录
                // History is cleared through keywordLoader and the block is hidden at once; the
                // stale adapter is left alone because onResume rebuilds it.
                keywordLoader.deleteAll("get_all_keyword");
                relHistory.setVisibility(View.GONE);
                break;
            case R.id.txt_search_cancel:    //取消
                // The field is cleared and the activity finishes, returning to the previous
                // screen.
                edtSearch.setText("");
                finish();
                break;
        }
    }
}
