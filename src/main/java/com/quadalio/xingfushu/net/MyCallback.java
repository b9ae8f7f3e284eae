/*
 * Retrofit callback that checks each answer in a fixed order before dispatching to one of three
 * abstract methods: first the HTTP status, then whether a body exists, then the envelope status.
 */
package com.quadalio.xingfushu.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sorts every answer into three cases: onSuc for a body with status 0, onSucOther for a body with
 * another status (its error text is in body().error), onFail with a message to show when there is
 * no body to read or the network failed. A call its caller cancelled reports nothing.
 */
public abstract class MyCallback<T> implements Callback<T> {

    public abstract void onSuc(Response<T> response);

    public abstract void onSucOther(Response<T> response);

    public abstract void onFail(String msg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (call.isCanceled()) {
            return;
        }
        T body = response.body();
        // The HTTP code is checked first, since Retrofit gives non-2xx answers no body; e.g. HTTP
        // 404 reports 服务器错误(404).
        if (!response.isSuccessful()) {
            onFail("服务器错误(" + response.code() + ")");
        } else if (body == null) {
            onFail("没有获取到数据");
        } else if (body instanceof BaseCallEntity && ((BaseCallEntity) body).status != 0) {
            onSucOther(response);
        } else {
            onSuc(response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        onFail("网络连接失败，请稍后重试");
    }
}
