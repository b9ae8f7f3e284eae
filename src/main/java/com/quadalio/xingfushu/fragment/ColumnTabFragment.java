/*
 * Shows one paged news list for a forum id and tag id read from the fragment's arguments, and
 * loads further pages when the list is scrolled to its end. initView reads the arguments, builds
 * the adapter and starts the first request. loadData asks for the current page, and its callback
 * fills the adapter, the newsList used for clicks and the footer state. The scroll listener and
 * the callback share the page counter and loading flag, so only one next-page request runs at a
 * time. Touches on the list are forwarded as ListTouchEvent posts, and pending calls are cancelled
 * in onDestroyView.
 */
package com.quadalio.xingfushu.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.adapter.HomeInfoAdapter;
import com.quadalio.xingfushu.api.XingfuApi;
import com.quadalio.xingfushu.model.ListTouchEvent;
import com.quadalio.xingfushu.base.BaseLoadingFragment;
import com.quadalio.xingfushu.entity.NewsInfoEntity;
import com.quadalio.xingfushu.entity.ResultEntity;
import com.quadalio.xingfushu.entity.SpeColEntity;
import com.quadalio.xingfushu.net.BaseCallEntity;
import com.quadalio.xingfushu.net.MyCallback;
import com.quadalio.xingfushu.net.RetrofitUtils;
import com.quadalio.xingfushu.utils.AppUtils;
import com.quadalio.xingfushu.utils.JsonParams;
import com.quadalio.xingfushu.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class ColumnTabFragment extends BaseLoadingFragment {
    @BindView(R.id.rv_tab_content)
    RecyclerView rv_tab_content;
    /**
     * Holds every item loaded so far, appended page by page in the adapter's order, so a click
     * position indexes into it directly.
     */
    private List<NewsInfoEntity> newsList = new ArrayList<>();
    //标签ID
    private int tagId = 0;
    /**
     * Page of the request in flight or last loaded, starting at 1. Page 1 alone drives the
     * loading, empty and failed views.
     */
    private int page = 1;
    //是否在加载更多 true表示正在加载数据中
    private boolean loading = false;
    private LinearLayoutManager layoutManager;
    private HomeInfoAdapter adapter;
    private int fid;

    private Call<BaseCallEntity<SpeColEntity>> newsCall;
    private Call<BaseCallEntity<ResultEntity>> clickCall;

    /**
     * The ids travel in a Bundle so they survive fragment re-creation, and initView reads them
     * back under the same keys.
     */
    public static ColumnTabFragment newInstance(int fid, int tagId) {
        Bundle bundle = new Bundle();
        bundle.putInt("TAG_ID", tagId);
        bundle.putInt("FID", fid);
        ColumnTabFragment fragment = new ColumnTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab;
    }

    @Override
    protected void initView() {
        tagId = getArguments().getInt("TAG_ID");
        fid = getArguments().getInt("FID");
        // Page and list are reset so that a rebuilt view starts again from the first page.
        page = 1;
        newsList.clear();
        initAdapter();
        loadData();
        adapter.setOnItemClickListener(new HomeInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (ListUtils.isNotEmpty(newsList)) {
                    NewsInfoEntity infoEntity = newsList.get(position);
                    // The item is opened first. A visit count is sent only when need_ajax is 1,
                    // and that call is kept so onDestroyView can cancel it.
                    AppUtils.startActivityByType(context, infoEntity.getType(), infoEntity.getTarget_id(), "", infoEntity.getUrl());
                    int nid = infoEntity.getId();
                    if (infoEntity.getNeed_ajax() == 1) {
                        clickCall = AppUtils.addVisitCount(context, nid);
                    }
                }
            }
        });
        rv_tab_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //对下拉事件进行监听
                ListTouchEvent touchEvent = new ListTouchEvent("pull");
                touchEvent.setLabel("pull");
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    touchEvent.setReleased(true);
                } else {
                    touchEvent.setReleased(false);
                }
                EventBus.getDefault().post(touchEvent);
                return false;
            }
        });
        rv_tab_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            //滚动状态改变时回调的方法
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int itemCount = adapter.getItemCount();
                //停止滚动且已滑到最后一项时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == itemCount) {
                    if (!loading) {
                        loading = true;
                        page++;
                        loadData();
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            /**
             *  滚动中的回调
             * @param recyclerView
             * @param dx
             * @param dy
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The position is recorded on every scroll step because onScrollStateChanged reads
                // it once scrolling stops.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        adapter = new HomeInfoAdapter(context);
        layoutManager = new LinearLayoutManager(context);
        rv_tab_content.setLayoutManager(layoutManager);
        rv_tab_content.setAdapter(adapter);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Only the first page covers the list with the loading view; later pages rely on the
        // footer.
        if (page == 1) {
            loadingView.showLoading();
        }
        newsCall = RetrofitUtils.creatApi(XingfuApi.class).getForumIndex(JsonParams.buildTagListParams(fid, tagId, page), JsonParams.buildDeviceInfo());
        newsCall.enqueue(new MyCallback<BaseCallEntity<SpeColEntity>>() {
            @Override
            public void onSuc(Response<BaseCallEntity<SpeColEntity>> response) {
                SpeColEntity entity = response.body().data;
                if (entity != null) {
                    // Page 1 replaces the adapter contents or shows the empty view, while later
                    // pages append only when non-empty. newsList grows in both cases, so it stays
                    // aligned with the adapter positions.
                    if (page == 1) {
                        if (ListUtils.isNotEmpty(entity.getList())) {
                            adapter.setData(entity.getList(), null);
                            loadingView.reset();
                        } else {
                            loadingView.showEmpty();
                        }
                    } else if (ListUtils.isNotEmpty(entity.getList())) {
                        adapter.appendData(entity.getList());
                    }
                    if (ListUtils.isNotEmpty(entity.getList())) {
                        newsList.addAll(entity.getList());
                    }
                    // A missing or empty list counts as 0 items.
                    updateLoadMoreState(ListUtils.isNotEmpty(entity.getList()) ? entity.getList().size() : 0);
                } else if (page == 1) {
                    loadingView.showEmpty();
                }
                loading = false;
            }

            @Override
            public void onSucOther(Response<BaseCallEntity<SpeColEntity>> response) {
                // A response that is not a success goes down the failure path with the server's
                // error text.
                onFail(response.body().error);
            }

            @Override
            public void onFail(String msg) {
                // The page that failed is asked for again: a first page from the failed view, a
                // later one by the next scroll to the end.
                loading = false;
                if (page == 1) {
                    loadingView.showFailed();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    page--;
                }
            }
        });
    }

    /**
     * The footer state follows the size of the last page: 10 or more items set state 1, and fewer
     * set state 2. Example: a page of 7 items sets state 2.
     */
    private void updateLoadMoreState(int dataSize) {
        if (dataSize >= 10) {
            adapter.setFooterState(1);
        } else if (dataSize >= 0 && dataSize < 10) {
            adapter.setFooterState(2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the most recent call of each kind is held, so only those two are cancelled when the
        // view goes away.
        if (clickCall != null) {
            clickCall.cancel();
        }
        if (newsCall != null) {
            newsCall.cancel();
        }
    }
}
