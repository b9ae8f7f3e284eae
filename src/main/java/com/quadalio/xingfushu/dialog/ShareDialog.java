/*
 * Bottom-anchored, screen-wide dialog with a horizontal row of share targets and, for admins, a
 * second row of management actions. The constructor inflates the layout, sizes the window, builds
 * both adapters and shows itself at once. shareWith must be called next to hand the share adapter
 * its content; it also gives the news id to the manager adapter. Both adapters receive the shared
 * handler and send it MSG_DISMISS, MSG_SHOW_PROGRESS or MSG_HIDE_PROGRESS to close the dialog or
 * toggle the spinner.
 */
package com.quadalio.xingfushu.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadalio.xingfushu.MyApplication;
import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.adapter.ManagerAdapter;
import com.quadalio.xingfushu.adapter.ShareAdapter;
import com.quadalio.xingfushu.utils.AppUtils;

/***
 * Description：分享对话框，管理员可见管理操作
 */
public class ShareDialog extends Dialog {

    private RecyclerView thirdShareList;
    private RecyclerView managerList;
    private RelativeLayout managerLayout;
    private LinearLayout contentView;
    private Button cancelButton;

    private Context context;
    private String shareTitle;
    private String shareDesc;
    private String shareImage;
    private String shareLink;
    private String shareExtra;
    private ShareAdapter thirdShareAdapter;
    private ManagerAdapter managerAdapter;
    private ProgressDialog progressDialog;
    /**
     * Manager actions appear only when this flag is true and the base setting's is_admin equals 1.
     * The same test is repeated in initViews, initAdapters and shareWith and must stay identical,
     * because managerAdapter exists only when it passes.
     */
    private boolean showManager;


    public ShareDialog(Context context, String shareTitle, String shareLink, String shareDesc, String shareImage, String shareExtra, boolean showManager) {
        super(context, R.style.DialogTheme);
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        setContentView(contentView);
        this.showManager = showManager;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareImage = shareImage;
        this.shareLink = shareLink;
        this.shareExtra = shareExtra;
        // Created once here and only shown or hidden through the handler messages below.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("请稍候...");
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // The width is taken from AppUtils.getScreenWidth with wrap-content height, so with bottom
        // gravity the dialog spans the screen width at the bottom.
        window.setLayout(AppUtils.getScreenWidth(context), WindowManager.LayoutParams.WRAP_CONTENT);
        // Must be assigned before initAdapters, which builds both adapters from this field.
        this.context = context;
        setCanceledOnTouchOutside(true);
        initViews();
        initAdapters();
        // The dialog is already visible when the constructor returns, but the share adapter has no
        // content until shareWith runs.
        show();
    }

    private void initViews() {
        thirdShareList = (RecyclerView) contentView.findViewById(R.id.rv_third_share);
        managerList = (RecyclerView) contentView.findViewById(R.id.rv_manager);
        managerLayout = (RelativeLayout) contentView.findViewById(R.id.rl_manager);
        View divider = contentView.findViewById(R.id.divider);
        if (showManager && MyApplication.getInstance().getBaseSettingEntity().getIs_admin() == 1) {
            managerLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            managerLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initAdapters() {
        thirdShareAdapter = new ShareAdapter(context);
        thirdShareList.setAdapter(thirdShareAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        thirdShareList.setLayoutManager(layoutManager);
        thirdShareList.setItemAnimator(new DefaultItemAnimator());
        if (showManager && MyApplication.getInstance().getBaseSettingEntity().getIs_admin() == 1) {
            // The handler field is already set here: field initializers run before the constructor
            // body, so the adapter never receives null.
            managerAdapter = new ManagerAdapter(context, handler);
            managerList.setAdapter(managerAdapter);
            LinearLayoutManager managerLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            managerList.setLayoutManager(managerLayoutManager);
            managerList.setItemAnimator(new DefaultItemAnimator());
        }
    }

    public void shareWith(int newsId) {
        // The handler is passed along so share actions can dismiss the dialog or toggle the
        // progress spinner.
        thirdShareAdapter.setShareContent(shareTitle, shareDesc, shareLink, shareImage, shareExtra, handler);
        if (showManager && MyApplication.getInstance().getBaseSettingEntity().getIs_admin() == 1) {
            // A newsId of -1 skips the authority update. Any other value is passed to the manager
            // adapter.
            if (newsId != -1) {
                managerAdapter.updateAuthority(newsId);
            }
        }
    }

    /**
     * These codes are the only what values handleMessage acts on; any other message is ignored.
     */
    public static final int MSG_DISMISS = 1;
    public static final int MSG_SHOW_PROGRESS = 2;
    public static final int MSG_HIDE_PROGRESS = 3;

    /**
     * Built with a callback and no explicit Looper, so it uses the looper of the thread that
     * creates the dialog.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS:
                    dismiss();
                    break;
                case MSG_SHOW_PROGRESS:
                    progressDialog.show();
                    break;
                case MSG_HIDE_PROGRESS:
                    progressDialog.dismiss();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after the callback; it is
            // not overridden here.
            return false;
        }
    });
}
