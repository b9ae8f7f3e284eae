// Stand-in for AutoLayout's AutoUtils: the app's layouts are in dp, so autoSize leaves views as
// they are.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void autoSize(View view) {
    }
}
