/*
 * Shows one column's page: a collapsing header filled from the first page of a column request,
 * then either a tab pager with one child fragment per tag or a single paged news list. Every
 * request goes through loadData, which reads the shared page counter: page 1 refills the header
 * and picks tabs or list, and later pages append to the list. A pull on the spring-loaded app bar
 * resets page to 1 and reloads, while reaching the bottom of the outer scroll view raises page by
 * one. Touch flags and EventBus "pull" events decide when a pull counts as released, and
 * onDestroyView unregisters from EventBus and cancels the stored calls.
 */
package com.quadalio.xingfushu.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.AppBarLayoutSpringBehavior;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadalio.xingfushu.MainActivity;
import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.adapter.HomeInfoAdapter;
import com.quadalio.xingfushu.api.XingfuApi;
import com.quadalio.xingfushu.base.BaseLoadingFragment;
import com.quadalio.xingfushu.dialog.ShareDialog;
import com.quadalio.xingfushu.entity.NewsInfoEntity;
import com.quadalio.xingfushu.entity.ResultEntity;
import com.quadalio.xingfushu.entity.ShareInfoEntity;
import com.quadalio.xingfushu.entity.SpeColEntity;
import com.quadalio.xingfushu.model.ListTouchEvent;
import com.quadalio.xingfushu.net.BaseCallEntity;
import com.quadalio.xingfushu.net.MyCallback;
import com.quadalio.xingfushu.net.RetrofitUtils;
import com.quadalio.xingfushu.utils.AppUtils;
import com.quadalio.xingfushu.utils.ListUtils;
import com.quadalio.xingfushu.utils.StatusBarUtils;
import com.quadalio.xingfushu.utils.LogUtils;
import com.quadalio.xingfushu.utils.JsonParams;
import com.quadalio.xingfushu.wedgit.AppBarStateChangeListener;
import com.quadalio.xingfushu.wedgit.CustomNestedScrollView;
import com.quadalio.xingfushu.wedgit.MyLinearLayoutManager;
import com.quadalio.xingfushu.wedgit.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Builds on BaseLoadingFragment, which supplies the layout id hook, the initView entry point and
 * the activity, context and loadingView used here.
 */
public class SpecialColumnFragment extends BaseLoadingFragment {
    @BindView(R.id.cl_layout)
    CoordinatorLayout cl_layout;
    @BindView(R.id.coll_toolbar)
    CollapsingToolbarLayout coll_toolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;
    @BindView(R.id.sdv_header_bg)
    SimpleDraweeView sdv_header_bg;
    @BindView(R.id.nsv_no_data)
    NestedScrollView nsv_no_data;
    private MyLinearLayoutManager layoutManager;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.nsv_content)
    CustomNestedScrollView nsv_content;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_transmit)
    ImageView iv_transmit;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    @BindView(R.id.image_user_head)
    SimpleDraweeView image_user_head;
    @BindView(R.id.fl_user_head)
    FrameLayout fl_user_head;
    @BindView(R.id.iv_text_more)
    ImageView iv_text_more;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ll_tab_content)
    LinearLayout ll_tab_content;
    private int columnId;                //专栏id
    private int tagId = 0;
    /**
     * One-based page of the column request; page 1 means a full rebuild of header and layout, it
     * is reset to 1 by a pull refresh and raised by one on each scroll-to-bottom.
     */
    private int page = 1;
    private List<SpeColEntity.TagInfo> tags = new ArrayList<>();
    private List<String> tabTitles;
    private TabPagerAdapter tabAdapter;
    private HomeInfoAdapter infoAdapter;
    /**
     * Both touch flags are true only right after an ACTION_UP event and false after any other
     * action, so the spring callback can tell that the finger has been lifted.
     */
    private boolean nsvTouched;//内容被触摸
    private boolean layoutTouched;//布局被触摸
    private ShareInfoEntity shareInfo;
    private Call<BaseCallEntity<SpeColEntity>> columnCall;
    private AnimationDrawable loadingAnimation;
    /**
     * Spring offsets seen since the app bar last came back to 0; their maximum is the reference
     * for the pull direction and for the refresh threshold.
     */
    private List<Integer> scrollOffsets = new ArrayList<>();
    private String scrollDirection = "";
    private boolean loadingMore = false;
    /**
     * Holds isReleased() from the latest ListTouchEvent labelled "pull", and counts as a release
     * for the refresh check just like the touch flags.
     */
    private boolean pulled;//是否下拉
    /**
     * Every item loaded in list mode, in the order it was added to the adapter; item clicks use
     * the adapter position as an index into it, and a pull refresh clears it.
     */
    private List<NewsInfoEntity> newsList = new ArrayList<>();
    private Call<BaseCallEntity<ResultEntity>> ajaxCall;
    private Handler handler = new Handler();
    /**
     * Read from the "isGoToMain" argument; when true, back opens MainActivity before leaving this
     * screen.
     */
    private boolean goToMain;
    /**
     * Set by the pager listener so that initTabs can reselect the same tab when a page-1 reload
     * rebuilds the pager.
     */
    private int currentTabIndex;
    /**
     * True from a pull-triggered reload until its response or failure arrives; while it is true,
     * an upward drift of the app bar does not swap the loading icon back to the share icon.
     */
    private boolean refreshing;
    private static final String scrollUp = "UP";
    private static final String scrollDown = "DOWN";

    /**
     * Both values go into the argument bundle and are read back in initView: "fid" becomes
     * columnId and "isGoToMain" becomes goToMain.
     */
    public static SpecialColumnFragment newInstance(int fid, boolean goToMain) {
        Bundle bundle = new Bundle();
        bundle.putInt("fid", fid);
        bundle.putBoolean("isGoToMain", goToMain);
        SpecialColumnFragment fragment = new SpecialColumnFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_special_column;
    }

    /**
     * The order matters: the animation must be taken from iv_loading before loadData starts it,
     * and infoAdapter must exist before loadData's callback fills it and before initListeners
     * attaches its item and retry listeners.
     */
    @Override
    protected void initView() {
        //API 18及以下不为状态栏留出上边距
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ((CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams()).topMargin = 0;
        } else {
            ((CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams()).topMargin = StatusBarUtils.getStatusBarHeight(activity);
        }

        columnId = getArguments().getInt("fid");
        goToMain = getArguments().getBoolean("isGoToMain", false);
        iv_loading.setBackgroundResource(R.drawable.selector_loading);
        // The cast needs selector_loading to inflate as an AnimationDrawable; loadData, the spring
        // callback and onDestroyView all go through this reference.
        loadingAnimation = (AnimationDrawable) iv_loading.getBackground();

        EventBus.getDefault().register(this);
        initRecyclerView();
        loadingView.showLoading();
        loadData();

        initListeners();
    }

    private void initRecyclerView() {
        infoAdapter = new HomeInfoAdapter(context);
        layoutManager = new MyLinearLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(infoAdapter);
        // With nested scrolling off, the RecyclerView does not scroll on its own; scrolling and
        // bottom detection come from the enclosing nsv_content.
        rv_content.setNestedScrollingEnabled(false);
        rv_content.setHasFixedSize(false);
    }

    /**
     * Sends one request for columnId, tagId and the current page, and keeps the Call so
     * onDestroyView can cancel it. Every outcome stops the loading animation and shows the share
     * icon again; a success also resets loadingView, and a failure switches it to a retry state.
     */
    private void loadData() {
        loadingAnimation.start();
        // tagId stays 0 in this class; paging moves through page alone.
        columnCall = RetrofitUtils.creatApi(XingfuApi.class).getForumIndex(JsonParams.buildTagListParams(columnId, tagId, page), JsonParams.buildDeviceInfo());
        columnCall.enqueue(new MyCallback<BaseCallEntity<SpeColEntity>>() {
            @Override
            public void onSuc(Response<BaseCallEntity<SpeColEntity>> response) {
                SpeColEntity data = response.body().data;
                // With null data the content is left untouched, and so is loadingMore, but the
                // spinner is still stopped and loadingView reset below.
                if (data != null) {
                    shareInfo = data.getShare();
                    // Only the first page carries the header and the choice between tabs and list;
                    // later pages just append to the list.
                    if (page == 1) {
                        SpeColEntity.HeaderInfo headerInfo = data.getInfo();
                        if (headerInfo != null) {
                            fillHeader(headerInfo);
                        }

                        // When tags exist, the list area is hidden and each tag's
                        // ColumnTabFragment loads its own content, so this fragment's list and
                        // no-data view are not used.
                        if (ListUtils.isNotEmpty(data.getTags())) {
                            ll_tab_content.setVisibility(View.VISIBLE);
                            nsv_content.setVisibility(View.GONE);
                            tags.clear();
                            tags.addAll(data.getTags());
                            initTabs();
                        } else {
                            ll_tab_content.setVisibility(View.GONE);
                            nsv_content.setVisibility(View.VISIBLE);
                            // setData replaces whatever the adapter held, so a refresh in list
                            // mode starts again from this page's items; an empty first page shows
                            // the no-data view instead.
                            if (ListUtils.isNotEmpty(data.getList())) {
                                infoAdapter.setData(data.getList(), null);
                                nsv_no_data.setVisibility(View.GONE);
                            } else {
                                nsv_no_data.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (ListUtils.isNotEmpty(data.getList())) {
                            infoAdapter.appendData(data.getList());
                        }
                    }
                    // Cleared here so the next scroll-to-bottom may request another page.
                    loadingMore = false;
                    // Keeps newsList in step with the adapter for click lookups; for example, 10
                    // items on page 1 and 3 on page 2 leave newsList with 13 entries.
                    if (ListUtils.isNotEmpty(data.getList())) {
                        newsList.addAll(data.getList());
                    }
                    // The number of items on this page sets the footer: 10 or more picks state 1,
                    // and fewer, including an empty or missing list, picks state 2.
                    setLoadState(ListUtils.isNotEmpty(data.getList()) ? data.getList().size() : 0);
                }
                loadingAnimation.stop();
                refreshing = false;
                if (iv_transmit.getVisibility() == View.GONE) {
                    iv_transmit.setVisibility(View.VISIBLE);
                }
                if (iv_loading.getVisibility() == View.VISIBLE) {
                    iv_loading.setVisibility(View.GONE);
                }
                loadingView.reset();
            }

            @Override
            public void onSucOther(Response<BaseCallEntity<SpeColEntity>> response) {
                // A response other than a success ends the load as a failure does, with its retry,
                // and shows the server's error text.
                onFail(response.body().error);
                Toast.makeText(context, response.body().error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFail(String errorMsg) {
                // Any exception raised while resetting the views is printed instead of leaving the
                // callback.
                try {
                    loadingAnimation.stop();
                    refreshing = false;
                    if (iv_transmit.getVisibility() == View.GONE) {
                        iv_transmit.setVisibility(View.VISIBLE);
                    }
                    if (iv_loading.getVisibility() == View.VISIBLE) {
                        iv_loading.setVisibility(View.GONE);
                    }
                    loadingView.showFailed();
                    // Tapping the failed view runs loadData again with the same page value.
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds one title and one ColumnTabFragment per tag, in tag order, so the adapter's two lists
     * have the same length. The pager is rebuilt on every first-page response that has tags, and
     * it uses the child fragment manager because the tab fragments are nested inside this one.
     */
    private void initTabs() {
        List<ColumnTabFragment> fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            tabTitles.add(tags.get(i).getTag_name());
            fragments.add(ColumnTabFragment.newInstance(columnId, tags.get(i).getTag_id()));
        }
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild them.
        viewpager.setOffscreenPageLimit(3);
        tabAdapter = new TabPagerAdapter(getChildFragmentManager(), tabTitles, fragments);
        viewpager.setAdapter(tabAdapter);
        tabs.setViewPager(viewpager);
        // Brings back the tab chosen before a refresh; on the first load currentTabIndex is 0.
        viewpager.setCurrentItem(currentTabIndex);
    }

    /**
     * Fills the header views from the response, then places the avatar frame according to whether
     * the description fits on one line.
     */
    private void fillHeader(SpeColEntity.HeaderInfo headerInfo) {
        sdv_header_bg.setImageURI(headerInfo.getImg());
        image_user_head.setImageURI(headerInfo.getIcon());
        tv_title.setText(headerInfo.getName());
        tv_toolbar_title.setText(headerInfo.getName());
        tv_content.setText(headerInfo.getDesc());
        tv_follow.setText(headerInfo.getFollow_num());

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // When the text does not fit, the more icon is shown and the avatar frame sits 74dp from
        // the top; otherwise the icon is hidden and the margin is 80dp.
        if (isTextEllipsized(tv_content)) {
            iv_text_more.setVisibility(View.VISIBLE);
            lp.topMargin = AppUtils.dpToPx(context, 74.0F);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            fl_user_head.setLayoutParams(lp);
        } else {
            iv_text_more.setVisibility(View.GONE);
            lp.topMargin = AppUtils.dpToPx(context, 80.0F);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            fl_user_head.setLayoutParams(lp);
        }
    }

    private void initListeners() {
        // Returns false so the scroll view still handles every event; the listener only records
        // whether the last action was a release.
        nsv_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    nsvTouched = true;
                } else {
                    nsvTouched = false;
                }
                return false;
            }
        });

        cl_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    layoutTouched = true;
                } else {
                    layoutTouched = false;
                }
                return false;
            }
        });

        // The cast needs the app bar's layout params to carry an AppBarLayoutSpringBehavior, since
        // the spring offset callback only exists there.
        AppBarLayoutSpringBehavior springBehavior = (AppBarLayoutSpringBehavior) ((CoordinatorLayout.LayoutParams) appbar.getLayoutParams()).getBehavior();
        springBehavior.setSpringOffsetCallback(new AppBarLayoutSpringBehavior.SpringOffsetCallback() {
            @Override
            public void springCallback(int offset) {
                //按偏移量变化判断拖动方向,下拉超过阈值并松手时刷新
                scrollOffsets.add(offset);
                // Trace: offsets 0, 40, 95 each reach the running maximum, so the direction is
                // DOWN; then 60 is below the maximum of 95, so it is UP; once 0 arrives the
                // history is cleared and the next pull starts fresh.
                int maxOffset = Collections.max(scrollOffsets);
                // When both the offset and the maximum are 0, the bar is at rest and nothing
                // changes.
                if (offset != 0 || maxOffset != 0) {
                    if (offset >= maxOffset) {
                        scrollDirection = scrollDown;
                    } else {
                        scrollDirection = scrollUp;
                    }
                    if (offset == 0) {
                        scrollOffsets.clear();
                    }

                    if (scrollDown.equals(scrollDirection)) {
                        if (iv_transmit.getVisibility() == View.VISIBLE) {
                            iv_transmit.setVisibility(View.GONE);
                        }
                        if (iv_loading.getVisibility() == View.GONE) {
                            iv_loading.setVisibility(View.VISIBLE);
                        }
                        // A refresh needs a pull past 90 plus a release signal from either touch
                        // flag or the EventBus flag; the isRunning check stops a second request
                        // while the animation of the first is still running.
                        if (maxOffset > 90 && (nsvTouched || pulled || layoutTouched)) {
                            if (!loadingAnimation.isRunning()) {
                                refreshing = true;
                                page = 1;
                                newsList.clear();
                                loadData();
                            }
                        }
                    } else if (scrollUp.equals(scrollDirection)) {
                        // During a refresh the loading icon stays up even while the bar springs
                        // back, and the load callbacks swap it back.
                        if (!refreshing) {
                            if (iv_transmit.getVisibility() == View.GONE) {
                                iv_transmit.setVisibility(View.VISIBLE);
                            }
                            if (iv_loading.getVisibility() == View.VISIBLE) {
                                iv_loading.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });

        // The toolbar title is shown only while the bar is collapsed and hidden while it is
        // expanded, because the expanded header has its own title view.
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                if (state == State.EXPANDED) {
                    //展开状态
                    if (tv_toolbar_title.getVisibility() == View.VISIBLE) {
                        tv_toolbar_title.setVisibility(View.GONE);
                    }
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    if (tv_toolbar_title.getVisibility() == View.GONE) {
                        tv_toolbar_title.setVisibility(View.VISIBLE);
                    }
                } else if (state == State.IDLE) {
                    //中间状态
                    LogUtils.logInfo("dasdas" + verticalOffset);
                }
            }
        });

        infoAdapter.setOnItemClickListener(new HomeInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is used directly as an index into newsList, so it relies on
                // newsList matching the adapter's order.
                if (ListUtils.isNotEmpty(newsList)) {
                    NewsInfoEntity entity = newsList.get(position);
                    AppUtils.startActivityByType(context, entity.getType(), entity.getTarget_id(), "", entity.getUrl());

                    final int newsId = entity.getId();
                    // Only entries with need_ajax 1 report a visit. The call is kept so onDestroyView() can
                    // cancel it.
                    if (entity.getNeed_ajax() == 1) {
                        ajaxCall = AppUtils.addVisitCount(context, newsId);
                    }
                }
            }
        });

        nsv_content.setOnScrollToBottomLintener(new CustomNestedScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean bottom) {
                // The loadingMore guard turns repeated bottom events into a single request;
                // loadData's success clears it.
                if (bottom && !loadingMore) {
                    loadingMore = true;
                    page = page + 1;
                    loadData();
                }
            }
        });

        infoAdapter.setOnRetryListener(new HomeInfoAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                // The footer retry asks for the current page again.
                loadData();
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_transmit, R.id.iv_text_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (!goToMain) {
                    activity.onBackPressed();
                } else {
                    startActivity(new Intent(context, MainActivity.class));
                    activity.onBackPressed();
                }
                break;
            case R.id.iv_transmit:
                String title = "";
                String url = "";
                String desc1 = "";
                String iconUrl = "";
                String desc2 = "";
                if (shareInfo != null) {
                    title = shareInfo.getTitle();
                    url = shareInfo.getUrl();
                    desc1 = shareInfo.getDesc();
                    iconUrl = shareInfo.getImg();
                    desc2 = shareInfo.getDesc2();
                }
                new ShareDialog(context, title, url, desc1, iconUrl, desc2, false).shareWith(-1);
                break;
            case R.id.iv_text_more:
                tv_content.setLines(2);
                iv_text_more.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Compares the width of the whole text, measured on a single line, with the view's width minus
     * its padding. If the view has not been laid out yet, its width is 0, so any non-empty text
     * counts as too long.
     */
    public boolean isTextEllipsized(TextView textView) {
        int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        TextPaint paint = textView.getPaint();
        String text = textView.getText().toString();
        float textWidth = paint.measureText(text);
        if (textWidth > maxWidth) {
            return true;
        }
        return false;
    }

    /**
     * Delivered on the main thread; only the "pull" label is handled, and other labels are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ListTouchEvent touchEvent) {
        String label = touchEvent.getLabel();
        switch (label) {
            case "pull":
                pulled = touchEvent.isReleased();
                break;
        }
    }

    /**
     * Unregisters to match the register call in initView, drops the animation, and cancels both
     * stored calls so their callbacks do not run against views that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        if (ajaxCall != null) {
            ajaxCall.cancel();
        }
        if (columnCall != null) {
            columnCall.cancel();
        }
    }

    /**
     * Example: a page of 12 items sets footer state 1, and a page of 4 or 0 items sets state 2.
     */
    private void setLoadState(int size) {
        if (size >= 10) {
            infoAdapter.setFooterState(1);
        } else {
            if (size >= 0 && size < 10) {
                infoAdapter.setFooterState(2);
            }
        }
    }

    /**
     * The page count comes from titles while the pages come from fragments, so the two lists must
     * stay the same length, as initTabs builds them.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        private List<String> titles;
        private List<ColumnTabFragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<String> titles, List<ColumnTabFragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        public void setTitles(List<String> titles) {
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
