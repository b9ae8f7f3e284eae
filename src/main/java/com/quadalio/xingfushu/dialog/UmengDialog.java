/*
 * Centered dialog with a title, a body text and two buttons. ButterKnife binds the four views from
 * dialog_normal_hint. The buttons then forward clicks to whatever OnDialogClickListener is set.
 * Callers fill it through setTitleContent and setButtons and show it themselves; neither button
 * dismisses the dialog on its own.
 */
package com.quadalio.xingfushu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.utils.AppUtils;

/***
 * Description：提示对话框，带标题、内容和确定/取消两个按钮
 */
public class UmengDialog extends Dialog {
    /**
     * These four fields are assigned by ButterKnife.bind in initView and stay null until then.
     */
    @BindView(R.id.dialog_title)
    TextView dialog_title;
    @BindView(R.id.dialog_content)
    TextView dialog_content;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_sure)
    Button btnSure;

    Context context;

    public UmengDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    public UmengDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    private void initView() {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal_hint, null, false);
        setContentView(view);
        // Binding has to come before bindListeners, which attaches click handlers to btnCancel and
        // btnSure.
        ButterKnife.bind(this, view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);
        // The width is the screen width minus 36 dp, so centered it leaves about 18 dp on each
        // side. At 1080 pixels and 3× density that is 1080 − 108 = 972 pixels.
        window.setLayout(AppUtils.getScreenWidth(context) - AppUtils.dpToPx(context, 36.0F), WindowManager.LayoutParams.WRAP_CONTENT);
        bindListeners();
    }

    public void setTitleContent(String title, String content) {
        dialog_title.setText(title);
        dialog_content.setText(content);
    }

    /**
     * Replaces any earlier listener; passing null makes both buttons do nothing.
     */
    public void setButtons(String sureTxt, String cancelTxt, OnDialogClickListener listener) {
        btnSure.setText(sureTxt);
        btnCancel.setText(cancelTxt);
        this.listener = listener;
    }

    private void bindListeners() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after the dialog is shown still
                // takes effect. Closing the dialog is up to the listener.
                if (listener != null) {
                    listener.onCancelClick(view);
                }
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSureClick(view);
                }
            }
        });
    }

    /**
     * Public, so it can also be assigned directly instead of through setButtons.
     */
    public OnDialogClickListener listener;

    public interface OnDialogClickListener {
        void onSureClick(View view);

        void onCancelClick(View view);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
