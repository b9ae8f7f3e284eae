/*
 * Shows a paged ranking in two parts. The first three entries fill a fixed podium of image, name
 * and follow count, and the rest go into a RecyclerView inside a scroll view. loadRank requests
 * one page for the current rankType and page. Swipe refresh and tab taps reset to page 1, and
 * reaching the bottom of the scroll view asks for the next page, guarded by isLoading. Page 1
 * replaces the podium, share info and list, while later pages are appended. Tapping a podium slot
 * opens the detail screen with that entry's wid, or toasts its name when wid is 0.
 */
package com.quadalio.xingfushu.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.activity.PublicDetailActivity;
import com.quadalio.xingfushu.adapter.RankAdapter;
import com.quadalio.xingfushu.api.XingfuApi;
import com.quadalio.xingfushu.base.BaseLoadingFragment;
import com.quadalio.xingfushu.dialog.ShareDialog;
import com.quadalio.xingfushu.entity.RankInfoEntity;
import com.quadalio.xingfushu.entity.ShareInfoEntity;
import com.quadalio.xingfushu.net.BaseCallEntity;
import com.quadalio.xingfushu.net.MyCallback;
import com.quadalio.xingfushu.net.RetrofitUtils;
import com.quadalio.xingfushu.utils.AppUtils;
import com.quadalio.xingfushu.utils.JsonParams;
import com.quadalio.xingfushu.wedgit.CustomRecyclerView;
import com.quadalio.xingfushu.wedgit.CustomScrollView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PublicNumFragment extends BaseLoadingFragment {
  @BindView(R.id.rv_rank_content)
  CustomRecyclerView rv_rank_content;

  @BindView(R.id.sdv_no1)
  SimpleDraweeView sdv_no1;

  @BindView(R.id.sdv_no2)
  SimpleDraweeView sdv_no2;

  @BindView(R.id.sdv_no3)
  SimpleDraweeView sdv_no3;

  @BindView(R.id.tv_no1_title)
  TextView tv_no1_title;

  @BindView(R.id.tv_no2_title)
  TextView tv_no2_title;

  @BindView(R.id.tv_no3_title)
  TextView tv_no3_title;

  @BindView(R.id.tv_no1_follow)
  TextView tv_no1_follow;

  @BindView(R.id.tv_no2_follow)
  TextView tv_no2_follow;

  @BindView(R.id.tv_no3_follow)
  TextView tv_no3_follow;

  @BindView(R.id.srf_refresh)
  SwipeRefreshLayout srf_refresh;

  @BindView(R.id.sv_content)
  CustomScrollView sv_content;

  @BindView(R.id.tv_tab_30)
  TextView tv_tab_30;

  @BindView(R.id.tv_tab_all)
  TextView tv_tab_all;

  @BindView(R.id.iv_share)
  ImageView iv_share;

  private RankAdapter rankAdapter;
  /**
   * Holds page-1 entries from the fourth onward, the part that the adapter shows below the podium.
   */
  private List<RankInfoEntity.DataEntity> rankRestList;
  /**
   * Holds every entry of the last page-1 response, not just three; podium clicks read indexes 0 to
   * 2 from it.
   */
  private List<RankInfoEntity.DataEntity> topRankList;
  /**
   * Taken from the page-1 response; until one arrives it stays null and the share dialog gets
   * empty strings.
   */
  private ShareInfoEntity shareInfo;
  /**
   * Most recent rank request, kept so that it can be cancelled by the next load or by
   * onDestroyView.
   */
  private Call<BaseCallEntity<RankInfoEntity>> rankCall;
  /**
   * Page 1 means replace everything, and any higher page means append to the adapter.
   */
  private int page = 1; //页码
  private int rankType = 2; //1:总榜 2:30天榜

  /**
   * Set when a scroll-triggered page starts and cleared only by a response that has entries; an
   * empty response sets it, which stops bottom-of-scroll paging until a later load returns
   * entries.
   */
  private boolean isLoading = false;

  public static PublicNumFragment newInstance() {
    return new PublicNumFragment();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_public_num;
  }

  @Override
  protected void initView() {
    srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
        android.R.color.holo_orange_light, android.R.color.holo_red_light);
    rankRestList = new ArrayList<>();
    topRankList = new ArrayList<>();
    rankAdapter = new RankAdapter(context);
    // The list cannot scroll itself, so the outer CustomScrollView does all scrolling and is the
    // one that reports reaching the bottom.
    LinearLayoutManager manager = new LinearLayoutManager(context) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    };
    rv_rank_content.setLayoutManager(manager);
    rv_rank_content.setAdapter(rankAdapter);
    // The first load uses the initial values, page 1 and rankType 2.
    loadingView.showLoading();
    loadRank();

    srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // Refresh resets only the page and leaves isLoading as it is.
        page = 1;
        loadRank();
      }
    });

    sv_content.setOnScrollToBottomLintener(new CustomScrollView.OnScrollToBottomListener() {
      @Override public void onScrollToBottom(boolean isScrollToBottom) {
        if (isScrollToBottom) {
          // A bottom event while a page is pending is dropped, so page is not increased twice for
          // one request.
          if (isLoading) {
            return;
          }
          isLoading = true;
          // The page is increased before the request, so from page 1 the next request asks for
          // page 2.
          page++;
          loadRank();
        }
      }
    });

    iv_share.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Empty defaults let the dialog open even before the first page-1 response has set
        // shareInfo.
        String shareTitle = "";
        String shareUrl = "";
        String shareIcon = "";
        String shareContent = "";
        String shareContent2 = "";
        if (shareInfo != null) {
          shareTitle = shareInfo.getTitle();
          shareUrl = shareInfo.getUrl();
          shareContent = shareInfo.getDesc();
          shareIcon = shareInfo.getImg();
          shareContent2 = shareInfo.getDesc2();
        }
        ShareDialog shareDialog = new ShareDialog(context, shareTitle, shareUrl, shareContent, shareIcon, shareContent2, false);
        shareDialog.shareWith(-1);
      }
    });
  }

  /**
   * Delayed tab loads are posted here so that onDestroyView can remove the ones still waiting.
   */
  private Handler handler = new Handler();

  private void loadRank() {
    // Each call replaces rankCall, so only the most recent request is still referenced. One still
    // on its way is dropped first, or a late next page would land as the new page 1.
    if (rankCall != null) {
      rankCall.cancel();
    }
    // rankType and page are read when the call is built, so a delayed tab load uses the values set
    // by the tap.
    rankCall = RetrofitUtils.creatApi(XingfuApi.class).getRankInfo(
        JsonParams.buildTypeParams(rankType, page), JsonParams.buildDeviceInfo());
    rankCall.enqueue(new MyCallback<BaseCallEntity<RankInfoEntity>>() {
      @Override
      public void onSuc(Response<BaseCallEntity<RankInfoEntity>> response) {
        // Each outcome stops the refresh spinner if it is showing, whether a pull or a tab tap
        // started it.
        if (srf_refresh != null && srf_refresh.isRefreshing()) {
          srf_refresh.setRefreshing(false);
        }

        // onSuc expects a body; a null entity or an empty list goes to the else branch below.
        RankInfoEntity entity = response.body().getData();
        if (entity != null && entity.getList().size() > 0) {
          // Example: a page-1 reply with 12 entries fills the podium from entries 0 to 2, puts the
          // other 9 in the adapter, and sets footer state 1.
          if (page == 1) {
            topRankList.clear();
            topRankList.addAll(entity.getList());
            shareInfo = entity.getShare();
            if (entity.getList().size() > 0) {
              RankInfoEntity.DataEntity data0 = entity.getList().get(0);
              if (data0 != null) {
                AppUtils.setRandomPlaceholder(context, sdv_no1, data0.getLogo());
                tv_no1_title.setText(data0.getName());
                tv_no1_follow.setText(data0.getFollow());
              }
            }
            if (entity.getList().size() > 1) {
              RankInfoEntity.DataEntity data1 = entity.getList().get(1);
              if (data1 != null) {
                AppUtils.setRandomPlaceholder(context, sdv_no2, data1.getLogo());
                tv_no2_title.setText(data1.getName());
                tv_no2_follow.setText(data1.getFollow());
              }
            }
            if (entity.getList().size() > 2) {
              RankInfoEntity.DataEntity data2 = entity.getList().get(2);
              if (data2 != null) {
                AppUtils.setRandomPlaceholder(context, sdv_no3, data2.getLogo());
                tv_no3_title.setText(data2.getName());
                tv_no3_follow.setText(data2.getFollow());
              }
            }
            // With 3 or fewer entries the adapter is emptied.
            rankRestList.clear();
            if (entity.getList().size() > 3) {
              // The subList is a view of entries 3 to the end; addAll copies them, so rankRestList
              // does not depend on the response list.
              rankRestList.addAll(entity.getList().subList(3, entity.getList().size()));
            }
            rankAdapter.setItems(rankRestList);
          } else {
            // Later pages go straight to the adapter; topRankList is left alone, so the podium
            // keeps its page-1 entries.
            rankAdapter.appendItems(entity.getList());
          }
          isLoading = false;
          updateLoadMoreState(entity.getList().size());
          loadingView.reset();
        } else {
          // An empty page marks loading as still busy, which blocks further scroll paging.
          isLoading = true;
          loadingView.reset();
        }
      }

      @Override
      public void onSucOther(Response<BaseCallEntity<RankInfoEntity>> response) {
        if (srf_refresh != null && srf_refresh.isRefreshing()) {
          srf_refresh.setRefreshing(false);
        }
        loadingView.reset();
      }

      @Override
      public void onFail(String msg) {
        if (srf_refresh != null && srf_refresh.isRefreshing()) {
          srf_refresh.setRefreshing(false);
        }
        loadingView.reset();
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
      }
    });
  }

  /**
   * The podium slots are clicked through their containers; the tabs switch rankType.
   */
  @OnClick({R.id.tv_tab_30, R.id.tv_tab_all, R.id.ll_no2, R.id.ll_no3, R.id.fl_no1})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_tab_30:
        tv_tab_all.setTextColor(context.getResources().getColor(R.color.white));
        tv_tab_all.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.corner_all_tab_unselect));
        tv_tab_30.setTextColor(context.getResources().getColor(R.color.color_theme));
        tv_tab_30.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.corner_30_tab_select));
        // 2 is the 30-day list, per the rankType field comment.
        rankType = 2;
        // The view jumps to the top, shows the spinner so that the callback later turns it off,
        // and loads page 1 after 500 ms.
        sv_content.smoothScrollTo(0, 0);
        page = 1;
        srf_refresh.setRefreshing(true);
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            loadRank();
          }
        }, 500);
        break;
      case R.id.tv_tab_all:
        tv_tab_all.setTextColor(context.getResources().getColor(R.color.color_theme));
        tv_tab_all.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.corner_all_tab_select));
        tv_tab_30.setTextColor(context.getResources().getColor(R.color.white));
        tv_tab_30.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.corner_30_tab_unselect));
        // 1 is the overall list, with the same reset and delayed load as the other tab.
        rankType = 1;
        page = 1;
        srf_refresh.setRefreshing(true);
        sv_content.smoothScrollTo(0, 0);
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            loadRank();
          }
        }, 500);
        break;
      case R.id.fl_no1:
      case R.id.tv_no1_title:
      case R.id.tv_no1_follow:
        // The size check keeps a tap before the first load, or with an empty page 1, from indexing
        // an empty list.
        if (topRankList.size() > 0) {
          // A wid of 0 means no detail screen, so the entry's name is shown in a toast instead.
          if (topRankList.get(0).getWid() != 0) {
            Intent intent = new Intent(context, PublicDetailActivity.class);
            intent.putExtra("wid", topRankList.get(0).getWid());
            context.startActivity(intent);
          } else {
            Toast.makeText(context, topRankList.get(0).getName(), Toast.LENGTH_LONG).show();
          }
        }
        break;
      case R.id.ll_no3:
        if (topRankList.size() > 2) {
          if (topRankList.get(2).getWid() != 0) {
            Intent intent = new Intent(context, PublicDetailActivity.class);
            intent.putExtra("wid", topRankList.get(2).getWid());
            context.startActivity(intent);
          } else {
            Toast.makeText(context, topRankList.get(2).getName(), Toast.LENGTH_LONG).show();
          }
        }
        break;
      case R.id.ll_no2:
        if (topRankList.size() > 1) {
          if (topRankList.get(1).getWid() != 0) {
            Intent intent = new Intent(context, PublicDetailActivity.class);
            intent.putExtra("wid", topRankList.get(1).getWid());
            context.startActivity(intent);
          } else {
            Toast.makeText(context, topRankList.get(1).getName(), Toast.LENGTH_LONG).show();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Fewer than 10 entries gives footer state 2 and 10 or more gives state 1; for example a 7-entry
   * page gives 2. onSuc calls this only with sizes above 0.
   */
  private void updateLoadMoreState(int size) {
    if (size >= 10) {
      rankAdapter.setFooterState(1);
    } else if (size >= 0 && size < 10) {
      rankAdapter.setFooterState(2);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // A tab's load still waiting to start would run on the released views.
    handler.removeCallbacksAndMessages(null);
    // The in-flight request is dropped, so its callback does not run against the released views.
    if (rankCall != null) {
      rankCall.cancel();
    }
  }
}
