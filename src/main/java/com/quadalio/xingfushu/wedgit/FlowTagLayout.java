/*
 * Builds one checkable frame per adapter item, with the item's tag view inside it, and lays the
 * frames out as a FlowLayout. A tap toggles the frame before the listener hears of it, so the
 * listener sees the new state. The tag view copies the frame's state, so checked styling follows
 * the toggle.
 */
package com.quadalio.xingfushu.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可选中的流式标签布局
 * Each tag view sits in a CheckableFrameLayout, so getChildAt(i) is the frame of item i. A tap
 * toggles that frame and then tells the listener.
 */
public class FlowTagLayout extends FlowLayout {

    private OnTagClickListener onTagClickListener;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /**
     * Rebuilds every tag from scratch, so earlier checked states are lost.
     */
    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final CheckableFrameLayout frame = new CheckableFrameLayout(getContext());
            // The tag's own margins space the frames; the tag fills its frame.
            if (tagView.getLayoutParams() != null) {
                // Without this, the frame would get default wrap_content params from FlowLayout.
                frame.setLayoutParams(tagView.getLayoutParams());
            }
            tagView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The tag shows the frame's checked state.
            tagView.setDuplicateParentStateEnabled(true);
            frame.addView(tagView);
            // Plain params on the frame are turned into MarginLayoutParams by FlowLayout when it
            // is added.
            addView(frame);
            // Copied into a final local so each listener keeps its own index.
            final int position = i;
            frame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    frame.toggle();
                    if (onTagClickListener != null) {
                        // The listener's boolean result is not used.
                        onTagClickListener.onTagClick(frame, position, FlowTagLayout.this);
                    }
                }
            });
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
