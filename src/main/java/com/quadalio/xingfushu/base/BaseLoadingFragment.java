/*
 * Base for content screens. onCreateView inflates getLayoutId, binds the subclass's fields to it,
 * and wraps it in a FrameLayout with a full-size LoadingView on top. onViewCreated then calls
 * initView. context and activity come from onAttach, which runs before onCreateView, so the
 * wrapper can be built with them. onDestroyView releases the binding, and the next onCreateView
 * binds again.
 */
package com.quadalio.xingfushu.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quadalio.xingfushu.wedgit.LoadingView;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of every content screen: inflates getLayoutId(), binds it, lays a LoadingView over it and
 * calls initView() once the views exist.
 */
public abstract class BaseLoadingFragment extends SupportFragment {

    protected Context context;
    protected Activity activity;
    protected LoadingView loadingView;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(getLayoutId(), container, false);
        // Bound before the overlay is added, so an id inside the LoadingView can't shadow one of
        // the screen's own.
        unbinder = ButterKnife.bind(this, content);
        FrameLayout root = new FrameLayout(context);
        root.addView(content);
        loadingView = new LoadingView(context);
        // Added after the content, so the FrameLayout draws it on top across the whole screen.
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding and after loadingView exists, so subclasses can use both.
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so that a second onDestroyView does not unbind again.
            unbinder = null;
        }
    }
}
