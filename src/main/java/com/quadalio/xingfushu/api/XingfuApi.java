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

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.o;
import retrofit2.b_2;

/**
 * Every endpoint takes the same two string fields: the request payload under "data" and the
 * signature under "header". Both must be built per call. Each response is wrapped in
 * BaseCallEntity with the endpoint's own entity type. searchDefaultNews is the only one whose
 * payload is a List (of ResultEntity).
 */
public interface XingfuApi {
    // 首页数据
    @o(a = "home/index")
    @e
    b_2<BaseCallEntity<HomeInfoEntity>> getHomeInfo(@c(a = "data") String params, @c(a = "header") String signature);

    // 搜索新闻
    @o(a = "news/search")
    @e
    b_2<BaseCallEntity<SearchEntity>> searchNews(@c(a = "data") String params, @c(a = "header") String signature);

    // 绑定管理员
    @o(a = "admin/bind")
    @e
    b_2<BaseCallEntity<ResultEntity>> bindAdmin(@c(a = "data") String params, @c(a = "header") String signature);

    // 论坛首页
    @o(a = "forum/index")
    @e
    b_2<BaseCallEntity<SpeColEntity>> getForumIndex(@c(a = "data") String params, @c(a = "header") String signature);

    // 管理员信息
    @o(a = "admin/info")
    @e
    b_2<BaseCallEntity<AdminInfoEntity>> getAdminInfo(@c(a = "data") String params, @c(a = "header") String signature);

    // 更新管理员设置
    @o(a = "admin/setting")
    @e
    b_2<BaseCallEntity<ResultEntity>> updateAdminSetting(@c(a = "data") String params, @c(a = "header") String signature);

    // 基础设置信息
    @o(a = "home/base-setting")
    @e
    b_2<BaseCallEntity<BaseSettingEntity>> getBaseSetting(@c(a = "data") String params, @c(a = "header") String signature);

    // 增加浏览量
    @o(a = "news/add-view")
    @e
    b_2<BaseCallEntity<ResultEntity>> addNewsView(@c(a = "data") String params, @c(a = "header") String signature);

    // 获取管理员令牌
    @o(a = "admin/token")
    @e
    b_2<BaseCallEntity<AdminTokenEntity>> getAdminToken(@c(a = "data") String params, @c(a = "header") String signature);

    // 默认搜索内容
    @o(a = "news/search-default")
    @e
    b_2<BaseCallEntity<List<ResultEntity>>> searchDefaultNews(@c(a = "data") String params, @c(a = "header") String signature);

    // 排行榜
    @o(a = "wx/rank")
    @e
    b_2<BaseCallEntity<RankInfoEntity>> getRankInfo(@c(a = "data") String params, @c(a = "header") String signature);

    // 论坛列表
    @o(a = "forum/list")
    @e
    b_2<BaseCallEntity<SpTopicEntity>> getForumList(@c(a = "data") String params, @c(a = "header") String signature);

    // 公众号详情
    @o(a = "wx/index")
    @e
    b_2<BaseCallEntity<PublicDetailEntity>> getPublicDetail(@c(a = "data") String params, @c(a = "header") String signature);
}
