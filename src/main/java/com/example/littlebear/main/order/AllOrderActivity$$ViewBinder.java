/*
 * Connects AllOrderActivity's annotated fields to the views in its inflated layout and sends taps
 * on the five order tabs to the activity's onClick. bind looks up each view by id, casts it to the
 * field's type and assigns it directly to the activity's package-private field. For the five tab
 * views it also attaches a listener that forwards to target.onClick; the list view gets a field
 * only. unbind sets the same six fields back to null, so the fields must not be used once it has
 * run.
 */
package com.example.littlebear.main.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;
import com.example.littlebear.widget.xlistview.XListView;

public class AllOrderActivity$$ViewBinder<T extends AllOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the source layout lacks this id,
        // so every id used here must exist in the layout the activity inflates.
        view = finder.findRequiredView(source, R.id.txt_order_all, "field 'OrderAll' and method 'onClick'");
        target.OrderAll = finder.castView(view, R.id.txt_order_all, "field 'OrderAll'");
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeat taps. All five tabs
        // share target.onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_order_payment, "field 'OrderPayment' and method 'onClick'");
        target.OrderPayment = finder.castView(view, R.id.txt_order_payment, "field 'OrderPayment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_order_delivery, "field 'OrderDelivery' and method 'onClick'");
        target.OrderDelivery = finder.castView(view, R.id.txt_order_delivery, "field 'OrderDelivery'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_order_collection, "field 'OrderCollection' and method 'onClick'");
        target.OrderCollection = finder.castView(view, R.id.txt_order_collection, "field 'OrderCollection'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_order_evaluation, "field 'OrderEvaluation' and method 'onClick'");
        target.OrderEvaluation = finder.castView(view, R.id.txt_order_evaluation, "field 'OrderEvaluation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The list is bound as a field only; its pull gestures reach the activity through
        // setXListViewListener, not through a click binding.
        view = finder.findRequiredView(source, R.id.pullLoadMoreRecyclerViewForum, "field 'pullLoadMoreRecyclerView'");
        target.pullLoadMoreRecyclerView = finder.castView(view, R.id.pullLoadMoreRecyclerViewForum, "field 'pullLoadMoreRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.OrderAll = null;
        target.OrderPayment = null;
        target.OrderDelivery = null;
        target.OrderCollection = null;
        target.OrderEvaluation = null;
        target.pullLoadMoreRecyclerView = null;
    }
}
