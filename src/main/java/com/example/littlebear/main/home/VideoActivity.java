/*
 * Shows a paged grid of videos fetched from the server, with pull-to-refresh and load-more.
 * onCreate binds views, attaches one VideoAdapter over the videos list and sets up listeners.
 * onResume then clears the grid and loads page 1. Each response appends parsed Video rows to
 * videos. When a page comes back empty, the handler tells the scroll view there is no more data,
 * and loading page 1 clears that state again. Tapping a video opens VideoDetailsActivity with its
 * id.
 */
package com.example.littlebear.main.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.littlebear.R;
import com.example.littlebear.adapter.VideoAdapter;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.entity.home.Video;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.widget.xgridview.CustomGridview;
import com.example.littlebear.widget.xgridview.CustomScrollView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends BaseActivity {

    /**
     * Page sent as "pageIndex". Refresh and onResume set it back to 1 and load-more increments it.
     */
    int pageIndex = 1;

    /**
     * Created once in initViews. Refresh, load-more, onResume and the response handler all notify
     * through it, so initViews must run before any of them.
     */
    private VideoAdapter adapter;
    private Handler handler = new Handler();
    /**
     * Holds the video most recently parsed in loadVideos. It is reassigned for each element.
     */
    private Video currentVideo;
    /**
     * Rows in load order; item clicks index into this list by grid position.
     */
    private List<Video> videos = new ArrayList<Video>();
    @Bind(R.id.grid_video)
    CustomGridview cusVideo;
    @Bind(R.id.refresh_view_video)
    CustomScrollView ptrVideo;

    private void setupListeners() {
        cusVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(VideoActivity.this,
                        VideoDetailsActivity.class);
                // The video's id is passed under the extra key ID.
                intent.putExtra("ID", videos.get(position).getId());
                startActivity(intent);
            }
        });
        ptrVideo.setOnRefreshListener(new CustomScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            // Waits 1500 ms off the UI thread; onPostExecute then resets and
                            // reloads on the UI thread.
                            Thread.sleep(1500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        if(videos.size()>0){
                            videos.clear();
                        }
                        // Returning to page 1 also makes loadVideos clear the no-more-data state.
                        pageIndex = 1;
                        loadVideos();
                        adapter.notifyDataSetChanged();
                        // The indicator stops after the request is issued, not after the response
                        // is handled.
                        ptrVideo.refreshFinish();
                    }
                }.execute();
            }
        });
        ptrVideo.setOnLoadListener(new CustomScrollView.OnLoadListener() {
            @Override
            public void onLoad() {
                //模拟加载网络数据
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            Thread.sleep(1500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Example: after pages 1 and 2 this asks for page 3. If page 3 is empty,
                        // the handler calls noMoreData and pageIndex stays 3.
                        pageIndex++;
                        loadVideos();
                        adapter.notifyDataSetChanged();
                        ptrVideo.loadMoreFinish();
                    }
                }.execute();
            }
        });
    }


    private void loadVideos() {
        // Only a page 1 load resets the no-more-data state, so after an empty page it holds until
        // a refresh or resume.
        if (pageIndex == 1) {
            ptrVideo.resetNoMoreData();
        }
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        ApiClient.getWithoutToken(ApiConfig.videoListPath,
                params, new ApiClient.ResponseHandler(this) {

                    @Override
                    public void handleFailureMessage(String message) {
                        super.handleFailureMessage(message);
                        Toast.makeText(VideoActivity.this, message,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void handleJsonResponse(JSONObject response) {
                        super.handleJsonResponse(response);
                        Log.e("GetAllProductsForSecond", response.toString());
                        try {
                            // A missing or non-array "data" throws a JSONException, which is
                            // printed and leaves videos unchanged.
                            JSONArray data = response.getJSONArray("data");
                            if (data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject thisJson = data.getJSONObject(i);
                                    // Each element goes through its JSON text into a Video, using
                                    // a new Gson for every element.
                                    Gson gson = new Gson();
                                    currentVideo = gson.fromJson(
                                            thisJson.toString(), Video.class);
                                    videos.add(currentVideo);

                                }
                                Log.e("video","<<<<<<<"+videos.size());
                                // A single notify runs after the whole page is appended.
                                adapter.notifyDataSetChanged();

                            } else {
                                // An empty page adds nothing and marks the end of data on
                                // ptrVideo.
                                ptrVideo.noMoreData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void initViews() {
        adapter = new VideoAdapter(videos,VideoActivity.this);
        cusVideo.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        setupListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_video);
        setTitleText(this, R.id.menu_title, "视频专区");
        initBackButton(this);
        // Views must be bound before initViews sets the adapter on cusVideo and initData attaches
        // listeners to both views.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume clears the grid and fetches again from page 1.
        if (videos.size() > 0) {
            videos.clear();
            adapter.notifyDataSetChanged();
        }
        pageIndex = 1;
        // The adapter already exists here, because onCreate ran initViews first.
        loadVideos();
    }
}
