/*
 * Adds nothing of its own; all its behavior comes from WXCallbackActivity.
 */
package com.quadalio.xingfushu.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
