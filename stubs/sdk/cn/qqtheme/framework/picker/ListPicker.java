// Stand-in for AndroidPicker's picker base: each step is a dialog listing the choices, in the picker's colours.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public abstract class ListPicker {
    protected final Activity activity;
    private int lineColor = Color.LTGRAY;
    private int textColor = Color.BLACK;
    private int textSize = 16;

    protected ListPicker(Activity activity) {
        this.activity = activity;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public abstract void show();

    /** Lists the items, scrolled to the selected one; a tap closes the dialog and gives its index. */
    protected <T> void pick(List<T> items, int selected, DialogInterface.OnClickListener onPick) {
        ArrayAdapter<T> adapter = new ArrayAdapter<T>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(textColor);
                view.setTextSize(textSize);
                return view;
            }
        };
        // Each step is its own dialog with no confirm or cancel button, unlike AndroidPicker's
        // wheel popups.
        ListView list = new AlertDialog.Builder(activity).setAdapter(adapter, onPick).show().getListView();
        list.setDivider(new ColorDrawable(lineColor));
        list.setDividerHeight(1);
        list.setSelection(Math.max(0, selected));
    }
}
