/*
 * Hosts the three main tabs (home, public, topic) in one container and switches between them with
 * a radio group at the bottom. onCreateView binds the views, creates or recovers the three child
 * fragments into an array indexed by the TAB_ constants, then initTabs starts on home. Each change
 * in the radio group maps the previous and the new button ids to indexes, restyles the buttons and
 * shows the new fragment while hiding the old one.
 */
package com.quadalio.xingfushu.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.wedgit.AutoRadioGroup;
import com.zhy.autolayout.AutoLinearLayout;

import me.yokeyword.fragmentation.SupportFragment;

public class MainFragment extends SupportFragment {

    /**
     * Indexes into fragments and the values accepted by updateTabStyle.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_PUBLIC = 1;
    public static final int TAB_TOPIC = 2;
    /**
     * Holds a radio button id, not a TAB_ index; the listener maps it to the index of the tab to
     * hide.
     */
    private int currentTabId;

    @BindView(R.id.rg_tab)
    AutoRadioGroup rg_tab;
    @BindView(R.id.rb_home)
    RadioButton rb_home;
    @BindView(R.id.rb_public)
    RadioButton rb_public;
    @BindView(R.id.rb_topic)
    RadioButton rb_topic;
    @BindView(R.id.ll_maintab)
    AutoLinearLayout ll_maintab;

    /**
     * Set in onAttach and used to resolve the tab text colors.
     */
    private Context context;

    /**
     * One slot per TAB_ constant, in that order.
     */
    private SupportFragment[] fragments = new SupportFragment[3];

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding must come first, because initTabs and the tab styling use the bound buttons.
        ButterKnife.bind(this, view);
        // Without saved state, the three tabs are created and all loaded into fl_tab_container
        // with index 0 visible. With saved state, no new instances are created and each slot is
        // filled by class through findChildFragment().
        if (savedInstanceState == null) {
            fragments[TAB_HOME] = HomeFragment.newInstance();
            fragments[TAB_PUBLIC] = PublicNumFragment.newInstance();
            fragments[TAB_TOPIC] = SpTopicFragment.newInstance();
            loadMultipleRootFragment(R.id.fl_tab_container, TAB_HOME,
                    fragments[TAB_HOME],
                    fragments[TAB_PUBLIC],
                    fragments[TAB_TOPIC]);
        } else {
            fragments[TAB_HOME] = findChildFragment(HomeFragment.class);
            fragments[TAB_PUBLIC] = findChildFragment(PublicNumFragment.class);
            fragments[TAB_TOPIC] = findChildFragment(SpTopicFragment.class);
        }
        // Runs on both paths, so home is checked again after a restore.
        initTabs(view);
        return view;
    }

    private void initTabs(View view) {
        // Checked before the listener is attached, so no switch runs for this first check.
        rb_home.setChecked(true);
        currentTabId = R.id.rb_home;
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both indexes default to TAB_HOME, so an unknown id counts as home.
                int lastIndex = TAB_HOME;
                int switchToIndex = TAB_HOME;
                switch (currentTabId) {
                    case R.id.rb_home:
                        lastIndex = TAB_HOME;
                        break;
                    case R.id.rb_public:
                        lastIndex = TAB_PUBLIC;
                        break;
                    case R.id.rb_topic:
                        lastIndex = TAB_TOPIC;
                        break;

                    default:
                        break;
                }
                switch (checkedId) {
                    case R.id.rb_home:
                        switchToIndex = TAB_HOME;
                        updateTabStyle(TAB_HOME);
                        break;

                    case R.id.rb_public:
                        switchToIndex = TAB_PUBLIC;
                        updateTabStyle(TAB_PUBLIC);
                        break;

                    case R.id.rb_topic:
                        switchToIndex = TAB_TOPIC;
                        updateTabStyle(TAB_TOPIC);
                        break;

                    default:
                        break;
                }
                // Example: going from home to topic gives lastIndex 0 and switchToIndex 2, so
                // fragments[2] is shown and fragments[0] is hidden.
                switchFragents(lastIndex, switchToIndex);
                // Updated after the switch so the next change knows which fragment to hide.
                currentTabId = checkedId;

            }
        });
    }

    private void switchFragents(int lastIndex, int currentIndex) {

        // showHideFragment takes the fragment to show first and the one to hide second.
        showHideFragment(fragments[currentIndex], fragments[lastIndex]);
    }

    /**
     * The selected tab gets the theme color and its pressed icon, and the other two get grey text
     * and unpressed icons, each icon drawn above its label; any other value changes nothing.
     */
    private void updateTabStyle(int selected) {
        Drawable drawable;
        switch (selected) {
            case TAB_HOME:
                rb_home.setTextColor(ContextCompat.getColor(context, R.color.color_theme));
                drawable = getResources().getDrawable(R.mipmap.icon_home_press);
                rb_home.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                rb_public.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                drawable = getResources().getDrawable(R.mipmap.icon_public_unpress);
                rb_public.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                rb_topic.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                drawable = getResources().getDrawable(R.mipmap.icon_topic_unpress);
                rb_topic.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;

            case TAB_PUBLIC:
                rb_home.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                drawable = getResources().getDrawable(R.mipmap.icon_home_unpress);
                rb_home.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                rb_public.setTextColor(ContextCompat.getColor(context, R.color.color_theme));
                drawable = getResources().getDrawable(R.mipmap.icon_public_press);
                rb_public.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                rb_topic.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                drawable = getResources().getDrawable(R.mipmap.icon_topic_unpress);
                rb_topic.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;

            case TAB_TOPIC:
                rb_home.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                drawable = getResources().getDrawable(R.mipmap.icon_home_unpress);
                rb_home.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                rb_public.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                drawable = getResources().getDrawable(R.mipmap.icon_public_unpress);
                rb_public.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                rb_topic.setTextColor(ContextCompat.getColor(context, R.color.color_theme));
                drawable = getResources().getDrawable(R.mipmap.icon_topic_press);
                rb_topic.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
