/*
 * Shows a paged list of news items for one fid and tagId pair inside the column detail page. Page
 * 1 loads in initView, and the next page loads whenever scrolling stops with the last item
 * visible. loadData sends the current page, and its callback does four things: it replaces or
 * appends the adapter data, mirrors the items in newsList so taps resolve to entities, sets the
 * footer state and clears the loading flag. Failures go through loadFailed, which either rolls
 * page back or offers a retry. canScrollVertically lets the enclosing scrollable layout ask
 * whether the list can still move, and pending requests are cancelled in onDestroyView.
 */
package com.quadalio.xingfushu.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.adapter.HomeInfoAdapter;
import com.quadalio.xingfushu.api.XingfuApi;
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

import retrofit2.Call;
import retrofit2.Response;
import ru.noties.scrollable.CanScrollVerticallyDelegate;

/**
 * 专栏详情菜单页
 */
public class TopicTabFragment extends BaseLoadingFragment implements CanScrollVerticallyDelegate {

    @BindView(R.id.rv_tab_content)
    RecyclerView rv_tab_content;

    private HomeInfoAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * page is 1-based; it is raised before each next-page request and lowered again if that
     * request fails.
     */
    private int tagId = 0, page = 1;
    /**
     * Set before a next-page request and cleared when it ends, so repeated idle events at the
     * bottom do not start a second request.
     */
    private boolean loading = false;
    private Call<BaseCallEntity<SpeColEntity>> specialColCall;
    private Call<BaseCallEntity<ResultEntity>> ajaxCall;
    private List<NewsInfoEntity> newsList = new ArrayList<>();
    private int fid;

    /**
     * The ids travel in the arguments Bundle and are read back in initView, so they survive the
     * fragment being recreated.
     */
    public static TopicTabFragment newInstance(int fid, int tagId) {
        Bundle bundle = new Bundle();
        bundle.putInt("TAG_ID", tagId);
        bundle.putInt("FID", fid);
        TopicTabFragment fragment = new TopicTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic_tab;
    }

    @Override
    protected void initView() {
        tagId = getArguments().getInt("TAG_ID");
        fid = getArguments().getInt("FID");
        // Clearing the mirror and resetting page lets a repeated initView start again from the
        // first page.
        newsList.clear();
        page = 1;
        initRecyclerView();
        loadData();
        adapter.setOnItemClickListener(new HomeInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes newsList, which holds every loaded item in the same order the
                // adapter received them.
                if(ListUtils.isNotEmpty(newsList)) {
                    NewsInfoEntity news = newsList.get(pos);
                    AppUtils.startActivityByType(context, news.getType(), news.getTarget_id(), "", news.getUrl());
                    int newsId = news.getId();
                    // The visit count is sent only for items flagged need_ajax 1; only the latest
                    // such call is kept for cancellation.
                    if(news.getNeed_ajax() == 1) {
                        ajaxCall = AppUtils.addVisitCount(context, newsId);
                    }
                }
            }
        });

        rv_tab_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll event and read when scrolling settles.
            private int lastVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // For example, if the adapter reports 11 items and position 10 is the last visible
                // one when scrolling stops, 10 + 1 == 11, so the next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && // 滚动是非滑动状态
                        lastVisible + 1 == adapter.getItemCount() &&
                        !loading) {// 而且是最后一条数据
                    loading = true;
                    page++;
                    loadData();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisible = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initRecyclerView() {
        adapter = new HomeInfoAdapter(context);
        layoutManager = new LinearLayoutManager(context);
        rv_tab_content.setLayoutManager(layoutManager);
        rv_tab_content.setHasFixedSize(true);
        rv_tab_content.setAdapter(adapter);
    }

    private void loadData() {
        // Only the first page shows the full loading view; later pages load behind the existing
        // list.
        if(page == 1) {
            loadingView.showLoading();
        }
        specialColCall = RetrofitUtils.creatApi(XingfuApi.class).getForumIndex(JsonParams.buildTagListParams(fid, tagId, page), JsonParams.buildDeviceInfo());
        specialColCall.enqueue(new MyCallback<BaseCallEntity<SpeColEntity>>() {
            @Override
            public void onSuc(Response<BaseCallEntity<SpeColEntity>> response) {
                SpeColEntity speColEntity = response.body().data;
                if(speColEntity != null) {
                    // Page 1 replaces the adapter content, and an empty first page switches to the
                    // empty state.
                    if(page == 1) {
                        if(ListUtils.isNotEmpty(speColEntity.getList())) {
                            adapter.setData(speColEntity.getList(), null);
                            loadingView.reset();
                        } else {
                            loadingView.showEmpty();
                        }
                    } else if(ListUtils.isNotEmpty(speColEntity.getList())) {
                        adapter.appendData(speColEntity.getList());
                    }
                    // newsList is extended in step with the adapter so that item positions keep
                    // matching.
                    if(ListUtils.isNotEmpty(speColEntity.getList())) {
                        newsList.addAll(speColEntity.getList());
                    }
                    // A missing or empty list counts as size 0.
                    setFooterState(ListUtils.isNotEmpty(speColEntity.getList()) ? speColEntity.getList().size() : 0);
                } else if(page == 1) {
                    loadingView.showEmpty();
                }
                loading = false;
            }

            @Override
            public void onSucOther(Response<BaseCallEntity<SpeColEntity>> response) {
                SpeColEntity speColEntity = response.body().data;
                if(speColEntity == null) {
                    // The server error text is shown only when no data came back.
                    Toast.makeText(context, response.body().error, Toast.LENGTH_LONG).show();
                }
                loadFailed();
            }

            @Override
            public void onFail(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                loadFailed();
            }
        });
    }

    /**
     * The page that failed is asked for again: a first page from the failed view, a later one by
     * the next scroll to the end.
     */
    private void loadFailed() {
        // Clearing the flag lets the next scroll to the end try again.
        loading = false;
        if(page == 1) {
            loadingView.showFailed();
            // page is still 1 here, so a tap on the failed view repeats the first-page request.
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        } else {
            // For example, if page 3 fails, page drops back to 2, and the next scroll to the end
            // raises it to 3 and asks for it again.
            page--;
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Delegates to the list so the surrounding scrollable layout scrolls itself only when the
        // list cannot move further in that direction.
        return rv_tab_content.canScrollVertically(direction);
    }

    private void setFooterState(int size) {
        // A page of 10 or more items sets footer state 1; a page of 7 items, or 0, sets state 2.
        if (size >= 10) {
            adapter.setFooterState(1);
        } else if (size >= 0 && size < 10) {
            adapter.setFooterState(2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both outstanding requests, the list load and the visit count, are cancelled once the
        // view goes away.
        if(ajaxCall != null) {
            ajaxCall.cancel();
        }
        if(specialColCall != null) {
            specialColCall.cancel();
        }
    }
}
