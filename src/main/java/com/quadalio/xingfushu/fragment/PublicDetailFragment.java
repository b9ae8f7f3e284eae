/*
 * Shows the detail screen of one public account, chosen by the wid argument: a collapsing header
 * with cover, avatar, name, description and follower count, above a paged list of news items.
 * initView() reads the arguments, registers with EventBus and calls requestData(). The response
 * fills the header and replaces the list on page 1, appends on later pages, and keeps newsList in
 * step for item clicks. Pull-to-refresh is derived from the app bar's spring offsets, combined
 * with touch-release flags from two views and with "pull" events, and reaching the bottom of the
 * scroll view loads the next page. onDestroyView() unregisters, stops the loading animation and
 * cancels pending calls.
 */
package com.quadalio.xingfushu.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.AppBarLayoutSpringBehavior;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.quadalio.xingfushu.model.ListTouchEvent;
import com.quadalio.xingfushu.dialog.ShareDialog;
import com.quadalio.xingfushu.entity.NewsInfoEntity;
import com.quadalio.xingfushu.entity.PublicDetailEntity;
import com.quadalio.xingfushu.entity.ResultEntity;
import com.quadalio.xingfushu.entity.ShareInfoEntity;
import com.quadalio.xingfushu.entity.SpeColEntity;
import com.quadalio.xingfushu.net.BaseCallEntity;
import com.quadalio.xingfushu.net.MyCallback;
import com.quadalio.xingfushu.net.RetrofitUtils;
import com.quadalio.xingfushu.utils.AppUtils;
import com.quadalio.xingfushu.utils.JsonParams;
import com.quadalio.xingfushu.utils.ListUtils;
import com.quadalio.xingfushu.utils.LogUtils;
import com.quadalio.xingfushu.utils.StatusBarUtils;
import com.quadalio.xingfushu.utils.StringUtils;
import com.quadalio.xingfushu.wedgit.AppBarStateChangeListener;
import com.quadalio.xingfushu.wedgit.CustomNestedScrollView;
import com.quadalio.xingfushu.wedgit.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class PublicDetailFragment extends BaseLoadingFragment {

    /**
     * The two values scrollDirection takes once a spring offset is classified in setListeners().
     */
    private static final String UP_DIRECTION = "UP";
    private static final String DOWN_DIRECTION = "DOWN";
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.cl_layout)
    CoordinatorLayout cl_layout;
    @BindView(R.id.coll_toolbar)
    CollapsingToolbarLayout coll_toolbar;
    @BindView(R.id.sdv_header_bg)
    SimpleDraweeView sdv_header_bg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;
    @BindView(R.id.iv_transmit)
    ImageView iv_transmit;
    @BindView(R.id.fl_user_head)
    FrameLayout fl_user_head;
    @BindView(R.id.image_user_head)
    SimpleDraweeView image_user_head;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.iv_text_more)
    ImageView iv_text_more;
    @BindView(R.id.iv_follow)
    ImageView iv_follow;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    @BindView(R.id.nsv_content)
    CustomNestedScrollView nsv_content;
    @BindView(R.id.nsv_no_data)
    NestedScrollView nsv_no_data;

    private int wid;
    /**
     * Spring offsets seen during the current drag. Their maximum is compared with each new offset
     * to tell pulling down from springing back, and the list is emptied when the offset returns to
     * 0 after a drag.
     */
    private List<Integer> scrollOffsets = new ArrayList<>();
    private String scrollDirection = "";
    private HomeInfoAdapter adapter;
    private MyLinearLayoutManager layoutManager;
    /**
     * True while a next-page request is in flight, so repeated bottom-of-scroll callbacks don't
     * skip pages. onSuc resets it only when the response data is non-null.
     */
    private boolean requestingNextPage = false;
    /**
     * Page sent with the next request. Page 1 replaces the list and redraws the header; any other
     * page is appended.
     */
    private int pageNo = 1;
    /**
     * nsvTouched and layoutTouched are true only right after an ACTION_UP on their view and false
     * after any other event. A pull therefore triggers a refresh only once the finger is lifted.
     */
    private boolean nsvTouched;
    /**
     * Set from "pull" ListTouchEvents, and a third way to allow a refresh.
     */
    private boolean pullRefreshing;
    /**
     * True from the moment a pull starts a refresh until its success or failure callback runs.
     * While it is true, the loading icon stays in place as the app bar springs back.
     */
    private boolean refreshing;
    private AnimationDrawable loadingAnimation;
    private boolean layoutTouched;
    /**
     * Every item shown, in adapter order, used to look up the clicked entry by position. It is
     * cleared on refresh and extended by each non-empty page.
     */
    private List<NewsInfoEntity> newsList = new ArrayList<>();
    private boolean goToMain;
    /**
     * Share data from the latest successful response. It stays null until then, and sharing falls
     * back to empty strings.
     */
    private ShareInfoEntity shareInfo;
    /**
     * Kept only so onDestroyView() can cancel these calls. resultCall holds only the most recent
     * visit-count call.
     */
    private Call<BaseCallEntity<ResultEntity>> resultCall;
    private Call<BaseCallEntity<PublicDetailEntity>> detailCall;

    /**
     * initView() reads the arguments back under the same keys. goToMain makes the back button open
     * MainActivity before leaving.
     */
    public static PublicDetailFragment newInstance(int wid, boolean goToMain) {
        Bundle args = new Bundle();
        args.putInt("wid", wid);
        args.putBoolean("isGoToMain", goToMain);
        PublicDetailFragment fragment = new PublicDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_public_detail;
    }

    @Override
    protected void initView() {
        // set collapsing toolbar top margin
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            CollapsingToolbarLayout.LayoutParams lp =
                    (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            lp.topMargin = 0;
        } else {
            CollapsingToolbarLayout.LayoutParams lp =
                    (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            lp.topMargin = StatusBarUtils.getStatusBarHeight(activity);
        }
        wid = getArguments().getInt("wid");
        goToMain = getArguments().getBoolean("isGoToMain", false);

        iv_loading.setBackgroundResource(R.drawable.selector_loading);
        // The cast requires the selector's background to be an AnimationDrawable. The animation's
        // running state also serves as the busy check before a pull starts another refresh.
        loadingAnimation = (AnimationDrawable) iv_loading.getBackground();

        // Registration is undone in onDestroyView(). Without it, the "pull" events that set pullRefreshing
        // never arrive.
        EventBus.getDefault().register(this);

        initRecyclerView();

        // The loading view stays up until the first response: onSuc resets it and onFail turns it
        // into a retry screen.
        loadingView.showLoading();
        requestData();
        setListeners();
    }

    private void initRecyclerView() {
        adapter = new HomeInfoAdapter(context);
        layoutManager = new MyLinearLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);
        // Nested scrolling is off, so the list scrolls with nsv_content as one piece, and that
        // scroll view's bottom callback drives paging.
        rv_content.setNestedScrollingEnabled(false);
        rv_content.setHasFixedSize(false);
    }

    /**
     * Requests page pageNo for wid, so callers set pageNo first: 1 for a refresh, one more for the
     * next page. A retry from the failed view or from the adapter repeats whatever page is
     * current.
     */
    private void requestData() {
        loadingAnimation.start();
        detailCall = RetrofitUtils.creatApi(XingfuApi.class)
                .getPublicDetail(JsonParams.buildWidPageParams(wid, pageNo), JsonParams.buildDeviceInfo());
        detailCall
                .enqueue(new MyCallback<BaseCallEntity<PublicDetailEntity>>() {
                    @Override
                    public void onSuc(Response<BaseCallEntity<PublicDetailEntity>> response) {
                        // When data is null, the list, footer and requestingNextPage are left as
                        // they were, and only the loading indicators are reset.
                        PublicDetailEntity data = response.body().data;
                        if (data != null) {
                            shareInfo = data.getShare();
                            // Page 1 replaces the adapter contents and the header. The no-data
                            // view shows only when page 1 is empty.
                            if (pageNo == 1) {
                                final SpeColEntity.HeaderInfo info = data.getInfo();
                                if (info != null) {
                                    showHeader(info);
                                }
                                nsv_content.setVisibility(View.VISIBLE);
                                if (ListUtils.isNotEmpty(data.getList())) {
                                    adapter.setData(data.getList(), null);
                                    nsv_no_data.setVisibility(View.GONE);
                                } else {
                                    nsv_no_data.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (ListUtils.isNotEmpty(data.getList())) {
                                    adapter.appendData(data.getList());
                                }
                            }
                            requestingNextPage = false;

                            if (ListUtils.isNotEmpty(data.getList())) {
                                newsList.addAll(data.getList());
                            }

                            // The footer follows how many items this page brought: for example, 10
                            // items give state 1, while 3 or 0 give state 2.
                            setFooterState(ListUtils.isNotEmpty(data.getList()) ? data.getList().size() : 0);
                        }
                        loadingAnimation.stop();
                        refreshing = false;
                        // The share icon replaces the loading icon now that the load has ended.
                        if (iv_transmit.getVisibility() == View.GONE) {
                            iv_transmit.setVisibility(View.VISIBLE);
                        }
                        if (iv_loading.getVisibility() == View.VISIBLE) {
                            iv_loading.setVisibility(View.GONE);
                        }
                        loadingView.reset();
                    }

                    @Override
                    public void onSucOther(Response<BaseCallEntity<PublicDetailEntity>> response) {
                        // Ends the load as a failure does, with its retry.
                        onFail(response.body().error);
                        Toast.makeText(context, response.body().error, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFail(String msg) {
                        // Any exception while updating the views here is printed and swallowed.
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
                            // The retry calls requestData() again with the same pageNo.
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestData();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showHeader(final SpeColEntity.HeaderInfo info) {
        // The name fills both the expanded title and the toolbar title. The follow icon hides when
        // the follower count is blank, but the count text is still set.
        sdv_header_bg.setImageURI(info.getImg());
        AppUtils.setRandomPlaceholder(context, image_user_head, info.getIcon());
        tv_title.setText(info.getName());
        tv_toolbar_title.setText(info.getName());
        tv_content.setText(info.getDesc());
        if (StringUtils.isBlank(info.getFollow_num())) {
            iv_follow.setVisibility(View.GONE);
        } else {
            iv_follow.setVisibility(View.VISIBLE);
        }
        tv_follow.setText(info.getFollow_num());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // When the description doesn't fit on one line, the more button shows and the avatar frame
        // sits 74dp from the top instead of 80dp. It is centered horizontally in both cases.
        if (isTextOverflow(tv_content)) {
            iv_text_more.setVisibility(View.VISIBLE);
            params.topMargin = AppUtils.dpToPx(context, 74.0F);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            fl_user_head.setLayoutParams(params);
        } else {
            iv_text_more.setVisibility(View.GONE);
            params.topMargin = AppUtils.dpToPx(context, 80.0F);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            fl_user_head.setLayoutParams(params);
        }
    }

    private void setListeners() {
        // Returning false leaves each touch to the view's normal handling; the listener only
        // records whether the latest event was a release.
        nsv_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    nsvTouched = true;
                } else {
                    nsvTouched = false;
                }
                return false;
            }
        });

        cl_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    layoutTouched = true;
                } else {
                    layoutTouched = false;
                }
                return false;
            }
        });
        AppBarLayoutSpringBehavior behavior =
                (AppBarLayoutSpringBehavior) ((CoordinatorLayout.LayoutParams) appbar.getLayoutParams()).getBehavior();
        // Direction comes from comparing each new offset with the largest one in this drag. For
        // example, offsets 30, 60 and 95 each equal the running max, so the direction is DOWN; 70
        // then falls below 95, so it is UP. An offset of 0 after a drag clears the list, and an
        // offset of 0 with a max of 0 does nothing.
        behavior.setSpringOffsetCallback(new AppBarLayoutSpringBehavior.SpringOffsetCallback() {
            @Override
            public void springCallback(int offset) {
                scrollOffsets.add(offset);
                final int maxScrollOffset = Collections.max(scrollOffsets);
                if (offset != 0 || maxScrollOffset != 0) {
                    if (offset >= maxScrollOffset) {
                        scrollDirection = DOWN_DIRECTION;
                    } else {
                        scrollDirection = UP_DIRECTION;
                    }
                    if (offset == 0) {
                        scrollOffsets.clear();
                    }
                    if (DOWN_DIRECTION.equals(scrollDirection)) { // 下拉
                        if (iv_transmit.getVisibility() == View.VISIBLE) {
                            iv_transmit.setVisibility(View.GONE);
                        }
                        if (iv_loading.getVisibility() == View.GONE) {
                            iv_loading.setVisibility(View.VISIBLE);
                        }
                        // A refresh starts only when the drag has gone past 90, a release or pull
                        // event was seen, and no load is running. For example, pulling to 120 and
                        // lifting the finger goes back to page 1, empties newsList and reloads.
                        if (maxScrollOffset > 90
                                && (nsvTouched || pullRefreshing || layoutTouched)
                                && !loadingAnimation.isRunning()) {
                            refreshing = true;
                            pageNo = 1;
                            newsList.clear();
                            requestData();
                        }
                    } else if (UP_DIRECTION.equals(scrollDirection)) { // 上拉
                        // During a refresh the loading icon stays visible even as the bar springs
                        // back, and onSuc or onFail restores the share icon.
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

        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
                // The toolbar title shows only when the bar is fully collapsed and hides when it
                // is fully expanded. Intermediate states leave it as it is and only log the
                // offset.
                if (state == State.EXPANDED) {
                    // 展开状态
                    if (tv_toolbar_title.getVisibility() == View.VISIBLE) {
                        tv_toolbar_title.setVisibility(View.GONE);
                    }
                } else if (state == State.COLLAPSED) {
                    // 折叠状态
                    if (tv_toolbar_title.getVisibility() == View.GONE) {
                        tv_toolbar_title.setVisibility(View.VISIBLE);
                    }
                } else if (state == State.IDLE) {
                    // 中间状态
                    LogUtils.logInfo("dasdas" + offset);
                }
            }
        });

        adapter.setOnItemClickListener(new HomeInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes newsList, which is filled in the same order as the adapter.
                // A click while the list is empty is ignored.
                if (ListUtils.isNotEmpty(newsList)) {
                    final NewsInfoEntity entity = newsList.get(position);
                    AppUtils.startActivityByType(context, entity.getType(), entity.getTarget_id(), "",
                            entity.getUrl());
                    int id = entity.getId();
                    // A visit is counted only for entries flagged with 1. The call is kept so onDestroyView()
                    // can cancel it.
                    if (entity.getNeed_ajax() == 1) {
                        resultCall = AppUtils.addVisitCount(context, id);
                    }
                }
            }
        });

        nsv_content.setOnScrollToBottomLintener(new CustomNestedScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean isBottom) {
                // The flag blocks further pages until onSuc clears it. pageNo is advanced before
                // the call, so the request asks for the following page.
                if (isBottom && !requestingNextPage) {
                    requestingNextPage = true;
                    ++pageNo;
                    requestData();
                }
            }
        });

        adapter.setOnRetryListener(new HomeInfoAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                // An adapter retry requests the current pageNo again.
                requestData();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_transmit, R.id.iv_text_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // With goToMain set, MainActivity is started before this screen is popped.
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
                String desc = "";
                String imageUrl = "";
                String pyq = "";

                // Before any successful load, shareInfo is null and the dialog gets empty strings.
                if (shareInfo != null) {
                    title = shareInfo.getTitle();
                    url = shareInfo.getUrl();
                    desc = shareInfo.getDesc();
                    imageUrl = shareInfo.getImg();
                    pyq = shareInfo.getDesc2();
                }

                ShareDialog dialog = new ShareDialog(context, title, url, desc, imageUrl, pyq, false);
                dialog.shareWith(-1);
                break;
            case R.id.iv_text_more:
                // Sets the description to two lines and hides the button, so it can't be pressed
                // again.
                tv_content.setLines(2);
                iv_text_more.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Compares the single-line width of the whole text with the view's inner width, meaning its
     * width minus horizontal padding. Line breaks and the view's line count are not considered.
     * The result depends on the view having been laid out, since getWidth() is 0 before that.
     */
    public boolean isTextOverflow(TextView textView) {
        int textViewWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        float textViewDrawedWidth = paint.measureText(text);
        return textViewDrawedWidth > textViewWidth;
    }

    /**
     * Runs on the main thread. Only the "pull" label is handled, and it stores whether the pull
     * was released.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ListTouchEvent touchEvent) {
        switch (touchEvent.getLabel()) {
            case "pull":
                pullRefreshing = touchEvent.isReleased();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, EventBus keeps holding this fragment and delivering events to it.
        EventBus.getDefault().unregister(this);
        if (loadingAnimation != null) {
            loadingAnimation.stop();

            // Nulled after stopping; requestData() starts this animation, so it must not run after
            // this point.
            loadingAnimation = null;
        }
        // Cancels any pending visit-count and detail requests.
        if (resultCall != null) {
            resultCall.cancel();
        }
        if (detailCall != null) {
            detailCall.cancel();
        }
    }

    /**
     * Maps a page's item count to an adapter footer state: 10 or more gives 1, and 0 to 9 gives 2.
     * A negative count changes nothing.
     */
    private void setFooterState(int size) {
        if (size >= 10) {
            adapter.setFooterState(1);
        } else if (size < 10 && size >= 0) {
            adapter.setFooterState(2);
        }
    }
}
