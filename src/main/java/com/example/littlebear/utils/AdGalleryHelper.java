/*
 * Builds an ad banner: a RelativeLayout holding an AdGallery over the ad images and a
 * bottom-centred row of dots, one per ad. The gallery's selection listener repaints the dots so
 * the selected ad's dot is white and the rest gray. A Handler runs the switcher Runnable, which
 * advances the selection and reposts itself, so switching goes on until stopGallery is called.
 * Callers place getRootView in their layout and drive startGallery and stopGallery.
 */
package com.example.littlebear.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.entity.home.Ad;

import java.util.List;

/**
 * 首页广告轮播：广告图片画廊加底部圆点，按间隔自动切换
 */
public class AdGalleryHelper {

    private final RelativeLayout rootView;
    private final AdGallery gallery;
    private final LinearLayout dots;
    private final List<Ad> ads;
    private final int switchMillis;
    /**
     * Bound to the constructing thread's looper, so the switcher runs on that thread, and the
     * constructor must run on a thread that has a looper.
     */
    private final Handler handler = new Handler();
    private final Runnable switcher = new Runnable() {
        @Override
        public void run() {
            // Wraps from the last ad to the first: with 3 ads and position 2 selected, (2 + 1) % 3
            // gives 0. The modulo divides by ads.size(), so the list must not be empty while
            // switching runs.
            gallery.setSelection((gallery.getSelectedItemPosition() + 1) % ads.size());
            // Reposting from inside run makes the switch repeat every switchMillis.
            handler.postDelayed(this, switchMillis);
        }
    };

    public AdGalleryHelper(final Context context, final List<Ad> ads, int switchMillis, boolean autoSwitch) {
        this.ads = ads;
        this.switchMillis = switchMillis;
        float density = context.getResources().getDisplayMetrics().density;
        rootView = new RelativeLayout(context);
        // Height is 160 dp in pixels: at density 2.0 that is 320 px.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * density)));
        gallery = new AdGallery(context);
        gallery.setSpacing(0);
        gallery.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return ads.size();
            }

            @Override
            public Object getItem(int position) {
                return ads.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new ImageView is built on every call; convertView is not reused.
                ImageView image = new ImageView(context);
                image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The URL is plain concatenation of ApiConfig.baseUrl and the ad's image path,
                // with no separator added.
                Glide.with(context).load(ApiConfig.baseUrl + ads.get(position).getImagePath()).into(image);
                return image;
            }
        });
        rootView.addView(gallery, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dots = new LinearLayout(context);
        // 8 dp dots: at density 2.0 each is 16 px wide, with 8 px side margins and a 16 px bottom
        // margin.
        int dotSize = (int) (8 * density);
        for (int i = 0; i < ads.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.setMargins(dotSize / 2, 0, dotSize / 2, dotSize);
            dots.addView(new View(context), params);
        }
        RelativeLayout.LayoutParams dotsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dotsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dotsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootView.addView(dots, dotsParams);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Fires for swipes and for setSelection from switcher alike, so the dots follow
                // automatic switching too.
                showDot(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Paints the dots once up front so they show before any selection event arrives.
        showDot(0);
        if (autoSwitch) {
            startGallery();
        }
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.GRAY);
            dots.getChildAt(i).setBackground(dot);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public AdGallery getGallery() {
        return gallery;
    }

    public void startGallery() {
        // Removing first keeps a single repeating chain; calling startGallery twice would
        // otherwise post two runnables and switch twice as often.
        handler.removeCallbacks(switcher);
        handler.postDelayed(switcher, switchMillis);
    }

    public void stopGallery() {
        handler.removeCallbacks(switcher);
    }
}
