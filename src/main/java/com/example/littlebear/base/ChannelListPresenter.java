/*
 * Base activity that fetches the channel list for a top category and hands the parsed items to the
 * subclass. loadSecondList sends the two integers as request parameters. Its response handler
 * turns each element of the response's "data" array into a ChannelItem with Gson, then calls
 * showChannels once with the whole list.
 */
package com.example.littlebear.base;

import android.util.Log;

import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.entity.home.ChannelItem;
import com.example.littlebear.network.ApiClient;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChannelListPresenter extends BaseActivity {

    /**
     * Receives a new list for each response. It is never called with an empty list, because an
     * empty array skips the call.
     */
    public abstract void showChannels(List<ChannelItem> channelList);

    /**
     * Holds the last item parsed. Each loop pass overwrites it, so after a response of three items
     * it refers to the third.
     */
    private ChannelItem currentChannel;

    protected void loadSecondList(int topCategoryType, int fromType) {
        final RequestParams params = new RequestParams();
        params.put("topCategoryType", topCategoryType);
        params.put("fromType", fromType);

        ApiClient.getWithoutToken(ApiConfig.secondClassificationListPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String msg) {
                super.handleFailureMessage(msg);
                // A failure is shown in a modal dialog and is not passed to the subclass, so
                // showChannels is not called.
                showMessageDialog("提示", msg);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("GetSecondList", response.toString());
                try {
                    // A missing or non-array "data" key throws JSONException, which is caught
                    // below, and nothing is shown.
                    JSONArray jsonArray = response.getJSONArray("data");
                    Gson gson = new Gson();

                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject;
                        List<ChannelItem> channelList = new ArrayList<ChannelItem>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            currentChannel = gson.fromJson(jsonObject.toString(), ChannelItem.class);

                            channelList.add(currentChannel);
                        }
                        showChannels(channelList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * No-op setup hooks; a subclass that needs views or data overrides them.
     */
    @Override
    protected void initViews() {}

    @Override
    protected void initData() {}
}
