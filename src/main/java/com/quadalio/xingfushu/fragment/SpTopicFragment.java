/*
 * Shows a paged list of special topics with pull-to-refresh, load-more at the end of the list, and
 * a share button. page and loadingMore are shared between the refresh listener, the scroll
 * listener and loadList's callback. A page-1 response replaces the items and the share info, and a
 * later page appends. A first-page non-success shows the empty view, and a failure shows the
 * failed view with a retry.
 */
package com.quadalio.xingfushu.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.adapter.SpTopicAdapter;
import com.quadalio.xingfushu.api.XingfuApi;
import com.quadalio.xingfushu.base.BaseLoadingFragment;
import com.quadalio.xingfushu.dialog.ShareDialog;
import com.quadalio.xingfushu.entity.ShareInfoEntity;
import com.quadalio.xingfushu.entity.SpTopicEntity;
import com.quadalio.xingfushu.net.BaseCallEntity;
import com.quadalio.xingfushu.net.MyCallback;
import com.quadalio.xingfushu.net.RetrofitUtils;
import com.quadalio.xingfushu.utils.JsonParams;

import retrofit2.Call;
import retrofit2.Response;

public class SpTopicFragment extends BaseLoadingFragment {

    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.iv_share)
    ImageView iv_share;

    /**
     * Holds only the latest request, so refresh and onDestroyView cancel just that one.
     */
    private Call<BaseCallEntity<SpTopicEntity>> listCall;

    private SpTopicAdapter adapter;
    /**
     * The 1-based page read by loadList. Refresh resets it to 1, a scroll to the end raises it,
     * and a later-page non-success lowers it back.
     */
    private int page = 1;
    /**
     * Stops the scroll listener from sending a second next-page request while one is in flight; it
     * is cleared when a success or a later-page non-success response arrives.
     */
    private boolean loadingMore = false;
    /**
     * Set only from page-1 responses, so loading later pages keeps the share data of the first.
     */
    private ShareInfoEntity shareInfo;

    public static SpTopicFragment newInstance() {
        return new SpTopicFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sp_topic;
    }

    @Override
    protected void initView() {

        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        adapter = new SpTopicAdapter(context);
        // Kept in a local because the scroll listener below reads the last visible position from
        // it.
        LinearLayoutManager manager = new LinearLayoutManager(context);

        rv_content.setLayoutManager(manager);
        rv_content.setHasFixedSize(true);
        rv_content.setAdapter(adapter);
        // The overlay stays until a successful response arrives, or until the empty or failed view
        // replaces it.
        loadingView.showLoading();
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page 1 so onSuc replaces the items and share info instead of
                // appending. A next page still on its way is dropped, or it would land as page 1.
                page = 1;
                if (listCall != null) {
                    listCall.cancel();
                }
                loadList();
            }
        });
        loadList();

        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll and read when scrolling settles, so the end check uses the
            // last position seen.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 20 adapter items, a scroll that stops with position 19 visible
                    // asks for the next page, provided no request is in flight.
                    if (lastVisiblePosition + 1 == adapter.getItemCount() && !loadingMore) {
                        loadingMore = true;
                        page++;
                        loadList();
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = manager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = "";
                String url = "";
                String img = "";
                String desc = "";
                String desc2 = "";
                // Before any page-1 response has share data, the dialog is opened with empty
                // strings.
                if (shareInfo != null) {
                    title = shareInfo.getTitle();
                    url = shareInfo.getUrl();
                    desc = shareInfo.getDesc();
                    img = shareInfo.getImg();
                    desc2 = shareInfo.getDesc2();
                }
                new ShareDialog(context, title, url, desc, img, desc2, false).shareWith(-1);
            }
        });
    }

    private void loadList() {
        // page is read when the call is built, so callers must set it before calling loadList.
        listCall = RetrofitUtils.creatApi(XingfuApi.class).getForumList(JsonParams.buildPageOnlyParams(page), JsonParams.buildDeviceInfo());
        listCall.enqueue(new MyCallback<BaseCallEntity<SpTopicEntity>>() {
            @Override
            public void onSuc(Response<BaseCallEntity<SpTopicEntity>> response) {

                // unbind sets srf_refresh to null, so this check skips the spinner once the views
                // are released; the same guard appears in every callback.
                if (srf_refresh != null) {
                    if (srf_refresh.isRefreshing()) {
                        srf_refresh.setRefreshing(false);
                    }
                }

                SpTopicEntity entity = response.body().data;
                // With null data, the items and footer are left unchanged, but loadingMore is
                // still cleared and the overlay is removed.
                if (entity != null) {
                    if (page == 1) {
                        shareInfo = entity.getShare();
                        adapter.setItems(entity.getList());
                    } else {
                        adapter.appendItems(entity.getList());
                    }
                    // A page of 10 or more items sets footer 1, and a page of 0 to 9 sets footer
                    // 2.
                    updateFooter(entity.getList().size());
                }
                loadingMore = false;
                loadingView.reset();
            }

            @Override
            public void onSucOther(Response<BaseCallEntity<SpTopicEntity>> response) {

                if (srf_refresh != null) {
                    if (srf_refresh.isRefreshing()) {
                        srf_refresh.setRefreshing(false);
                    }
                }
                // A later page keeps the rows already shown and is asked for again by the next
                // scroll to the end.
                if (page == 1) {
                    loadingView.showEmpty();
                } else {
                    page--;
                    loadingMore = false;
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                if (srf_refresh != null) {
                    if (srf_refresh.isRefreshing()) {
                        srf_refresh.setRefreshing(false);
                    }
                }
                // The retry shows the loading overlay again and reloads the page that page holds
                // at that moment.
                loadingView.showFailedFlag(true);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.showLoading();
                        loadList();
                    }
                });
            }
        });
    }

    /**
     * Uses the same threshold of 10 as updateFooter's callers expect: 10 or more gives 1, 0 to 9
     * gives 2, and a negative size changes nothing.
     */
    private void updateFooter(int size) {
        if (size >= 10) {
            adapter.setFooterState(1);
        } else if (size >= 0 && size < 10) {
            adapter.setFooterState(2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listCall != null) {
            listCall.cancel();
        }
    }
}
