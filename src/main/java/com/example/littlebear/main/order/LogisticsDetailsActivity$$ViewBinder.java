/*
 * Binds the logistics details screen: the company name text, the FlowTagLayout that holds the
 * tracking numbers and the trace ListView. Each is looked up by id as a required view, and unbind
 * sets all three back to null.
 */
package com.example.littlebear.main.order;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.littlebear.R;
import com.example.littlebear.widget.Tag.FlowTagLayout;

public class LogisticsDetailsActivity$$ViewBinder<T extends LogisticsDetailsActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_logistics_name, "field 'txtName'");
    target.txtName = finder.<TextView>castView(view, R.id.txt_logistics_name, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txt_logistics_num, "field 'txtNum'");
    // Despite the field name, the view at this id is cast to FlowTagLayout; a layout with another
    // view type here fails at this cast.
    target.txtNum = finder.<FlowTagLayout>castView(view, R.id.txt_logistics_num, "field 'txtNum'");
    view = finder.findRequiredView(source, R.id.list_logistics, "field 'listLogistics'");
    target.listLogistics = finder.<ListView>castView(view, R.id.list_logistics, "field 'listLogistics'");
  }

  @Override
  public void unbind(T target) {
    target.txtName = null;
    target.txtNum = null;
    target.listLogistics = null;
  }
}
