/*
 * Lays out tag chips as a flow layout. addTag builds one TagView per Tag and keeps the Tag list
 * and the children in the same order. onMeasure runs through the row breaks to size the group, and
 * onLayout repeats the same wrapping to place each child. The 10dp gaps between chips and between
 * rows are fixed when the view is built. setTags clears both the list and the views before adding,
 * so null leaves the widget empty.
 */
package com.bralario.activity.home.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.lanlavo.tudali.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of {@link Tag}s as {@link TagView}s that flow from left to right and wrap onto new
 * rows. A tap on a tag reports the view and its tag to the {@link OnTagClickListener}.
 */
public class TagListView extends ViewGroup {

    /** Called when a tag is tapped. */
    public interface OnTagClickListener {
        void onTagClick(TagView view, Tag tag);
    }

    private final List<Tag> tags = new ArrayList<>();
    private OnTagClickListener onTagClickListener;
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalSpacing = dp(10);
        verticalSpacing = dp(10);
    }

    /**
     * Truncates rather than rounds: for example, 10dp at density 2.75 is 27.5 px and is stored as
     * 27.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /** Replaces the shown tags. */
    public void setTags(List<? extends Tag> list) {
        removeAllViews();
        tags.clear();
        if (list == null) {
            return;
        }
        for (Tag tag : list) {
            addTag(tag);
        }
    }

    public List<Tag> getTags() {
        // Returns the live list, not a copy; changing it does not change the views.
        return tags;
    }

    /** Adds one tag at the end. */
    public void addTag(final Tag tag) {
        tags.add(tag);
        final TagView tagView = new TagView(getContext());
        tagView.setText(tag.getTitle());
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tagView.setPadding(dp(12), dp(6), dp(12), dp(6));
        tagView.setChecked(tag.isChecked());
        // A background id of 0 means none was set, so the default grey rounded shape is used.
        if (tag.getBackgroundResId() != 0) {
            tagView.setBackgroundResource(tag.getBackgroundResId());
        } else {
            tagView.setBackgroundResource(R.drawable.shape_gray_white_cornor_small);
        }
        tagView.setTextColor(ContextCompat.getColor(getContext(), tag.isChecked() ? R.color.theme_red : R.color.design_text_black));
        // A resource id of 0 on either side leaves that side without a drawable.
        tagView.setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, tag.getRightDrawableResId(), 0);
        // Storing the Tag on the view lets it be read back from the view alone.
        tagView.setTag(tag);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tagView, tag);
                }
            }
        });
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width no row ever wraps, so all tags are measured on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int usedWidth = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A row breaks only after it already holds a chip, so a chip wider than the row still
            // sits alone on its own row. Example: max 300, row at 200, gap 27, chip 90: 317 > 300,
            // so the chip starts a new row.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + w > maxLineWidth) {
                totalHeight += lineHeight + verticalSpacing;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        // The last row is never closed inside the loop, so its height and width are added here.
        totalHeight += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);

        // EXACTLY takes the parent width; otherwise the widest row plus padding, capped by the
        // AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the gap after the previous chip, so this test matches onMeasure:
            // the row breaks when row width + gap + w passes the content width.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
