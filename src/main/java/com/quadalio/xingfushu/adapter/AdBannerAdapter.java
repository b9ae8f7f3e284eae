/*
 * Feeds a ViewPager with ad banner pages. Each page inflates one layout, loads the ad's image URI
 * into a SimpleDraweeView and, when tapped, opens a screen chosen by the ad's type. setAds appends
 * to the held list and clearAds empties it, and each calls notifyDataSetChanged. Because
 * getItemPosition always answers POSITION_NONE, the pager rebuilds every page after such a change
 * instead of keeping the old ones. All pages share one timestamp that debounces taps to one per
 * second.
 */
package com.quadalio.xingfushu.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.entity.HomeInfoEntity;
import com.quadalio.xingfushu.utils.AppUtils;
import com.quadalio.xingfushu.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播适配器
 */
public class AdBannerAdapter extends PagerAdapter {

    /**
     * Ad list backing the pages, so the page count equals its size. setAds appends rather than
     * replaces, so a refresh without clearAds first keeps the old ads in front of the new ones.
     */
    private List<HomeInfoEntity.TopAd> ads;
    private LayoutInflater inflater;
    private Context context;

    public AdBannerAdapter(Context context) {
        ads = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The page is inflated without a parent; it is attached to the container below only when
        // the ad list is non-empty.
        View view = inflater.inflate(R.layout.item_home_viewpager_adapter,null);
        if(!ListUtils.isNotEmpty(ads))
            return view;

        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.image_ad);
        // The ad's image string is parsed to a Uri and handed to the Fresco view, which loads it.
        image.setImageURI(Uri.parse(ads.get(position).getImg()));
        view.setOnClickListener(new AdClickListener(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);

    }

    public void clearAds () {
        if (ads != null) {
            ads.clear();
            notifyDataSetChanged();
        }

    }

    public void setAds(List<HomeInfoEntity.TopAd> ads) {
        if (this.ads == null)
            this.ads = new ArrayList<>();
        this.ads.addAll(ads);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as gone, so after notifyDataSetChanged the pager
        // destroys and re-instantiates all pages from the current list.
        return POSITION_NONE;
    }

    /**
     * Holds the page index. onClick reads the ad from the list again at tap time and passes its
     * type, target id, name and url to AppUtils.startActivityByType.
     */
    private class AdClickListener implements View.OnClickListener {
        private int position = -1;
        private HomeInfoEntity.TopAd ad;

        public AdClickListener (int position) {
            ad = ads.get(position);
            this.position = position;
        }
        @Override
        public void onClick(View v) {

            if (! isFastClick()) {
                HomeInfoEntity.TopAd tappedAd = ads.get(position);
                AppUtils.startActivityByType(context,tappedAd.getType(),tappedAd.getTarget_id(),tappedAd.getName(),tappedAd.getUrl());

            }
        }
    }

    /**
     * Time of the last tap in milliseconds, shared by every page's listener. Starting at 0 makes
     * the first tap's delta huge, so it always passes.
     */
    long lastClickTime = 0;

    /**
     * Records the tap time and reports whether it came within 1000 ms of the previous tap. For
     * example, taps at 5000 and 5800 give a delta of 800, so the second is ignored. The stamp is
     * updated even for ignored taps, so tapping every 800 ms keeps every tap after the first
     * ignored.
     */
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        long deltaTime = time - lastClickTime;
        lastClickTime = time;
        return (deltaTime <= 1000);
    }
}
