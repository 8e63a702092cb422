/*
 * Connects a HomeActivity to its layout: bind looks up seven views by id in source, casts each to
 * its field's type and stores it on target, and unbind sets the same seven fields back to null.
 * The menu_search button also gets a click listener that forwards to target.onClick. The quoted
 * strings name the field or method for ButterKnife's error message when a required view is
 * missing.
 */
package com.example.littlebear.main.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, so every id must be present in source's layout.
   * The cast uses the field's declared type as the target type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myMesPager_work, "field 'myViewPager'");
    target.myViewPager = finder.castView(view, R.id.myMesPager_work, "field 'myViewPager'");
    view = finder.findRequiredView(source, R.id.mColumnHorizontalScrollView, "field 'mColumnHorizontalScrollView'");
    target.mColumnHorizontalScrollView = finder.castView(view, R.id.mColumnHorizontalScrollView, "field 'mColumnHorizontalScrollView'");
    view = finder.findRequiredView(source, R.id.mRadioGroup_content, "field 'mRadioGroup_content'");
    target.mRadioGroup_content = finder.castView(view, R.id.mRadioGroup_content, "field 'mRadioGroup_content'");
    view = finder.findRequiredView(source, R.id.rl_column, "field 'rl_column'");
    target.rl_column = finder.castView(view, R.id.rl_column, "field 'rl_column'");
    view = finder.findRequiredView(source, R.id.menu_search, "field 'menuSearch' and method 'onClick'");
    target.menuSearch = finder.castView(view, R.id.menu_search, "field 'menuSearch'");
    // DebouncingOnClickListener drops a tap that comes too soon after the one before, so a quick
    // double tap cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.shade_left, "field 'shade_left'");
    target.shade_left = finder.castView(view, R.id.shade_left, "field 'shade_left'");
    view = finder.findRequiredView(source, R.id.shade_right, "field 'shade_right'");
    target.shade_right = finder.castView(view, R.id.shade_right, "field 'shade_right'");
  }

  /**
   * Clears exactly the fields bind filled. The click listener stays on the button view itself.
   */
  @Override public void unbind(T target) {
    target.myViewPager = null;
    target.mColumnHorizontalScrollView = null;
    target.mRadioGroup_content = null;
    target.rl_column = null;
    target.menuSearch = null;
    target.shade_left = null;
    target.shade_right = null;
  }
}
