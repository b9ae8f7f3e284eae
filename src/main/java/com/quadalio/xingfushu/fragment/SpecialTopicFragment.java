/*
 * Shows a topic page for the column id it was created with, and picks one of two layouts based on
 * the server response. When the response carries tags, it shows a header and a tab strip whose
 * pages are TopicTabFragment instances, one per tag. Otherwise it shows a header and a paged news
 * list in a RecyclerView inside a scroll view. Every request goes through loadData: a
 * pull-to-refresh sets pageNum to 1, reaching the scroll bottom increments it, and the callback
 * uses pageNum to decide whether to replace the list or append to it. newsList mirrors the
 * adapter's rows so that item clicks can find the entry that was clicked. The EventBus
 * registration and the pending calls are released in onDestroyView.
 */
package com.quadalio.xingfushu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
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
import com.quadalio.xingfushu.model.StateBean;
import com.quadalio.xingfushu.net.BaseCallEntity;
import com.quadalio.xingfushu.net.MyCallback;
import com.quadalio.xingfushu.net.RetrofitUtils;
import com.quadalio.xingfushu.utils.AppUtils;
import com.quadalio.xingfushu.utils.JsonParams;
import com.quadalio.xingfushu.utils.ListUtils;
import com.quadalio.xingfushu.wedgit.CustomScrollView;
import com.quadalio.xingfushu.wedgit.MySwipeRefreshLayout;
import com.quadalio.xingfushu.wedgit.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.ScrollableLayout;

/**
 * 专题页
 */

public class SpecialTopicFragment extends BaseLoadingFragment {

    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.sdv_header)
    SimpleDraweeView sdv_header;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.srf_tab_refresh)
    MySwipeRefreshLayout srf_tab_refresh;
    @BindView(R.id.sal_tab_content)
    ScrollableLayout sal_tab_content;
    @BindView(R.id.sdv_header_tab)
    SimpleDraweeView sdv_header_tab;
    @BindView(R.id.tv_content_tab)
    TextView tv_content_tab;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.sv_content)
    CustomScrollView sv_content;

    private HomeInfoAdapter homeAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Updated by the page change listener and reapplied in setupTabs, so rebuilding the pager
     * after a reload returns to the same tab position.
     */
    private int currentTabIndex;//tab 当前位置

    /**
     * Read from the "fid" argument in initView and sent with every request.
     */
    private int columnId;
    private boolean goToMain;
    /**
     * Sent with every request; nothing in this class changes it from 0.
     */
    private int tagId = 0;
    /**
     * Share data from the last successful response; while it is null, the share dialog gets empty
     * strings.
     */
    private ShareInfoEntity shareInfo;
    /**
     * The page requested next: 1 for a refresh, then 2, 3 and so on as the user scrolls to the
     * bottom.
     */
    private int pageNum = 1;
    private List<SpeColEntity.TagInfo> tagList = new ArrayList<>();
    /**
     * Holds every news item loaded so far in the no-tag layout, in adapter order, so a clicked
     * position can be looked up here.
     */
    private List<NewsInfoEntity> newsList = new ArrayList<>();

    private TopicPagerAdapter tabAdapter;
    private List<String> tabTitles;

    /**
     * Set when a scroll to the bottom starts a next-page request and cleared only when a no-tag
     * response succeeds; while it is true, further bottom events are ignored.
     */
    private boolean isLoadingMore = false;

    /**
     * The argument keys "fid" and "isGoToMain" must match the keys read back in initView.
     */
    public static SpecialTopicFragment newInstance(int columnId, boolean goToMain) {
        Bundle args = new Bundle();
        args.putInt("fid", columnId);
        args.putBoolean("isGoToMain", goToMain);
        SpecialTopicFragment fragment = new SpecialTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_special_topic;
    }

    @Override
    protected void initView() {
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        srf_tab_refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        columnId = getArguments().getInt("fid");
        goToMain = getArguments().getBoolean("isGoToMain", false);
        // Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        initRecyclerView();
        loadingView.showLoading();
        loadData();
        setMainListeners();
        setTabListeners();


        homeAdapter.setOnItemClickListener(new HomeInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes newsList, which is kept in step with the adapter's rows by
                // the page-1 clear and the appends in loadData.
                if (ListUtils.isNotEmpty(newsList)) {
                    NewsInfoEntity newsInfoEntity = newsList.get(position);
                    AppUtils.startActivityByType(context, newsInfoEntity.getType(), newsInfoEntity.getTarget_id(), "", newsInfoEntity.getUrl());
                    int newsId = newsInfoEntity.getId();
                    //判断是否发送
                    if (newsInfoEntity.getNeed_ajax() == 1) {
                        // Each click replaces actionCall, so onDestroyView can cancel only the
                        // most recent visit-count request.
                        actionCall = AppUtils.addVisitCount(context, newsId);
                    }
                }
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

    /**
     * Listeners for the tabbed layout: refreshing it fetches page 1 again, and the response
     * rebuilds the whole tag list and pager.
     */
    private void setTabListeners() {
        srf_tab_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadData();
            }
        });

        // ScrollableLayout asks whether the inner content can still scroll; the answer comes from
        // the fragment on the current tab. Any exception from that lookup yields false, so the
        // outer layout then treats the tab as unable to scroll.
        sal_tab_content.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                boolean result = false;
                try {
                    if (tabAdapter != null) {
                        result = tabAdapter.canScrollAt(viewpager.getCurrentItem(), direction);
                    }
                } catch (Exception e) {
                }
                return result;
            }
        });
    }

    /**
     * Listeners for the no-tag layout: pull-to-refresh reloads from page 1, and reaching the
     * bottom of sv_content loads the next page.
     */
    private void setMainListeners() {
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                // A next page still on its way is dropped, or it would land as page 1.
                if (tabInfoCall != null) {
                    tabInfoCall.cancel();
                }
                loadData();
            }
        });

        sv_content.setOnScrollToBottomLintener(new CustomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean scrollToBottom) {
                // The flag lets only one next-page request run at a time; for example, after page
                // 1 the first bottom event raises pageNum to 2 and further events are ignored
                // until that response arrives.
                if (scrollToBottom && !isLoadingMore) {
                    isLoadingMore = true;
                    pageNum++;
                    loadData();
                }
            }
        });
    }

    /**
     * The list does not scroll by itself: its layout manager refuses vertical scrolling and nested
     * scrolling is off, so sv_content moves the content and reports when the bottom is reached.
     */
    private void initRecyclerView() {
        homeAdapter = new HomeInfoAdapter(context);
        layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_content.setLayoutManager(layoutManager);
        rv_content.setHasFixedSize(true);
        rv_content.setAdapter(homeAdapter);
        rv_content.setNestedScrollingEnabled(false);

        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is allowed only while the first visible row's top is at or below
                // the list's top edge; an empty list counts as being at the top, with a value of
                // 0.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                srf_refresh.setEnabled(topRowVerticalPosition >= 0);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Rebuilds the titles, the fragments and a new adapter from tagList on every call, so each
     * successful tagged response replaces all tab pages. setOffscreenPageLimit(3) keeps up to
     * three pages on each side of the current one alive.
     */
    private void setupTabs() {
        List<TopicTabFragment> fragList = new ArrayList<>();
        tabTitles = new ArrayList<>();
        for (int i = 0; i < tagList.size(); i++) {
            tabTitles.add(tagList.get(i).getTag_name());
            fragList.add(TopicTabFragment.newInstance(columnId, tagList.get(i).getTag_id()));
        }
        viewpager.setOffscreenPageLimit(3);
        tabAdapter = new TopicPagerAdapter(getChildFragmentManager(), tabTitles, fragList);
        viewpager.setAdapter(tabAdapter);
        tabs.setViewPager(viewpager);
        // Restores the tab the user last selected, for example 2 if the third tab was open before
        // a refresh.
        viewpager.setCurrentItem(currentTabIndex);

    }

    private Call<BaseCallEntity<SpeColEntity>> tabInfoCall;

    private void loadData() {
        // Each call replaces tabInfoCall, so onDestroyView() can only cancel the latest request.
        tabInfoCall = RetrofitUtils.creatApi(XingfuApi.class).getForumIndex(
                JsonParams.buildTagListParams(columnId, tagId, pageNum),
                JsonParams.buildDeviceInfo()
        );
        tabInfoCall.enqueue(new MyCallback<BaseCallEntity<SpeColEntity>>() {
            @Override
            public void onSuc(Response<BaseCallEntity<SpeColEntity>> response) {
                // Both spinners are stopped, because either layout's refresh may have started this
                // request.
                if (srf_refresh != null && srf_refresh.isRefreshing()) {
                    srf_refresh.setRefreshing(false);
                }
                if (srf_tab_refresh != null && srf_tab_refresh.isRefreshing()) {
                    srf_tab_refresh.setRefreshing(false);
                }
                // This line requires a non-null body; the rest of the method handles only a null
                // data value.
                SpeColEntity data = response.body().data;
                if (data != null) {
                    SpeColEntity.HeaderInfo info = data.getInfo();
                    shareInfo = data.getShare();
                    // Tagged layout: the tab container is shown and the list container is hidden,
                    // and pageNum has no effect on this path.
                    if (ListUtils.isNotEmpty(data.getTags())) {//有标签的
                        if (info != null) {
                            AppUtils.setRandomPlaceholder(context, sdv_header_tab, info.getImg());
                            tv_title.setText(info.getName());
                            tv_content_tab.setText(Html.fromHtml(info.getDesc_h5()));
                        }
                        srf_tab_refresh.setVisibility(View.VISIBLE);
                        srf_refresh.setVisibility(View.GONE);

                        tagList.clear();
                        tagList.addAll(data.getTags());
                        setupTabs();
                    } else {//无标签
                        srf_tab_refresh.setVisibility(View.GONE);
                        srf_refresh.setVisibility(View.VISIBLE);
                        // Page 1 replaces the header and the list, or shows the empty view; later
                        // pages only append, and only when they bring items.
                        if (pageNum == 1) {
                            // Cleared here, when page 1 replaces the adapter content, so positions
                            // line up with its rows; a failed reload keeps both as they were.
                            newsList.clear();
                            if (info != null) {
                                sdv_header.setImageURI(info.getImg());
                                tv_title.setText(info.getName());
                                tv_content.setText(Html.fromHtml(info.getDesc_h5()));
                            }
                            if (ListUtils.isNotEmpty(data.getList())) {
                                ll_no_data.setVisibility(View.GONE);
                                rl_content.setVisibility(View.VISIBLE);
                                homeAdapter.setData(data.getList(), null);
                            } else {
                                ll_no_data.setVisibility(View.VISIBLE);
                                rl_content.setVisibility(View.GONE);
                            }
                        } else if (ListUtils.isNotEmpty(data.getList())) {
                            homeAdapter.appendData(data.getList());
                        }
                        // Clears the flag so the next bottom event can request another page.
                        isLoadingMore = false;
                        if (ListUtils.isNotEmpty(data.getList())) {
                            newsList.addAll(data.getList());
                        }
                        // The size of the page that just arrived sets the footer: 10 or more items
                        // give state 1, and fewer, including 0, give state 2.
                        updateLoadMoreState(ListUtils.isNotEmpty(data.getList()) ? data.getList().size() : 0);
                    }
                }
                // Runs after every successful response, including one whose data is null.
                loadingView.reset();
            }

            @Override
            public void onSucOther(Response<BaseCallEntity<SpeColEntity>> response) {
                if (srf_refresh != null && srf_refresh.isRefreshing()) {
                    srf_refresh.setRefreshing(false);
                }
                if (srf_tab_refresh != null && srf_tab_refresh.isRefreshing()) {
                    srf_tab_refresh.setRefreshing(false);
                }
                // Ends the load as a failure does, with its retry of the same page.
                onFail(response.body().error);
                Toast.makeText(context, response.body().error, Toast.LENGTH_LONG).show();
            }

            // Shows the failed state; tapping it calls loadData again with the current pageNum and
            // tagId. Any exception while showing that state is printed and swallowed.
            @Override
            public void onFail(String msg) {
                if (srf_refresh != null && srf_refresh.isRefreshing()) {
                    srf_refresh.setRefreshing(false);
                }
                if (srf_tab_refresh != null && srf_tab_refresh.isRefreshing()) {
                    srf_tab_refresh.setRefreshing(false);
                }
                try {
                    loadingView.showFailed();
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


    @OnClick({R.id.iv_back, R.id.iv_transmit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // When the page was opened with goToMain set, MainActivity is started before going
                // back, so leaving the page lands on the main screen.
                if (goToMain) {
                    startActivity(new Intent(context, MainActivity.class));
                }
                activity.onBackPressed();
                break;
            case R.id.iv_transmit:
                String shareTitle = "";
                String shareUrl = "";
                String shareContent = "";
                String imageUrl = "";
                String shareDesc2 = "";
                if (shareInfo != null) {
                    shareTitle = shareInfo.getTitle();
                    shareUrl = shareInfo.getUrl();
                    shareContent = shareInfo.getDesc();
                    imageUrl = shareInfo.getImg();
                    shareDesc2 = shareInfo.getDesc2();
                }

                // Opens the share dialog with the last loaded share data, or with empty strings if
                // no response has arrived yet.
                new ShareDialog(context, shareTitle, shareUrl, shareContent, imageUrl, shareDesc2, false)
                        .shareWith(-1);

                break;

        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (actionCall != null) {
            actionCall.cancel();
        }
        if (tabInfoCall != null) {
            tabInfoCall.cancel();
        }
    }

    private Call<BaseCallEntity<ResultEntity>> actionCall;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StateBean event) {
    }

    /**
     * The check is made against a page size of 10: a full page and a shorter page get different
     * footer states.
     */
    private void updateLoadMoreState(int readSize) {
        if (readSize >= 10) {
            homeAdapter.setFooterState(1);
        } else if (readSize >= 0 && readSize < 10) {
            homeAdapter.setFooterState(2);
        }
    }

    /**
     * Serves prebuilt tab fragments from two lists that run in parallel; getCount follows titles,
     * so each position must also exist in fragments.
     */
    public static class TopicPagerAdapter extends FragmentPagerAdapter {

        private List<String> titles;
        private List<TopicTabFragment> fragments;

        public TopicPagerAdapter(FragmentManager fm, List<String> titles, List<TopicTabFragment> fragments) {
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

        /**
         * Replaces only the titles, so the new list must have no more entries than fragments, or
         * getItem would read past its end.
         */
        public void setTitles(List<String> titles) {
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Casts the tab fragment to CanScrollVerticallyDelegate; a fragment that does not
         * implement it throws ClassCastException, which the delegate in setTabListeners catches
         * and treats as false.
         */
        public boolean canScrollAt(int pos, int direction) {
            return ((CanScrollVerticallyDelegate) getItem(pos)).canScrollVertically(direction);
        }

    }

}
