/*
 * Runs a search screen. It first shows server-suggested tags in a flow layout. Once a keyword
 * comes from a tag or from the keyboard's search action, it swaps to a results area with forum
 * hits on top and news hits below, both inside one scroll view. page, loadingMore, total and the
 * two mirror lists are shared between the listeners and loadSearch's callbacks. Each search
 * response only appends, so a new keyword must reset page to 1 and clear both adapters and both
 * mirror lists before loadSearch runs. Item clicks index the mirror lists by adapter position.
 */
package com.quadalio.xingfushu.fragment;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.adapter.HomeInfoAdapter;
import com.quadalio.xingfushu.adapter.SearchTopAdapter;
import com.quadalio.xingfushu.api.XingfuApi;
import com.quadalio.xingfushu.base.BaseLoadingFragment;
import com.quadalio.xingfushu.dialog.ShareDialog;
import com.quadalio.xingfushu.entity.NewsInfoEntity;
import com.quadalio.xingfushu.entity.ResultEntity;
import com.quadalio.xingfushu.entity.SearchEntity;
import com.quadalio.xingfushu.entity.ShareInfoEntity;
import com.quadalio.xingfushu.net.BaseCallEntity;
import com.quadalio.xingfushu.net.MyCallback;
import com.quadalio.xingfushu.net.RetrofitUtils;
import com.quadalio.xingfushu.utils.AppUtils;
import com.quadalio.xingfushu.utils.JsonParams;
import com.quadalio.xingfushu.utils.ListUtils;
import com.quadalio.xingfushu.utils.StringUtils;
import com.quadalio.xingfushu.wedgit.CustomScrollView;
import com.quadalio.xingfushu.wedgit.FixRecyclerView;
import com.quadalio.xingfushu.wedgit.FlowLayout;
import com.quadalio.xingfushu.wedgit.FlowTagLayout;
import com.quadalio.xingfushu.wedgit.TagAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchFragment extends BaseLoadingFragment {

    @BindView(R.id.ftl_flow)
    FlowTagLayout ftl_flow;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_delete)
    TextView iv_delete;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.rv_col_content)
    FixRecyclerView rv_col_content;
    @BindView(R.id.rv_content)
    FixRecyclerView rv_content;
    @BindView(R.id.v_divide)
    View v_divide;
    @BindView(R.id.csv_scroll)
    CustomScrollView csv_scroll;
    @BindView(R.id.fab_forward)
    FloatingActionButton fab_forward;


    /**
     * The pending requests are kept in fields so onDestroyView() can cancel them.
     */
    private Call<BaseCallEntity<SearchEntity>> searchCall;
    private Call<BaseCallEntity<List<ResultEntity>>> tagsCall;
    /**
     * Holds only the latest visit-count call, because each qualifying news click overwrites it.
     */
    private Call<BaseCallEntity<ResultEntity>> ajaxCall;

    private HomeInfoAdapter infoAdapter;
    private SearchTopAdapter topAdapter;
    /**
     * This is the same list object handed to TagAdapter, so the position a tag click reports
     * indexes the tag that was drawn there.
     */
    private List<ResultEntity> tags;
    /**
     * Created in initView and used by TagAdapter.getView to inflate each tag.
     */
    private LayoutInflater inflater;
    /**
     * Share data from the latest search response that had data; it stays null until then, and the
     * share button falls back to empty strings.
     */
    private ShareInfoEntity shareInfo;
    /**
     * The 1-based page sent by loadSearch. A new keyword resets it to 1, a scroll to the bottom
     * raises it, and a non-success response for a later page lowers it back.
     */
    private int page = 1;
    /**
     * Allows only one next-page request at a time from the scroll listener; it is cleared after a
     * response is handled, or when a later page gets a non-success response.
     */
    private boolean loadingMore = false;
    /**
     * The total reported by the latest search response; updateInfoFooter compares the forum count
     * plus the news count against it.
     */
    private int total;
    /**
     * newsList and forumList are appended with the same lists as infoAdapter and topAdapter, so a
     * click position in an adapter maps to the matching entity here.
     */
    private List<NewsInfoEntity> newsList = new ArrayList<>();
    private List<SearchEntity.Forum> forumList = new ArrayList<>();

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    /**
     * Vertical scrolling is disabled on both RecyclerViews, so only the enclosing CustomScrollView
     * scrolls and its bottom detection drives paging. The tag request starts before the lists are
     * set up, and its callback later fills ftl_flow.
     */
    @Override
    protected void initView() {
        SpannableString ss = new SpannableString(getResources().getString(R.string.search_hint)); // 定义hint的值
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(13, true); // 设置字体大小 true表示单位是dp
        // The size span covers the whole hint, from 0 to its length.
        ss.setSpan(sizeSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_search.setHint(new SpannedString(ss));

        // The results area stays hidden until the first search succeeds; loadSearch's onSuc swaps
        // these two visibilities.
        ll_content.setVisibility(View.GONE);
        ftl_flow.setVisibility(View.VISIBLE);
        inflater = LayoutInflater.from(context);

        tags = new ArrayList<>();
        loadTags();

        topAdapter = new SearchTopAdapter(context);
        LinearLayoutManager colLayoutManager = new LinearLayoutManager(context) {

            @Override
            public boolean canScrollVertically() {
                // 直接禁止垂直滚动
                return false;
            }
        };
        rv_col_content.setLayoutManager(colLayoutManager);

        rv_col_content.setHasFixedSize(true);
        rv_col_content.setAdapter(topAdapter);

        infoAdapter = new HomeInfoAdapter(context);
        LinearLayoutManager infoLayoutManager = new LinearLayoutManager(context) {

            @Override
            public boolean canScrollVertically() {
                // 直接禁止垂直滚动
                return false;
            }
        };
        rv_content.setLayoutManager(infoLayoutManager);
        rv_content.setHasFixedSize(true);
        rv_content.setAdapter(infoAdapter);

        // Must run after both adapters are created, because it registers item listeners on them.
        bindListeners();

        ftl_flow.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tag's name is written into et_search because later pages, loaded from the
                // scroll listener, read their keyword from that box.
                if (ListUtils.isNotEmpty(tags)) {
                    ResultEntity tag = tags.get(position);
                    if (!StringUtils.isBlank(tag.getName())) {
                        page = 1;
                        topAdapter.clearForums();
                        infoAdapter.clearData();
                        forumList.clear();
                        newsList.clear();
                        et_search.setText(tag.getName());
                        hideKeyboard();
                        loadSearch(tag.getName().trim());
                    }
                }
                return false;
            }
        });
    }

    /**
     * Clears tags first, so a retry from the failed view does not duplicate entries. Only status 0
     * adds the returned data. Any other status leaves tags empty, so the empty view is shown
     * instead of the flow layout.
     */
    private void loadTags() {
        tags.clear();
        loadingView.showLoading();
        tagsCall = RetrofitUtils.creatApi(XingfuApi.class).searchDefaultNews(JsonParams.buildEmptyParams(), JsonParams.buildDeviceInfo());
        tagsCall.enqueue(new MyCallback<BaseCallEntity<List<ResultEntity>>>() {
            @Override
            public void onSuc(Response<BaseCallEntity<List<ResultEntity>>> response) {
                if (response.body().status == 0) {
                    tags.addAll(response.body().data);
                }
                if (ListUtils.isEmpty(tags)) {
                    loadingView.showEmpty();
                } else {
                    ftl_flow.setAdapter(new TagAdapter<ResultEntity>(tags) {

                        @Override
                        public View getView(FlowLayout parent, int position, ResultEntity tag) {
                            // Inflated with ftl_flow as the parent for layout params, but not
                            // attached (false), because the flow layout adds the returned view
                            // itself.
                            TextView tv = (TextView) inflater.inflate(R.layout.flow_tag_layout_no_border, ftl_flow, false);
                            tv.setText(tag.getName());
                            return tv;
                        }
                    });
                    loadingView.reset();
                }
            }

            @Override
            public void onSucOther(Response<BaseCallEntity<List<ResultEntity>>> response) {
                // A non-success HTTP response clears the overlay and shows the response's message;
                // the tag list stays as it was.
                loadingView.reset();
                Toast.makeText(context, response.message(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFail(String errorMsg) {
                try {
                    loadingView.showFailed();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadTags();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void bindListeners() {

        csv_scroll.setOnScrollToBottomLintener(new CustomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean toBottom) {
                // The page is raised before loadSearch reads it, so the request asks for the next
                // page of the keyword currently in et_search.
                if (toBottom && !loadingMore) {
                    loadingMore = true;
                    page++;
                    loadSearch(et_search.getText().toString());
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is handled. Returning false leaves the event
                // unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = et_search.getText().toString();
                    // A blank or whitespace-only keyword shows the search_msg toast and sends no
                    // request.
                    if (key.trim().isEmpty()) {
                        Toast.makeText(context, context.getResources().getString(R.string.search_msg), Toast.LENGTH_LONG).show();
                    } else {
                        // A next page of the last keyword still on its way is dropped, or it
                        // would land in this search's lists.
                        if (searchCall != null) {
                            searchCall.cancel();
                        }
                        page = 1;
                        topAdapter.clearForums();
                        infoAdapter.clearData();
                        forumList.clear();
                        newsList.clear();
                        loadSearch(key.trim());
                    }
                }
                return false;
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                activity.finish();
            }
        });

        topAdapter.setOnItemClickListener(new SearchTopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (ListUtils.isNotEmpty(forumList)) {
                    SearchEntity.Forum forum = forumList.get(pos);
                    // Forums open with an empty URL argument; the type, id and name select the
                    // screen.
                    AppUtils.startActivityByType(context, forum.getForum_type(), forum.getForum_id(), forum.getName(), "");
                }
            }
        });

        infoAdapter.setOnItemClickListener(new HomeInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (ListUtils.isNotEmpty(newsList)) {
                    NewsInfoEntity data = newsList.get(pos);
                    AppUtils.startActivityByType(context, data.getType(), data.getTarget_id(), "", data.getUrl());
                    int id = data.getId();
                    // Only news with need_ajax equal to 1 report a visit, and the call is kept so
                    // onDestroyView can cancel it.
                    if (data.getNeed_ajax() == 1) {
                        ajaxCall = AppUtils.addVisitCount(context, id);
                    }
                }
            }
        });

        fab_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = "";
                String url = "";
                String img = "";
                String desc = "";
                String desc2 = "";
                // Before any search response has share data, the dialog is opened with empty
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

    /**
     * Only page 1 shows the loading overlay, so later pages append beneath the list already
     * visible. keyword is final because the failed view's retry listener reuses it.
     */
    private void loadSearch(final String keyword) {
        if (page == 1) {
            loadingView.showLoading();
        }
        searchCall = RetrofitUtils.creatApi(XingfuApi.class).searchNews(JsonParams.buildSearchParams(keyword, page), JsonParams.buildDeviceInfo());
        searchCall.enqueue(new MyCallback<BaseCallEntity<SearchEntity>>() {
            @Override
            public void onSuc(Response<BaseCallEntity<SearchEntity>> response) {
                try {
                    // Any successful response hides the tags and shows the results area, even when
                    // data is null.
                    ll_content.setVisibility(View.VISIBLE);
                    ftl_flow.setVisibility(View.GONE);

                    SearchEntity entity = response.body().data;
                    if (entity != null) {
                        total = entity.getTotal();
                        shareInfo = entity.getShare();

                        // Forums are appended to the mirror list and to the adapter. An empty
                        // forum page hides the forum list and the divider only on page 1, and
                        // keeps them shown on later pages.
                        if (ListUtils.isNotEmpty(entity.getForums())) {
                            rv_col_content.setVisibility(View.VISIBLE);
                            forumList.addAll(entity.getForums());
                            topAdapter.addForums(entity.getForums());
                            updateForumFooter(entity.getForums().size());
                        } else {
                            if (page == 1) {
                                rv_col_content.setVisibility(View.GONE);
                                v_divide.setVisibility(View.GONE);
                            } else {
                                rv_col_content.setVisibility(View.VISIBLE);
                                v_divide.setVisibility(View.VISIBLE);
                            }
                            updateForumFooter(0);
                        }

                        if (ListUtils.isNotEmpty(entity.getList())) {
                            rv_content.setVisibility(View.VISIBLE);
                            infoAdapter.addData(entity.getList(), keyword);
                            newsList.addAll(entity.getList());
                            // Example: total is 25, with 3 forums and 10 news after page 1. Page 2
                            // brings 7 news, so size is 7 and itemNum is 3 + 17 = 20, which is
                            // below 25, so the footer is set to 1. If itemNum reached 25, it would
                            // be set to 2.
                            int itemNum = newsList.size() + forumList.size();
                            updateInfoFooter(entity.getList().size(), itemNum);
                        } else {
                            if (page == 1) {
                                rv_content.setVisibility(View.GONE);
                                v_divide.setVisibility(View.GONE);
                            } else {
                                rv_content.setVisibility(View.VISIBLE);
                                v_divide.setVisibility(View.VISIBLE);
                            }
                            int itemNum = newsList.size() + forumList.size();
                            updateInfoFooter(0, itemNum);
                        }

                        // On page 1, the empty view appears only when both lists are empty. The
                        // divider is shown only when both are non-empty, which overrides the GONE
                        // set by either empty branch above.
                        if (page == 1) {
                            if (ListUtils.isEmpty(entity.getForums()) && ListUtils.isEmpty(entity.getList())) {
                                loadingView.showEmpty();
                            } else {
                                loadingView.reset();
                            }

                            if (ListUtils.isNotEmpty(entity.getForums()) && ListUtils.isNotEmpty(entity.getList())) {
                                v_divide.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A later page retried from the failed view ends it.
                            loadingView.reset();
                        }

                        fab_forward.setVisibility(View.VISIBLE);
                    }

                    loadingMore = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSucOther(Response<BaseCallEntity<SearchEntity>> response) {
                // A non-success response hides the share button and sets footer state 3. A first
                // page ends as a failure does, with the failed view's retry; a later one is asked
                // for again by the next scroll to the end.
                fab_forward.setVisibility(View.GONE);
                infoAdapter.setFooterState(3);
                if (page == 1) {
                    onFail(response.body().error);
                } else {
                    page--;
                    loadingMore = false;
                }
            }

            // The retry from the failed view reruns the same keyword with whatever page holds at
            // that moment. Footer state 3 is set here too, on the news adapter only.
            @Override
            public void onFail(String errorMsg) {
                try {
                    loadingView.showFailed();
                    fab_forward.setVisibility(View.GONE);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadSearch(keyword);
                        }
                    });
                    infoAdapter.setFooterState(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A page of 10 or more news sets footer 1. A page of 0 to 9 sets footer 1 only while the items
     * loaded so far are still below total, and footer 2 otherwise. A negative size changes
     * nothing.
     */
    private void updateInfoFooter(int size, int itemNum) {
        if (size >= 10) {
            infoAdapter.setFooterState(1);
        } else if (size >= 0 && size < 10) {
            if (itemNum < total) {
                infoAdapter.setFooterState(1);
            } else {
                infoAdapter.setFooterState(2);
            }
        }
    }

    /**
     * Unlike the news footer, this ignores total: a page of 10 or more forums sets 1, and a page
     * of 0 to 9 sets 2.
     */
    private void updateForumFooter(int size) {
        if (size >= 10) {
            topAdapter.setFooterState(1);
        } else if (size >= 0 && size < 10) {
            topAdapter.setFooterState(2);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the window token of the activity's currently focused
        // view.
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Each stored call is only the latest of its kind, because every new request overwrites its
     * field, so earlier calls of the same kind are not cancelled here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (ajaxCall != null) {
            ajaxCall.cancel();
        }

        if (searchCall != null) {
            searchCall.cancel();
        }

        if (tagsCall != null) {
            tagsCall.cancel();
        }
    }
}
