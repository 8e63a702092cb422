/*
 * Binds the six view fields of TaoYuanActivity from its layout and clears them again: bind looks
 * each id up in source through the finder and casts it into the matching field, and unbind nulls
 * the same six fields.
 */
package com.example.littlebear.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.example.littlebear.R;
import com.example.littlebear.tabview.ColumnHorizontalScrollView;

public class TaoYuanActivity$$ViewBinder<T extends TaoYuanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call carries the field description that ButterKnife puts in its error
   * when the id is absent from source, so a layout without one of these ids fails here rather than
   * leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myMesPager_work_toyuanji, "field 'myViewPager'");
    target.myViewPager = finder.castView(view, R.id.myMesPager_work_toyuanji, "field 'myViewPager'");
    view = finder.findRequiredView(source, R.id.mColumnHorizontalScrollView_toyuanji, "field 'mColumnHorizontalScrollView'");
    target.mColumnHorizontalScrollView = finder.castView(view, R.id.mColumnHorizontalScrollView_toyuanji, "field 'mColumnHorizontalScrollView'");
    view = finder.findRequiredView(source, R.id.mRadioGroup_content_toyuanji, "field 'mRadioGroup_content'");
    target.mRadioGroup_content = finder.castView(view, R.id.mRadioGroup_content_toyuanji, "field 'mRadioGroup_content'");
    view = finder.findRequiredView(source, R.id.rl_column_toyuanji, "field 'rl_column'");
    target.rl_column = finder.castView(view, R.id.rl_column_toyuanji, "field 'rl_column'");
    view = finder.findRequiredView(source, R.id.shade_left_toyuanji, "field 'shade_left'");
    target.shade_left = finder.castView(view, R.id.shade_left_toyuanji, "field 'shade_left'");
    view = finder.findRequiredView(source, R.id.shade_right_toyuanji, "field 'shade_right'");
    target.shade_right = finder.castView(view, R.id.shade_right_toyuanji, "field 'shade_right'");
  }

  /**
   * Clears exactly the fields bind set, so the target stops holding those views.
   */
  @Override public void unbind(T target) {
    target.myViewPager = null;
    target.mColumnHorizontalScrollView = null;
    target.mRadioGroup_content = null;
    target.rl_column = null;
    target.shade_left = null;
    target.shade_right = null;
  }
}
