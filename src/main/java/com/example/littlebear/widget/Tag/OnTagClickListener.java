/*
 * Callback for a tap on one tag in a FlowTagLayout.
 */
package com.example.littlebear.widget.Tag;

import android.view.View;

public interface OnTagClickListener {
    /**
     * position is the tag's index in the adapter when the tags were last loaded.
     */
    void onTagClick(FlowTagLayout parent, View view, int position);
}
