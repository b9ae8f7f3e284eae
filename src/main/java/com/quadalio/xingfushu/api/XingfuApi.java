/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Every method is a
 * form-encoded POST that sends exactly two string fields, "data" and "header". Each method returns
 * a Call whose body is a BaseCallEntity wrapping the endpoint's own entity type. Callers build
 * both strings, invoke the method, and then execute or enqueue the returned Call. Nothing is sent
 * until that happens.
 */
package com.quadalio.xingfushu.api;

import com.quadalio.xingfushu.entity.AdminInfoEntity;
import com.quadalio.xingfushu.entity.AdminTokenEntity;
import com.quadalio.xingfushu.entity.BaseSettingEntity;
import com.quadalio.xingfushu.entity.HomeInfoEntity;
import com.quadalio.xingfushu.entity.PublicDetailEntity;
import com.quadalio.xingfushu.entity.RankInfoEntity;
import com.quadalio.xingfushu.entity.ResultEntity;
import com.quadalio.xingfushu.entity.SearchEntity;
import com.quadalio.xingfushu.entity.SpTopicEntity;
import com.quadalio.xingfushu.entity.SpeColEntity;
import com.quadalio.xingfushu.net.BaseCallEntity;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface XingfuApi {
    // 首页数据
    @POST("home/index")
    @FormUrlEncoded
    Call<BaseCallEntity<HomeInfoEntity>> getHomeInfo(@Field("data") String params, @Field("header") String signature);

    // 搜索新闻
    @POST("news/search")
    @FormUrlEncoded
    Call<BaseCallEntity<SearchEntity>> searchNews(@Field("data") String params, @Field("header") String signature);

    // 绑定管理员
    @POST("admin/bind")
    @FormUrlEncoded
    Call<BaseCallEntity<ResultEntity>> bindAdmin(@Field("data") String params, @Field("header") String signature);

    // 论坛首页
    @POST("forum/index")
    @FormUrlEncoded
    Call<BaseCallEntity<SpeColEntity>> getForumIndex(@Field("data") String params, @Field("header") String signature);

    // 管理员信息
    @POST("admin/info")
    @FormUrlEncoded
    Call<BaseCallEntity<AdminInfoEntity>> getAdminInfo(@Field("data") String params, @Field("header") String signature);

    // 更新管理员设置
    @POST("admin/setting")
    @FormUrlEncoded
    Call<BaseCallEntity<ResultEntity>> updateAdminSetting(@Field("data") String params, @Field("header") String signature);

    // 基础设置信息
    @POST("home/base-setting")
    @FormUrlEncoded
    Call<BaseCallEntity<BaseSettingEntity>> getBaseSetting(@Field("data") String params, @Field("header") String signature);

    // 增加浏览量
    @POST("news/add-view")
    @FormUrlEncoded
    Call<BaseCallEntity<ResultEntity>> addNewsView(@Field("data") String params, @Field("header") String signature);

    // 获取管理员令牌
    @POST("admin/token")
    @FormUrlEncoded
    Call<BaseCallEntity<AdminTokenEntity>> getAdminToken(@Field("data") String params, @Field("header") String signature);

    // 默认搜索内容
    @POST("news/search-default")
    @FormUrlEncoded
    Call<BaseCallEntity<List<ResultEntity>>> searchDefaultNews(@Field("data") String params, @Field("header") String signature);

    // 排行榜
    @POST("wx/rank")
    @FormUrlEncoded
    Call<BaseCallEntity<RankInfoEntity>> getRankInfo(@Field("data") String params, @Field("header") String signature);

    // 论坛列表
    @POST("forum/list")
    @FormUrlEncoded
    Call<BaseCallEntity<SpTopicEntity>> getForumList(@Field("data") String params, @Field("header") String signature);

    // 公众号详情
    @POST("wx/index")
    @FormUrlEncoded
    Call<BaseCallEntity<PublicDetailEntity>> getPublicDetail(@Field("data") String params, @Field("header") String signature);
}
