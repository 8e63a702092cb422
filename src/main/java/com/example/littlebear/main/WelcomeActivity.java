/*
 * Shows a first-launch welcome pager whose images come from the server, or skips straight to
 * MainActivity once a stored flag says the pager has been seen. onCreate checks that flag in
 * private preferences; on a first launch, initViews wires the pass button and initData fetches the
 * list. The response handler fills welcomes and builds one image page per item, then attaches the
 * adapter and page listener and creates a row of dots. Page swipes and dot taps both pass through
 * updateDots, which keeps currentPage and the single disabled dot in step.
 */
package com.example.littlebear.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.entity.Welcome;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.utils.ViewPagerAdapter;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Kept parallel to welcomes: page i shows the image of welcomes entry i.
     */
    private List<View> pageViews = new ArrayList<>();
    private List<Welcome> welcomes = new ArrayList<>();
    @Bind(R.id.txt_pass)
    TextView txtPass;
    //记录当前选中位置
    private int currentPage;

    private Welcome welcome;
    /**
     * Stays null until initDots runs with at least one item; updateDots only indexes it for a page
     * inside welcomes, so an empty list never reaches it.
     */
    private ImageView[] dotViews;

    /*记录启动过第一次开机，以后不再显示欢迎界面*/
    private void saveWelcomeFlag(boolean seen) {
        SharedPreferences sharedPreferences = getSharedPreferences("shared_preferences_welcome", Context.MODE_PRIVATE);
        if (seen) {
            // Any non-empty value counts as seen, because onCreate only tests the stored value
            // against the empty default. Passing false writes nothing, so this cannot clear the
            // flag.
            sharedPreferences.edit().putString("key_welcome", "welcome").commit();
        }
    }

    /**
     * 选择指定页面
     */
    private void selectPage(int page) {
        // An out-of-range page is ignored rather than passed to the pager.
        if (page >= 0 && page < welcomes.size()) {
            viewPager.setCurrentItem(page);
        }
    }

    /**
     * 更新小圆点
     */
    private void updateDots(int page) {
        if (page >= 0 && page <= welcomes.size() - 1) {
            // Example: with currentPage 0 and page 2, dot 2 is disabled to mark it as current, dot
            // 0 is enabled again, and currentPage becomes 2. A repeated call for the current page
            // changes nothing.
            if (currentPage != page) {
                dotViews[page].setEnabled(false);
                dotViews[currentPage].setEnabled(true);
                currentPage = page;
            }
        }
    }

    /**
     * 初始化小圆点
     */
    private void initDots() {
        //加载dot小圆点
        LinearLayout linearLayout = findViewById(R.id.ll);
        if (welcomes.size() > 0) {
            //有数据时才要显示小圆点
            dotViews = new ImageView[welcomes.size()];
            //添加小圆点的图片
            for (int i = 0; i < welcomes.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                        .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
                ImageView imageView = new ImageView(WelcomeActivity.this);
                imageView.setId(i);
                imageView.setClickable(true);
                //设置小圆点imageView的参数
                imageView.setPadding(15, 15, 15, 15);
                //设置image来源
                imageView.setImageResource(R.drawable.dot);
                //添加imageView进linearlayout
                linearLayout.addView(imageView, i, params);
            }
            //添加小圆点事件
            for (int i = 0; i < welcomes.size(); i++) {
                dotViews[i] = (ImageView) linearLayout.getChildAt(i);
                dotViews[i].setEnabled(true);
                dotViews[i].setOnClickListener(this);
                // The tag holds the page index that onClick reads back as an Integer.
                dotViews[i].setTag(i);
            }
            //设置为第0页的小圆圈为选中状态
            currentPage = 0;
            dotViews[currentPage].setEnabled(false);
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateDots(position);
    }

    @Override
    protected void initViews() {
        // The pass button works even before the list arrives: it stores the flag, opens
        // MainActivity and closes this screen.
        txtPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveWelcomeFlag(true);
                openActivity(MainActivity.class);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        ApiClient.getWithoutToken(ApiConfig.welcomeListPath, params, new ApiClient
                .ResponseHandler(this){
            @Override
            public void handleFailureMessage(String message) {
                super.handleFailureMessage(message);
                showMessageDialog("提示",message);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("GetWelcomeList",response.toString());
                try {
                    JSONArray data = response.getJSONArray("data");
                    Gson gson = new Gson();
                    JSONObject jsonObject;
                    // An empty array leaves welcomes empty, so no pages are built and initDots
                    // adds no dots.
                    if (data.length() > 0){
                        for (int i = 0; i < data.length(); i++) {
                            jsonObject = data.getJSONObject(i);
                            welcome = gson.fromJson(jsonObject.toString(), Welcome.class);
                            welcomes.add(welcome);
                        }
                    }
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                            .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ImageView imageView;
                    for (int i = 0; i < welcomes.size(); i++) {
                        imageView = new ImageView(WelcomeActivity.this);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setLayoutParams(imageParams);
                        Log.e("tupiandizhi",ApiConfig.baseUrl + welcomes.get(i).getImagePath());
                        // The image URL is the API base URL followed by the relative path from
                        // each item.
                        Glide.with(WelcomeActivity.this).load(ApiConfig.baseUrl + welcomes.get(i).getImagePath()).into(imageView);
                        pageViews.add(imageView);
                    }
                    // The pager is only looked up here; selectPage relies on it, but it is only
                    // reached from dot taps, and dots exist only after initDots below.
                    viewPager = findViewById(R.id.viewpager);
                    pagerAdapter = new ViewPagerAdapter(pageViews);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setOnPageChangeListener(WelcomeActivity.this);
                    initDots();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the dots register this listener, and each carries its index as a tag from initDots.
        int position = (Integer) v.getTag();
        selectPage(position);
        // If the pager's own onPageSelected has already moved the dots to this page, this second
        // call finds currentPage equal and does nothing.
        updateDots(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        // An empty string, the default for a missing key, means the flag was never saved and this
        // is a first launch.
        if (getSharedPreferences("shared_preferences_welcome", Context.MODE_PRIVATE).getString("key_welcome", "").equals("")) {
            //第一次启动，展示欢迎界面，从接口获取图片
            initViews();
            initData();
        } else {
            openActivity(MainActivity.class);
            finish();
        }
    }

}
