// Stand-in for Umeng push's enable/disable callback.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String error, String detail);
}
