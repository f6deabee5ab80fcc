package com.bralario.activity.home.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The view of one {@link Tag} in a {@link TagListView}: its title in a small rounded box. A checked
 * tag is drawn in the theme colour, an unchecked one in grey.
 */
public class TagView extends AppCompatTextView {

    private boolean checked;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    public boolean isChecked() {
        return checked;
    }

    /** Marks the tag as checked; the look follows through {@link #isSelected()}. */
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }
}
