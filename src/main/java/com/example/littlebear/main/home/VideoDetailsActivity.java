/*
 * Shows one video entry. It fetches the entry by the "ID" extra of the starting intent, fills in
 * the title, publish time and brief, then points the video view at the server path and starts
 * playback under a media controller. onCreate fixes the order: layout, title bar, view binding,
 * then data loading, because the response handler writes straight into the bound views.
 */
package com.example.littlebear.main.home;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.network.ApiClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频专区详情
 */
public class VideoDetailsActivity extends BaseActivity {

    @Bind(R.id.txt_video_title)
    TextView tTitle;
    @Bind(R.id.txt_video_time)
    TextView tTime;
    @Bind(R.id.txt_video_details)
    TextView tDetails;
    @Bind(R.id.video)
    VideoView vVideo;

    /**
     * 获取视频专区详情
     */
    private void loadVideoDetails() {
        RequestParams params = new RequestParams();
        // The id comes from the "ID" intent extra, and the request is sent without a token.
        params.put("id", getIntent().getStringExtra("ID"));
        ApiClient.getWithoutToken(ApiConfig.videoDetailByIdPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String msg) {
                super.handleFailureMessage(msg);
                Toast.makeText(VideoDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleJsonResponse(JSONObject json) {
                super.handleJsonResponse(json);
                Log.e("GetVideoDetailById", json.toString());

                try {
                    // Keys are read one at a time, so a missing key throws partway: views set
                    // before it keep the new text and the rest keep their layout text.
                    JSONObject object = json.getJSONObject("data");
                    tTitle.setText(object.getString("Name"));
                    tTime.setText("发布时间：" + object.getString("PubTime"));
                    tDetails.setText("简介：" + object.getString("Brief"));

                    Log.e("video.path", ApiConfig.baseUrl + object.getString("Video"));
                    // The "Video" value is appended directly to ApiConfig.baseUrl, so together
                    // they must form a full URL.
                    Uri uri = Uri.parse(ApiConfig.baseUrl + object.getString("Video"));
                    vVideo.setVideoURI(uri);
                    vVideo.requestFocus();
                    vVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Playback stops at the end instead of restarting.
                            mp.setLooping(false);
                        }
                    });
                    // Playback starts before the controller is attached; the controller is then
                    // tied to the same view and shown at once.
                    vVideo.start();
                    MediaController mediaController = new MediaController(VideoDetailsActivity.this);
                    vVideo.setMediaController(mediaController);
                    mediaController.setMediaPlayer(vVideo);
                    mediaController.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        loadVideoDetails();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_video_details);
        setTitleText(this, R.id.menu_title, "视频专区");
        initBackButton(this);

        // Binding must follow setContentView, because the views are found in the inflated layout,
        // and precede initData, whose response writes to them.
        ButterKnife.bind(this);

        initViews();
        initData();
    }
}
