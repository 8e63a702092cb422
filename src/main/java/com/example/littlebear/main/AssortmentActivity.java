/*
 * Shows channel items in a one-page ViewPager. Each row has a picture, a triangle marker when it
 * has third-level items, a grid of those items and a look-all button. onResume rebuilds the page
 * through initViews and selectTab, which binds the list view and calls the inherited
 * loadSecondList(0, 1); rows appear once showChannels installs a new CategoryAdapter. Row buttons
 * and grid cells open SearchProductActivity with secondId or thirdId plus ASSORTMENT_TYPE, the
 * search field opens SearchActivity, and two quick back presses end the process.
 */
package com.example.littlebear.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.littlebear.R;
import com.example.littlebear.adapter.ChannelItemAdapter;
import com.example.littlebear.base.ChannelListPresenter;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.entity.home.ChannelItem;
import com.example.littlebear.utils.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AssortmentActivity extends ChannelListPresenter {
    @Bind(R.id.myMesPager_assortment)
    ViewPager myViewPager;//页卡内容
    @Bind(R.id.edt_assortment_search)
    TextView edtSearch;

    //页卡内容
    private ViewPagerAdapter pagerAdapter;

    private List<View> pageViews = new ArrayList<>();
    private List<ChannelItem> channelItems = new ArrayList<>();

    private LayoutInflater inflater;
    private View categoryView;

    private ListView categoryList;
    private CategoryAdapter categoryAdapter;

    private ChannelItemAdapter thirdAdapter;

    /**
     * Volatile because the timer thread resets it while the main thread reads it. As a static
     * field it is shared by every instance of this activity.
     */
    private static volatile Boolean exitPending = false;

    private int assortmentType = 2;//通过Assortment点击，这个值为2

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assortment);
        ButterKnife.bind(this);

        // Only wires the search click. The page and its data are built by initViews from onResume,
        // which follows onCreate.
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        // Returns false for every key, back included.
        return false;
    }

    //根据index加载页卡数据
    private void selectTab(int index) {
        // Only index 0 is handled: it binds the page's list view, then requests that list's data.
        switch (index) {
            case 0:
                //分类
                bindCategoryList(0);
                loadSecondList(0, 1);
                break;
        }
    }

    private void bindCategoryList(int index) {
        switch (index) {
            case 0:
                categoryList = pageViews.get(index).findViewById(R.id.list_category);
                break;
        }
        // Clears without notifying an adapter. After showChannels, this is the very list the
        // current adapter displays.
        if (channelItems.size() > 0) {
            channelItems.clear();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //清除缓存的频道，重新拉取数据
        if (channelItems.size() > 0) {
            channelItems.clear();
            categoryAdapter.notifyDataSetChanged();
        }

        initViews();
    }


    //双击后退键退出
    private void handleBackPress() {
        // Example: a press at 0 s shows the toast and starts a 1500 ms timer. A second press at
        // 1.0 s finds the flag set and exits, while one at 2.0 s finds it reset and starts a new
        // window.
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                    timer.cancel();
                }
            }, 1500);
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public void showChannels(List<ChannelItem> channelList) {
        // Keeps the caller's list by reference, so later clears in onResume and bindCategoryList
        // act on it. categoryList must already be bound by bindCategoryList when this runs.
        this.channelItems = channelList;
        categoryAdapter = new CategoryAdapter(channelItems, this);
        categoryList.setAdapter(categoryAdapter);
    }

    @Override
    protected void initViews() {
        // Each call inflates a new page, so every resume discards the old list view and its
        // adapter until showChannels runs again.
        inflater = getLayoutInflater();
        categoryView = inflater.inflate(R.layout.activity_category_list, null);
        pageViews.clear();
        pageViews.add(categoryView);
        pagerAdapter = new ViewPagerAdapter(pageViews);
        myViewPager.setAdapter(pagerAdapter);

        myViewPager.setCurrentItem(0);
        selectTab(0);
        bindCategoryList(0);
    }

    @Override
    protected void initData() {
        edtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SearchActivity.class);
            }
        });
    }

    public class CategoryAdapter extends BaseAdapter {

        private List<ChannelItem> items;
        private Context context;

        public CategoryAdapter(List<ChannelItem> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            CategoryViewHolder holder = null;
            // Holder reuse: a new row is inflated and its child views are looked up once and
            // stored in the tag; recycled rows take the holder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_category_assortment, null);
                holder = new CategoryViewHolder();
                holder.secondImage = convertView.findViewById(R.id.item_assort_second);
                holder.thirdGrid = convertView.findViewById(R.id.item_assort_three);
                holder.triangleImage = convertView.findViewById(R.id.img_triangle);
                holder.lookAllButton = convertView.findViewById(R.id.btn_look_all);

                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }

            //如果一级下面有三级，则显示三角按钮
            if (items.get(position).getThirdList().size() > 0) {
                holder.triangleImage.setVisibility(View.VISIBLE);
            } else {
                holder.triangleImage.setVisibility(View.GONE);
            }

            //根据第一级的item，创建第三级的Grid视图
            thirdAdapter = new ChannelItemAdapter(items.get(position).getThirdList(), AssortmentActivity.this);
            holder.thirdGrid.setAdapter(thirdAdapter);


            Glide.with(context).load(ApiConfig.baseUrl + items.get(position).getPicture()).into(holder.secondImage);
            // Listeners are set again on every call, so a recycled row uses its current position
            // rather than the one it was first built for.
            holder.lookAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(AssortmentActivity.this, SearchProductActivity.class);
                    intent.putExtra("secondId", items.get(position).getId());
                    intent.putExtra("ASSORTMENT_TYPE", assortmentType);
                    startActivity(intent);
                }
            });

            holder.thirdGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    Intent intent = new Intent(AssortmentActivity.this, SearchProductActivity.class);
                    // position picks the row's channel and pos picks the tapped cell. Tapping the
                    // third cell in row 1 sends the id of items.get(1).getThirdList().get(2).
                    intent.putExtra("thirdId", items.get(position).getThirdList().get(pos).getId());
                    intent.putExtra("ASSORTMENT_TYPE", assortmentType);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    static class CategoryViewHolder {
        ImageView secondImage;
        ImageView triangleImage;
        GridView thirdGrid;
        Button lookAllButton;
    }
}
