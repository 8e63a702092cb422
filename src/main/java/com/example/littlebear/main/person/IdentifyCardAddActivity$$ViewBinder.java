/*
 * Wires the activity's views for ButterKnife. bind looks up each required view by resource id in
 * the source and casts it into the matching field on the target. For the two card images and the
 * menu button, it also installs a click listener that forwards to target.onClick, so a single
 * handler receives all three clicks. unbind clears those five fields so the activity stops holding
 * the views. The activity calls ButterKnife.bind right after setContentView, so the fields are
 * only usable after that point.
 */
package com.example.littlebear.main.person;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class IdentifyCardAddActivity$$ViewBinder<T extends IdentifyCardAddActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is not in the inflated
        // layout. A removed or renamed view therefore shows up at bind time rather than as a null
        // field later.
        view = finder.findRequiredView(source, R.id.edt_identify_name, "field 'IdentifyName'");
        target.IdentifyName = finder.castView(view, R.id.edt_identify_name, "field 'IdentifyName'");
        view = finder.findRequiredView(source, R.id.edt_identify_number, "field 'IdentifyNumber'");
        target.IdentifyNumber = finder.castView(view, R.id.edt_identify_number, "field 'IdentifyNumber'");
        view = finder.findRequiredView(source, R.id.edt_identify_card_front, "field 'IdentifyCardFront' and method 'onClick'");
        target.IdentifyCardFront = finder.castView(view, R.id.edt_identify_card_front, "field 'IdentifyCardFront'");
        // DebouncingOnClickListener ignores rapid repeated taps, so a double tap on a card image
        // does not open two photo choosers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.edt_identify_card_back, "field 'IdentifyCardBack' and method 'onClick'");
        target.IdentifyCardBack = finder.castView(view, R.id.edt_identify_card_back, "field 'IdentifyCardBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.menu_click, "field 'menuClick' and method 'onClick'");
        target.menuClick = finder.castView(view, R.id.menu_click, "field 'menuClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the field references are cleared; the listeners set in bind stay attached to the views.
     */
    @Override public void unbind(T target) {
        target.IdentifyName = null;
        target.IdentifyNumber = null;
        target.IdentifyCardFront = null;
        target.IdentifyCardBack = null;
        target.menuClick = null;
    }
}
