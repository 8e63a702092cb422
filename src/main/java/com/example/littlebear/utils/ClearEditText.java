package com.example.littlebear.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点它清空
 */
public class ClearEditText extends EditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus hides the icon even when text remains, because showClearIcon checks
        // hasFocus().
        showClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        showClearIcon();
    }

    /**
     * Only the right slot (index 2) is rewritten; the left, top and bottom drawables are read back
     * and passed through unchanged.
     */
    private void showClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable clear = hasFocus() && length() > 0 ? getResources().getDrawable(android.R.drawable.ic_delete) : null;
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], clear, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable clear = getCompoundDrawables()[2];
        // Hit test on finger-up only: with width 600, right padding 20 and a 48 px icon, any x of
        // 532 or more counts as a tap on the icon.
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            // Emptying the text fires onTextChanged, which removes the icon again since length()
            // becomes 0.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
