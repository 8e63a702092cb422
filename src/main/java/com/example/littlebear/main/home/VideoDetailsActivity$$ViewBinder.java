/*
 * Copies the four video screen views from the source into the activity's fields in bind, and nulls
 * those same fields in unbind so the activity stops holding them; every lookup is required, so a
 * missing id in the layout stops bind.
 */
package com.example.littlebear.main.home;

import android.view.View;

import butterknife.ButterKnife;

import com.example.littlebear.R;

public class VideoDetailsActivity$$ViewBinder<T extends VideoDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found, then cast to the field's declared type; the string only names the field
    // in a failure message.
    view = finder.findRequiredView(source, R.id.txt_video_title, "field 'tTitle'");
    target.tTitle = finder.castView(view, R.id.txt_video_title, "field 'tTitle'");
    view = finder.findRequiredView(source, R.id.txt_video_time, "field 'tTime'");
    target.tTime = finder.castView(view, R.id.txt_video_time, "field 'tTime'");
    view = finder.findRequiredView(source, R.id.txt_video_details, "field 'tDetails'");
    target.tDetails = finder.castView(view, R.id.txt_video_details, "field 'tDetails'");
    view = finder.findRequiredView(source, R.id.video, "field 'vVideo'");
    target.vVideo = finder.castView(view, R.id.video, "field 'vVideo'");
  }

  @Override public void unbind(T target) {
    target.tTitle = null;
    target.tTime = null;
    target.tDetails = null;
    target.vVideo = null;
  }
}
