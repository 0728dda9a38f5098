package com.zenvitra.viewbean;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.misc.StyleableAttrs;

/**
 * 用于多条textview折叠展开效果
 *
 */
public class ExpandableTextView extends TextView {
    private boolean measured;
    private boolean needsRelayout;
    private int measuredWidth;
    private int collapsedHeight;
    private int fullHeight;
    private boolean expanded = false;
    private int maxLines = 0;
    private long animationDuration = 400;

    /**
     * 基本初始化
     * @param context
     * @param attrs
     */
    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * 基本初始化
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * 初始化参数
     * @param context
     * @param attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Index 0 is read as the expanded flag and index 1 as the collapsed line limit (0 when absent: no limit).
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.expandableTextView);
        expanded = a.getBoolean(0,
                false);
        maxLines = a.getInteger(1,
                0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //首次测量时记录完整高度和折叠高度
        if (!measured) {
            // This pass runs before setMaxLines(maxLines) is applied here, so it yields the full
            // height.
            measuredWidth = getMeasuredWidth();
            fullHeight = getMeasuredHeight();
            setMaxLines(maxLines > 0 ? maxLines : Integer.MAX_VALUE);
            // Measured again under the line limit to get the collapsed height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            collapsedHeight = getMeasuredHeight();
            measured = true;
            // An expanded view drops the line limit again, so that it lays out and draws every line.
            if (expanded) {
                setMaxLines(Integer.MAX_VALUE);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            // Only one of the two heights is reported; a collapsed view keeps the line limit.
            setMeasuredDimension(measuredWidth, expanded ? fullHeight : collapsedHeight);
        }else if (getTag(R.id.tag_expandable_text_view_reused) != null && !needsRelayout) {
            setTag(R.id.tag_expandable_text_view_reused, null);

            measuredWidth = getMeasuredWidth();
            int lineHeight = getLineHeight();
            // One pixel is added to each height. For example, 5 lines of 20 px give 101, and
            // maxLines 3 gives 61 collapsed.
            fullHeight = getLineCount()*lineHeight+1;
            collapsedHeight = (maxLines > 0 ? maxLines : getLineCount())*lineHeight+1;
            setMeasuredDimension(measuredWidth, expanded ? fullHeight : collapsedHeight);
        }
    }

}
