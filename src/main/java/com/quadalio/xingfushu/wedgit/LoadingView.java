/*
 * An overlay that inflates one layout and switches between its loading, empty and failed panels by
 * changing their visibility, starting or stopping a frame animation as it goes. Each show method
 * makes the whole view visible and hides some of the other panels, and reset hides it again. The
 * loading and empty flags are set by show methods and cleared only by reset, so callers should
 * reset between loads if isLoading and isEmpty are to stay accurate. Every stop call acts only on
 * the drawable that was started most recently.
 */
package com.quadalio.xingfushu.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.utils.StringUtils;

/**
 * 加载的View
 *
 */
public class LoadingView extends RelativeLayout {
    /**
     * Kept for inflating the layout and for looking up the default empty message.
     */
    private Context context;
    private RelativeLayout contentLayout;
    private LinearLayout loadingLayout;
    private LinearLayout progressLayout;
    private ImageView progressBar;
    private TextView progressText;
    private LinearLayout progressTopLayout;
    private ImageView progressTopImage;
    private TextView progressTopText;
    private LinearLayout failedLayout;
    private LinearLayout emptyLayout;
    private LinearLayout emptyTopLayout;
    private TextView emptyTopText;
    private ImageView emptyTopImage;
    private ImageView emptyImage;
    private TextView emptyText;
    private View titleView;
    /**
     * Points at whichever loading drawable was started last, either the main one or the top one,
     * because the empty, failed and reset paths stop only this one.
     */
    private AnimationDrawable animationDrawable;
    /**
     * 加载状态
     */
    private boolean loading = false;
    /**
     * 数据是否为空
     */
    private boolean empty = false;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        initViews();
        // Starts hidden, so nothing shows until a show method is called.
        setVisibility(GONE);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Because this view is passed as the root, the layout is attached as its children and
        // rootView is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.activity_loading_view, this);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.rel_loadingview);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_content);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.ll_loadingview_prograss);
        progressBar = (ImageView) rootView.findViewById(R.id.loadingview_progressbar);
        progressText = (TextView) rootView.findViewById(R.id.loadingview_progressbar_text);
        titleView = rootView.findViewById(R.id.title);

        progressTopLayout = (LinearLayout) rootView.findViewById(R.id.ll_loadingview_prograss_top);
        progressTopImage = (ImageView) rootView.findViewById(R.id.lv_process);
        progressTopText = (TextView) rootView.findViewById(R.id.lv_process_text);
        failedLayout = (LinearLayout) rootView.findViewById(R.id.ll_loadingview_failed);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_loadingview_empty);
        emptyText = (TextView) rootView.findViewById(R.id.text_loadingview_empty);
        emptyTopLayout = (LinearLayout) rootView.findViewById(R.id.ll_loadingview_empty_top);
        emptyTopText = (TextView) rootView.findViewById(R.id.text_loadingview_empty_top);
        emptyTopImage = (ImageView) rootView.findViewById(R.id.imv_empty_top);
        emptyImage = (ImageView) rootView.findViewById(R.id.imv_empty);
        // Passing null still marks the view as clickable, so taps on the content area are consumed
        // here and do not reach the views beneath.
        contentLayout.setOnClickListener(null);
    }

    /**
     * Only positive values are applied, so zero or a negative value leaves the current padding
     * alone. A positive value also sets left, right and bottom padding to 0.
     */
    public void setPaddingTop(int top){
        if(top > 0){
            loadingLayout.setPadding(0,top,0,0);
        }
    }

    /**
     * 显示正在加载视图
     */
    public void showLoading() {
        // The background is set again on every call, and the cast below needs selector_loading to
        // inflate as an AnimationDrawable.
        progressBar.setBackgroundResource(R.drawable.selector_loading);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        // The running check stops a second call from restarting the animation from its first
        // frame.
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        progressLayout.setVisibility(VISIBLE);
        failedLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        emptyTopLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
        // Hides the title here, while showLoadingWithTitle shows it, so the title's visibility
        // depends on which loading method ran last.
        titleView.setVisibility(GONE);
        loading = true;
    }

    public void showLoadingWithTitle() {
        progressBar.setBackgroundResource(R.drawable.selector_loading);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        progressLayout.setVisibility(VISIBLE);
        failedLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
        loading = true;
        // Unlike showLoading, this method does not hide emptyTopLayout or progressTopLayout.
        titleView.setVisibility(VISIBLE);
    }

    /**
     * Uses the top progress panel and its image, so animationDrawable now refers to that image's
     * animation.
     */
    public void showTopLoading() {
        progressTopImage.setBackgroundResource(R.drawable.selector_loading);
        animationDrawable = (AnimationDrawable) progressTopImage.getBackground();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        progressTopLayout.setVisibility(VISIBLE);
        failedLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        emptyTopLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
        titleView.setVisibility(GONE);
        loading = true;
    }

    /**
     * Same steps as showLoading, except that titleView and the top panels keep their current
     * visibility.
     */
    public void showLoadingFlag(boolean flag) {
        progressBar.setBackgroundResource(R.drawable.selector_loading);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        progressLayout.setVisibility(VISIBLE);
        failedLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
        loading = true;
    }

    public void showLoadingWithText(String text) {
        progressBar.setBackgroundResource(R.drawable.selector_loading);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        progressLayout.setVisibility(VISIBLE);
        // Because of the string concatenation, a null text is shown as the word null.
        progressText.setText("" + text);
        failedLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
        loading = true;
    }

    /**
     * 显示数据为空
     */
    public void showEmpty() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        // Restores the default message, which replaces any text set by an earlier call.
        emptyText.setText(context.getString(R.string.loading_empty));
        progressLayout.setVisibility(GONE);
        // Also hides the top progress panel, which showEmptyWithText and its variants leave as
        // they are.
        progressTopLayout.setVisibility(GONE);
        failedLayout.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        empty = true;
    }

    /**
     * 显示数据为空
     */
    public void showEmptyWithText(String text) {
        // Text that StringUtils.isBlank rejects is replaced with the default empty message.
        if (StringUtils.isBlank(text))
            text = context.getString(R.string.loading_empty);
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        emptyText.setText("" + text);
        progressLayout.setVisibility(GONE);
        failedLayout.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        empty = true;
    }

    /**
     * All the image variants below delegate here, so this is the common path for an empty state
     * with a custom message.
     */
    public void showEmptyMessage(String text, boolean flag) {
        if (StringUtils.isBlank(text))
            text = context.getString(R.string.loading_empty);
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        emptyText.setText("" + text);
        progressLayout.setVisibility(GONE);
        failedLayout.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        empty = true;
    }

    /**
     * Shows the top empty panel in place of the regular one, hiding both the normal empty and
     * progress panels.
     */
    public void showEmptyTopWithText(String text) {
        if (StringUtils.isBlank(text))
            text = context.getString(R.string.loading_empty);
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        emptyTopText.setText("" + text);
        progressLayout.setVisibility(GONE);
        progressTopLayout.setVisibility(GONE);
        failedLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        emptyTopLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        empty = true;
    }

    /**
     * Sets the default message like showEmpty does, but leaves progressTopLayout untouched.
     */
    public void showEmptyDefault(boolean flag) {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        emptyText.setText(context.getString(R.string.loading_empty));
        progressLayout.setVisibility(GONE);
        failedLayout.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        empty = true;
    }

    /**
     * Has no blank check, so the given text is shown exactly as passed.
     */
    public void showEmptyWithCustomText(boolean flag, String text) {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        emptyText.setText(text);
        progressLayout.setVisibility(GONE);
        failedLayout.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        empty = true;

    }

    /**
     * The image and the grey text color are set before delegating. Nothing resets the color, so it
     * stays in effect for later empty messages.
     */
    public void showEmptyWithImage(int resource, String text) {
        emptyImage.setImageResource(resource);
        emptyText.setTextColor(Color.parseColor("#999999"));
        showEmptyMessage(text, false);
    }

    /**
     * Performs the same steps as showEmptyWithImage.
     */
    public void showEmptyImageWithText(int resource, String text, int type) {
        emptyImage.setImageResource(resource);
        emptyText.setTextColor(Color.parseColor("#999999"));
        showEmptyMessage(text, true);
    }

    /**
     * Same pattern as showEmptyWithImage, but it applies to the top empty panel's image and text.
     */
    public void showEmptyTopWithImage(int resource, String text) {
        emptyTopImage.setImageResource(resource);
        emptyTopText.setTextColor(Color.parseColor("#999999"));
        showEmptyTopWithText(text);
    }

    public void showEmptyWithImageAndFlag(int resource, String text, boolean flag) {
        emptyImage.setImageResource(resource);
        emptyText.setTextColor(Color.parseColor("#999999"));
        showEmptyMessage(text, flag);
    }

    /**
     * 显示加载失败视图
     */
    public void showFailed() {
        // Leaves both the loading and empty flags as they are, so isLoading still returns true
        // after a failure until reset is called.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        progressLayout.setVisibility(GONE);
        progressTopLayout.setVisibility(GONE);
        failedLayout.setVisibility(VISIBLE);
        emptyLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    /**
     * Delegates straight to showFailed.
     */
    public void showFailedFlag(boolean flag) {
        showFailed();
    }

    /**
     * 设置数据加载失败视图可点击
     */
    public void setOnFailedClickListener(OnClickListener onClickListener) {
        // The listener goes on the whole failed panel, so a tap anywhere on it fires, for example
        // to retry a load.
        failedLayout.setOnClickListener(onClickListener);
    }

    /**
     * 设置数据为空视图可点击
     */
    public void setOnEmptyClickListener(OnClickListener onClickListener) {
        // The listener goes on the regular empty panel only, not on the top empty panel.
        emptyLayout.setOnClickListener(onClickListener);
    }

    /**
     * 重置加载视图
     */
    public void reset() {
        // Stops the current animation, hides the whole view and clears both flags, but leaves each
        // panel's visibility as it was. The next show method therefore decides which panels
        // appear.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        setVisibility(GONE);
        loading = false;
        empty = false;
    }

    /**
     * 获取加载状态
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * 数据是否为空
     */
    public boolean isEmpty() {
        return empty;
    }

    /**
     * Each setGravity call replaces the gravity these panels were given in the layout, and
     * emptyTopLayout is included here even though the other show methods treat it separately.
     */
    public void setContentCentered() {
        progressLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        failedLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyTopLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    }

}
