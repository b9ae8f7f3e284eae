// Stand-in for Umeng share's ShareAction: hands the web link to the chosen platform's app through
// ACTION_SEND and reports the outcome to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Sends title, description and url as text to the platform's app: onStart, then onResult once
     * the app is started, or onError when it is not installed.
     */
    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The thumbnail is not sent, though Umeng share sends it with the link.
        intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, web.getTitle() + "\n" + web.getDescription() + "\n" + web.getUrl());
        intent.setPackage(platform.getPackageName());
        // onCancel is never called here; Umeng share calls it when the user backs out.
        listener.onStart(platform);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
            listener.onResult(platform);
        } else {
            listener.onError(platform, new ActivityNotFoundException("app not installed: " + platform.getPackageName()));
        }
    }
}
