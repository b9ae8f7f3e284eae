/*
 * Builds the home tab: a horizontal title strip, a cycling ad banner with a dot indicator and
 * caption, a five-column entrance grid and a paged news list, all filled from one paged home-info
 * request. initView creates the adapters, shows the loading view, starts loadData and then wires
 * the listeners. A page 1 response replaces every non-empty section and is cached under
 * "home_cache_key", while higher pages, requested as the scroll view reaches its bottom, only
 * append news rows. When page 1 fails, the cached entity is shown instead. A Handler drives the
 * banner by scheduling a switch 5 seconds after each page selection, and onDestroyView cancels the
 * requests and clears that handler.
 */
package com.quadalio.xingfushu.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.activity.SearchActivity;
import com.quadalio.xingfushu.adapter.AdBannerAdapter;
import com.quadalio.xingfushu.adapter.ColumnAdapter;
import com.quadalio.xingfushu.adapter.HomeInfoAdapter;
import com.quadalio.xingfushu.adapter.TopTitleAdapter;
import com.quadalio.xingfushu.api.XingfuApi;
import com.quadalio.xingfushu.base.BaseLoadingFragment;
import com.quadalio.xingfushu.cache.CacheManager;
import com.quadalio.xingfushu.entity.EntrInfoEntity;
import com.quadalio.xingfushu.entity.HomeInfoEntity;
import com.quadalio.xingfushu.entity.NewsInfoEntity;
import com.quadalio.xingfushu.entity.ResultEntity;
import com.quadalio.xingfushu.net.BaseCallEntity;
import com.quadalio.xingfushu.net.MyCallback;
import com.quadalio.xingfushu.net.RetrofitUtils;
import com.quadalio.xingfushu.utils.AppUtils;
import com.quadalio.xingfushu.utils.JsonParams;
import com.quadalio.xingfushu.utils.ListUtils;
import com.quadalio.xingfushu.utils.LogUtils;
import com.quadalio.xingfushu.utils.StringUtils;
import com.quadalio.xingfushu.wedgit.CircleIndicator;
import com.quadalio.xingfushu.wedgit.CustomRecyclerView;
import com.quadalio.xingfushu.wedgit.CustomScrollView;
import com.quadalio.xingfushu.wedgit.CycleViewPager;
import com.quadalio.xingfushu.wedgit.MySwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * context, loadingView and the view lifecycle come from BaseLoadingFragment, and getLayoutId tells
 * it which layout to inflate.
 */
public class HomeFragment extends BaseLoadingFragment {


    @BindView(R.id.rv_top)
    RecyclerView rv_top;
    @BindView(R.id.cvp_ad)
    CycleViewPager cvp_ad;
    @BindView(R.id.ci_index)
    CircleIndicator ci_index;
    @BindView(R.id.rv_column)
    RecyclerView rv_column;
    @BindView(R.id.rv_info_list)
    CustomRecyclerView rv_info_list;
    @BindView(R.id.srf_refresh)
    MySwipeRefreshLayout srf_refresh;
    @BindView(R.id.tv_ad_title)
    TextView tv_ad_title;
    @BindView(R.id.csv_scroll)
    CustomScrollView csv_scroll;

    /**
     * 1-based page sent with each request; page 1 reloads every section, higher pages add news
     * rows. Swipe refresh sets it back to 1 and a bottom scroll raises it by one.
     */
    private int page = 1;
    /**
     * Set when a bottom scroll starts a next-page load and cleared in onSuc, so repeated bottom
     * events can't raise page more than once per load.
     */
    private boolean loadingMore=false;

    private TopTitleAdapter topTitleAdapter;
    private AdBannerAdapter bannerAdapter;
    private ColumnAdapter columnAdapter;
    private HomeInfoAdapter infoAdapter;

    /**
     * Kept in step with the banner so onPageSelected can read the caption of the ad on screen.
     */
    private List<HomeInfoEntity.TopAd> topAds = new ArrayList<>();
    /**
     * Mirrors the rows in infoAdapter so an item click position picks the same entity from this
     * list.
     */
    private List<NewsInfoEntity> newsList = new ArrayList<>();
    /**
     * Kept in step with columnAdapter so a grid click position can be looked up here.
     */
    private List<EntrInfoEntity> columnList = new ArrayList<>();
    /**
     * Stays null until initTopTitle runs; after that it mirrors the title strip for click lookup.
     */
    private List<EntrInfoEntity> topList=null;

    private static final int MSG_SWITCH_BANNER = 0x03e9;
    /**
     * While true, a banner message scrolls the pager at once; otherwise the message is posted
     * again 500 ms later.
     */
    private boolean firstLoad = true;
    private ViewPager bannerPager;
    /**
     * Rebuilt by showHomeData from the title and entrance entries and handed to SearchActivity.
     */
    private List<EntrInfoEntity> searchList=new ArrayList<>();

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Adapters are created before loadData and bindListeners because the request callbacks and the
     * listeners both use them, and cacheManager must be set before any callback reads the cache.
     */
    @Override
    protected void initView() {
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        cacheManager = CacheManager.get(context);
        initTopTitle();
        initBanner();
        initColumn();
        initInfoList();
        // Stays visible until a callback calls loadingView.reset().
        loadingView.showLoading();
        loadData();
        bindListeners();
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset page and newsList before reloading so page-1 rows aren't appended after
                // stale ones. A next page still on its way is dropped, or it would land as page 1.
                page = 1;
                newsList.clear();
                if (call != null) {
                    call.cancel();
                }
                loadData();
            }
        });

        // A retry from the list footer asks again for the current page value, which is not reset
        // here.
        infoAdapter.setOnRetryListener(new HomeInfoAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
    }

    /**
     * Title and grid clicks look up the entity at the clicked position and open its destination by
     * type; with an empty list the click does nothing.
     */
    private void bindListeners() {
        topTitleAdapter.setOnTitleClickListener(new TopTitleAdapter.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                if (ListUtils.isNotEmpty(topList)) {
                    EntrInfoEntity entity = topList.get(position);
                    int type = entity.getType();
                    AppUtils.startActivityByType(context, type, entity.getTarget_id(), entity.getName(), entity.getUrl());
                }
            }
        });

        columnAdapter.setOnItemClickListener(new ColumnAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (ListUtils.isNotEmpty(columnList)) {
                    EntrInfoEntity entity = columnList.get(position);
                    int type = entity.getType();
                    AppUtils.startActivityByType(context, type, entity.getTarget_id(), entity.getName(), entity.getUrl());

                }

            }
        });

        // Captions the selected ad and restarts the auto-advance timer.
        cvp_ad.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 1..size map to the ads; 0 and size + 1 are the cycling edge pages
                if (position < topAds.size() + 1 && position > 0) {
                    String name = topAds.get(position - 1).getName();
                    if (StringUtils.isEmpty(name)) {
                        name = "";
                    }
                    tv_ad_title.setText(name);
                    if (handler.hasMessages(MSG_SWITCH_BANNER)) {
                        handler.removeMessages(MSG_SWITCH_BANNER);
                    }

                }


                // The pending switch is replaced, so the 5-second wait restarts on every
                // selection, including a swipe by the user. The handler's own scroll selects a new
                // page, which schedules the next switch, and this keeps the banner moving.
                if (handler.hasMessages(MSG_SWITCH_BANNER)) {
                    handler.removeMessages(MSG_SWITCH_BANNER);
                }
                Message msg = new Message();
                msg.what = MSG_SWITCH_BANNER;
                msg.obj = cvp_ad;
                handler.sendMessageDelayed(msg, 5000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        infoAdapter.setOnItemClickListener(new HomeInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Any exception from the lookup or the launch is caught and printed, not thrown.
                try {
                    if (ListUtils.isNotEmpty(newsList)) {
                        NewsInfoEntity entity = newsList.get(position);
                        AppUtils.startActivityByType(context, entity.getType(), entity.getTarget_id(), "", entity.getUrl());
                        // The visit count is posted only when need_ajax is 1. The call is kept in
                        // resultCall so onDestroyView() can reach it.
                        int id = entity.getId();
                        //判断是否需要ajax
                        if (entity.getNeed_ajax()==1) {
                            resultCall = AppUtils.addVisitCount(context, id);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        csv_scroll.setOnScrollToBottomLintener(new CustomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean isBottom) {
                // Example: at page 2 with loadingMore false, reaching the bottom sets the flag,
                // moves to page 3 and requests it; later bottom events are ignored until onSuc
                // clears the flag.
                if (isBottom && !loadingMore) {
                    loadingMore = true;
                    page++;
                    loadData();
                }
            }
        });
    }

    private void initTopTitle() {
        topList = new ArrayList<EntrInfoEntity>();
        topTitleAdapter = new TopTitleAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv_top.setLayoutManager(manager);
        rv_top.setAdapter(topTitleAdapter);
    }

    private void initBanner() {
        bannerAdapter = new AdBannerAdapter(context);
        cvp_ad.setAdapter(bannerAdapter);
    }

    private void initColumn() {

        columnAdapter = new ColumnAdapter(context);
        // Five entrance items per row.
        GridLayoutManager manager = new GridLayoutManager(context, 5);
        rv_column.setLayoutManager(manager);
        rv_column.setAdapter(columnAdapter);

    }

    private void initInfoList() {
        infoAdapter = new HomeInfoAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rv_info_list.setLayoutManager(manager);
        rv_info_list.setAdapter(infoAdapter);

    }

    /**
     * The most recent home-info request; each loadData replaces it, and refresh and onDestroyView
     * cancel it.
     */
    private Call<BaseCallEntity<HomeInfoEntity>> call;

    @OnClick({R.id.ll_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                Intent intent = new Intent(context, SearchActivity.class);
                // searchList is an ArrayList, which is Serializable, so the cast holds.
                intent.putExtra("search", (Serializable) searchList);
                startActivity(intent);

                break;
        }
    }

    /**
     * Requests page `page` with the device info; each callback checks page to choose between
     * replacing all sections and appending rows.
     */
    public void loadData() {
        LogUtils.logInfo("getData========");
        call = RetrofitUtils.creatApi(XingfuApi.class).getHomeInfo(JsonParams.buildPageParams(page), JsonParams.buildDeviceInfo());
        call.enqueue(new MyCallback<BaseCallEntity<HomeInfoEntity>>() {
            @Override
            public void onSuc(Response<BaseCallEntity<HomeInfoEntity>> response) {
                LogUtils.logInfo("getData====onSuc====");
                // srf_refresh is null-checked because unbinding clears the bound view fields.
                if (srf_refresh != null && srf_refresh.isRefreshing()) {
                    srf_refresh.setRefreshing(false);
                }

                BaseCallEntity<HomeInfoEntity> body = response.body();
                HomeInfoEntity data = body.data;
                if (data != null) {
                    if (page == 1) {
                        // Rows shown from the cache before make way for this page's.
                        newsList.clear();
                        cacheManager.put("home_cache_key", data);
                        showHomeData(data);
                    } else {
                        // For later pages only the news rows change; the header sections keep
                        // their page 1 content.
                        if (ListUtils.isNotEmpty(data.getList())) {
                            infoAdapter.appendData(data.getList());
                        }
                    }
                    if (newsList != null) {
                        newsList.addAll(data.getList());
                    }
                    // The footer reflects how many rows this page returned.
                    updateLoadMoreState(data.getList().size());
                }
                loadingMore=false;
                loadingView.reset();


            }

            @Override
            public void onSucOther(Response response) {
                if (srf_refresh != null && srf_refresh.isRefreshing()) {
                    srf_refresh.setRefreshing(false);
                }

                if (page == 1) {
                    cachedHomeInfo = (HomeInfoEntity) cacheManager.getAsObject("home_cache_key");
                    if (cachedHomeInfo != null) {
                        showHomeData(cachedHomeInfo);
                        newsList.clear();
                        newsList.addAll(cachedHomeInfo.getList());
                    }
                }
                Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();


                infoAdapter.setFooterState(3);
                Toast.makeText(context, response.message(), Toast.LENGTH_LONG).show();
                loadingView.reset();

            }





            @Override
            public void onFail(String errorMsg) {
                infoAdapter.setFooterState(3);
                if (srf_refresh != null && srf_refresh.isRefreshing()) {
                    srf_refresh.setRefreshing(false);
                }

                try {
                    if (page == 1) {
                        cachedHomeInfo = (HomeInfoEntity) cacheManager.getAsObject("home_cache_key");
                        if (cachedHomeInfo != null) {
                            showHomeData(cachedHomeInfo);
                            newsList.clear();
                            newsList.addAll(cachedHomeInfo.getList());
                            loadingView.reset();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();


            }



        });
    }
    /**
     * Obtained in initView; "home_cache_key" holds the last HomeInfoEntity that page 1 returned.
     */
    private CacheManager cacheManager;
    private HomeInfoEntity cachedHomeInfo;

    /**
     * Each section is replaced only when its list in data is non-empty, so an empty section keeps
     * its earlier content. searchList is cleared first and rebuilt from whichever of site_index
     * and entrance are non-empty: 3 titles and 10 entrances give 13 entries.
     */
    private void showHomeData(HomeInfoEntity data) {
        searchList.clear();
        if (ListUtils.isNotEmpty(data.getSite_index())) {
            topList.clear();
            topList.addAll(data.getSite_index());
            topTitleAdapter.setTitles(data.getSite_index());
            searchList.addAll(data.getSite_index());
        }
        if (ListUtils.isNotEmpty(data.getTop_ad())) {
            topAds.clear();
            topAds.addAll(data.getTop_ad());
            bannerAdapter.clearAds();
            bannerAdapter.setAds(data.getTop_ad());
            // Setting the adapter again makes the pager rebuild its pages for the new ad set.
            cvp_ad.setAdapter(bannerAdapter);
            // Two or more ads make the pager cycle: the indicator is shown and pager type 1 is
            // set. MSG_SWITCH_BANNER1 moves to page 1, the first real ad, since page 0 is an
            // edge page.
            if (data.getTop_ad().size() > 1) {
                ci_index.setVisibility(View.VISIBLE);
                cvp_ad.setPagerType(1);
                ci_index.setViewPager(cvp_ad);
                Message msg = new Message();
                msg.what = MSG_SWITCH_BANNER1;
                msg.obj = cvp_ad;
                handler.sendMessage(msg);
            } else {
                ci_index.setVisibility(View.GONE);
                cvp_ad.setPagerType(0);

            }
        }
        if (ListUtils.isNotEmpty(data.getEntrance())) {
            columnList.clear();
            columnList.addAll(data.getEntrance());
            columnAdapter.setItems(data.getEntrance());
            searchList.addAll(data.getEntrance());
        }
        // This replaces only the adapter's rows; the caller fills newsList to match.
        if (ListUtils.isNotEmpty(data.getList())) {
            infoAdapter.setData(data.getList(), null);
        }
    }

    /**
     * 更新加载更多view的状态
     */
    private void updateLoadMoreState(int size) {
        // Ten rows is the threshold: a page of 12 gives footer state 1 and a page of 7 gives state
        // 2. A negative size leaves the footer as it is.
        if (size >= 10) {
            infoAdapter.setFooterState(1);
        } else if (size >= 0 && size < 10) {
            infoAdapter.setFooterState(2);
        }
    }




    /**
     * Message code for the jump to page 1 after a new set of ads is shown.
     */
    private static final int MSG_SWITCH_BANNER1 = 0x03ea;
    /**
     * Created with the fragment, so it runs on the looper of the thread that builds the fragment.
     * It handles both banner message codes.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SWITCH_BANNER:
                    if (firstLoad) {
                        bannerPager = (ViewPager) msg.obj;
                        scrollToNext(bannerPager);

                    } else {
                        Message message = new Message();
                        message.what = msg.what;
                        message.obj = msg.obj;
                        handler.sendMessageDelayed(message, 500);
                    }
                    break;
                case MSG_SWITCH_BANNER1:
                    // Any exception from the cast or setCurrentItem is swallowed, so the jump is
                    // simply skipped.
                    try {
                        bannerPager = (ViewPager) msg.obj;
                        bannerPager.setCurrentItem(1);
                    } catch (Exception e) {

                    }
                    break;
            }
            // Returning false lets the message fall through to the Handler's own handleMessage as
            // well.
            return false;
        }
    });

    /**
     * Moves to the next page and wraps from the last page to 0: with a count of 5, page 2 goes to
     * 3 and page 4 goes to 0. Any exception, such as a missing adapter, skips the step.
     */
    private void scrollToNext(ViewPager pager) {
        try {
            int count = pager.getAdapter().getCount();
            int curPage = pager.getCurrentItem();
            if (curPage + 1 == count) {
                pager.setCurrentItem(0);
            } else {
                pager.setCurrentItem(curPage + 1);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Only the latest visit-count request is kept, so only that one can be cancelled.
     */
    private Call<BaseCallEntity<ResultEntity>> resultCall;


    /**
     * Pending requests are cancelled and every queued handler message (both banner codes) is
     * dropped, so the banner stops switching once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (call != null) {
            call.cancel();
        }
        if (resultCall != null) {
            resultCall.cancel();
        }
        cvp_ad = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
