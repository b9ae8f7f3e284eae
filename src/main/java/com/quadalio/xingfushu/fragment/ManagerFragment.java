/*
 * Shows an admin screen for one news item: it loads the item's content and current settings from
 * the server, lets the user change the audit status, home push flag, fixed position, start and end
 * times and tags, and sends them back. newInstance stores the id, and initView reads it, registers
 * for events, starts the load and attaches the radio listeners. The values that submit sends are
 * auditStatus, pushHome, fixPosition, selectedTags and the two time TextViews. The load response,
 * the radio listeners, the pickers and onEvent all write to these shared values. onDestroyView
 * undoes the registration and cancels any pending request.
 */
package com.quadalio.xingfushu.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.api.XingfuApi;
import com.quadalio.xingfushu.base.BaseLoadingFragment;
import com.quadalio.xingfushu.model.AdminSetting;
import com.quadalio.xingfushu.dialog.DateTimePicker;
import com.quadalio.xingfushu.dialog.ListDialog;
import com.quadalio.xingfushu.dialog.TagSelectDialog;
import com.quadalio.xingfushu.entity.AdminInfoEntity;
import com.quadalio.xingfushu.entity.ResultEntity;
import com.quadalio.xingfushu.net.BaseCallEntity;
import com.quadalio.xingfushu.net.MyCallback;
import com.quadalio.xingfushu.net.RetrofitUtils;
import com.quadalio.xingfushu.utils.JsonParams;
import com.quadalio.xingfushu.utils.ListUtils;
import com.quadalio.xingfushu.utils.StringUtils;
import com.quadalio.xingfushu.wedgit.AutoRadioGroup;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class ManagerFragment extends BaseLoadingFragment {

    @BindView(R.id.tv_content_title)
    TextView tv_content_title;
    @BindView(R.id.tv_from)
    TextView tv_from;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.rg_group)
    AutoRadioGroup rg_group;
    @BindView(R.id.rb_no_pass)
    RadioButton rb_no_pass;
    @BindView(R.id.rb_pass)
    RadioButton rb_pass;
    @BindView(R.id.rb_review)
    RadioButton rb_review;
    @BindView(R.id.rg_push)
    AutoRadioGroup rg_push;
    @BindView(R.id.rb_yes)
    RadioButton rb_yes;
    @BindView(R.id.rb_no)
    RadioButton rb_no;
    @BindView(R.id.ll_position)
    AutoRelativeLayout ll_position;
    @BindView(R.id.tv_fix_position)
    TextView tv_fix_position;
    @BindView(R.id.tv_position)
    TextView tv_position;
    @BindView(R.id.iv_forward)
    ImageView iv_forward;
    @BindView(R.id.rl_start_time)
    AutoRelativeLayout rl_start_time;
    @BindView(R.id.tv_start)
    TextView tv_start;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.iv_forward1)
    ImageView iv_forward1;
    @BindView(R.id.rl_end_time)
    AutoRelativeLayout rl_end_time;
    @BindView(R.id.tv_end)
    TextView tv_end;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.iv_forward2)
    ImageView iv_forward2;
    @BindView(R.id.rl_tags)
    RelativeLayout rl_tags;
    @BindView(R.id.tv_tag_content)
    TextView tv_tag_content;
    /**
     * Kept so onDestroyView can cancel the load if it is still pending.
     */
    private Call<BaseCallEntity<AdminInfoEntity>> infoCall;
    private int newsId = 0;
    /**
     * Comma-separated list of allowed positions from the server, split into items when the
     * position row is tapped.
     */
    private String fixAllow;
    private List<AdminInfoEntity.TagsAllBean> allTags;
    /**
     * Created once in initView and then only cleared and refilled, so the list object passed to
     * the tag dialog stays the one that submit serializes.
     */
    private List<AdminInfoEntity.SettingBean.TagsBean> selectedTags;
    /**
     * Audit code sent to the server: 0 for not passed, 1 for passed, 3 for review, matching the
     * rg_group listener.
     */
    private int auditStatus;
    /**
     * Sent as 1 when the item is pushed to home and 0 when it is not.
     */
    private int pushHome;
    private int fixPosition;

    //修改页设置接口
    private Call<BaseCallEntity<ResultEntity>> submitCall;

    /**
     * The id is stored under "NEWS_ID" and read back in initView, so the fragment should be
     * created through this method or getArguments will have no id.
     */
    public static ManagerFragment newInstance(int id) {
        Bundle args = new Bundle();
        ManagerFragment fragment = new ManagerFragment();
        args.putInt("NEWS_ID", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_manager;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView, so that onEvent only receives events while
        // the view exists.
        EventBus.getDefault().register(this);

        // The list must exist before loadInfo, because the response handler clears and fills it.
        selectedTags = new ArrayList<>();
        newsId = getArguments().getInt("NEWS_ID");

        loadInfo();

        // Records the checked audit button's code and gives that button the theme color and the
        // other two grey. Calls to setChecked in setAuditStatus also fire this listener.
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_no_pass:
                        auditStatus = 0;
                        rb_no_pass.setTextColor(getResources().getColor(R.color.color_theme));
                        rb_pass.setTextColor(getResources().getColor(R.color.color_666666));
                        rb_review.setTextColor(getResources().getColor(R.color.color_666666));
                        break;
                    case R.id.rb_pass:
                        auditStatus = 1;
                        rb_no_pass.setTextColor(getResources().getColor(R.color.color_666666));
                        rb_pass.setTextColor(getResources().getColor(R.color.color_theme));
                        rb_review.setTextColor(getResources().getColor(R.color.color_666666));

                        break;
                    case R.id.rb_review:
                        auditStatus = 3;
                        rb_no_pass.setTextColor(getResources().getColor(R.color.color_666666));
                        rb_pass.setTextColor(getResources().getColor(R.color.color_666666));
                        rb_review.setTextColor(getResources().getColor(R.color.color_theme));
                        break;
                }
            }
        });

        // Choosing yes sets pushHome to 1 and enables the position and time rows, and choosing no
        // sets it to 0 and dims them.
        rg_push.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_yes:
                        pushHome = 1;
                        rb_yes.setTextColor(getResources().getColor(R.color.color_theme));
                        rb_no.setTextColor(getResources().getColor(R.color.color_666666));
                        setRowsEnabled(true);
                        break;
                    case R.id.rb_no:
                        pushHome = 0;
                        rb_yes.setTextColor(getResources().getColor(R.color.color_666666));
                        rb_no.setTextColor(getResources().getColor(R.color.color_theme));
                        setRowsEnabled(false);
                        break;
                }
            }
        });

    }

    /**
     * Enables or disables the position, start time and end time rows, and switches their text
     * color and arrow icon to match. A disabled row gets no click, so onClick cannot open its
     * picker while push is off. The tag row is never affected.
     */
    private void setRowsEnabled(boolean isPush) {
        if (isPush) {
            ll_position.setEnabled(true);
            tv_fix_position.setTextColor(getResources().getColor(R.color.color_333333));
            tv_position.setTextColor(getResources().getColor(R.color.color_333333));
            iv_forward.setBackgroundResource(R.mipmap.icon_right_forward);

            rl_start_time.setEnabled(true);
            tv_start.setTextColor(getResources().getColor(R.color.color_333333));
            tv_start_time.setTextColor(getResources().getColor(R.color.color_333333));
            iv_forward1.setBackgroundResource(R.mipmap.icon_right_forward);

            rl_end_time.setEnabled(true);
            tv_end.setTextColor(getResources().getColor(R.color.color_333333));
            tv_end_time.setTextColor(getResources().getColor(R.color.color_333333));
            iv_forward2.setBackgroundResource(R.mipmap.icon_right_forward);

        } else {
            ll_position.setEnabled(false);
            tv_fix_position.setTextColor(getResources().getColor(R.color.color_cccccc));
            tv_position.setTextColor(getResources().getColor(R.color.color_cccccc));
            iv_forward.setBackgroundResource(R.mipmap.icon_right_forward_diable);

            rl_start_time.setEnabled(false);
            tv_start.setTextColor(getResources().getColor(R.color.color_cccccc));
            tv_start_time.setTextColor(getResources().getColor(R.color.color_cccccc));
            iv_forward1.setBackgroundResource(R.mipmap.icon_right_forward_diable);

            rl_end_time.setEnabled(false);
            tv_end.setTextColor(getResources().getColor(R.color.color_cccccc));
            tv_end_time.setTextColor(getResources().getColor(R.color.color_cccccc));
            iv_forward2.setBackgroundResource(R.mipmap.icon_right_forward_diable);
        }
    }

    /**
     * Shows the loading view and requests the item by id, with the device info. Every outcome
     * (success, other response, failure) resets the loading view, so it never stays on screen.
     */
    public void loadInfo() {
        loadingView.showLoading();
        //获取页面数据
        infoCall = RetrofitUtils.creatApi(XingfuApi.class)
                .getAdminInfo(JsonParams.buildIdParams(newsId),
                        JsonParams.buildDeviceInfo());
        infoCall.enqueue(new MyCallback<BaseCallEntity<AdminInfoEntity>>() {
            @Override
            public void onSuc(Response<BaseCallEntity<AdminInfoEntity>> response) {
                AdminInfoEntity adminInfoEntity = response.body().data;
                // If the response has no data, the screen keeps its current contents and only the
                // loading view is reset.
                if (adminInfoEntity != null) {
                    //设置页面数据
                    AdminInfoEntity.InfoBean infoBean = adminInfoEntity.getInfo();
                    if (infoBean != null) {
                        tv_content_title.setText(infoBean.getTitle());
                        tv_from.setText(infoBean.getSource());
                        tv_time.setText(infoBean.getPush_at());
                        tv_content.setText(infoBean.getContent());
                    }
                    //设置默认选中的数据
                    AdminInfoEntity.SettingBean settingBean = adminInfoEntity.getSetting();
                    if (settingBean != null) {
                        // Clearing first keeps a repeated load from doubling the selected tags.
                        selectedTags.clear();
                        int status = settingBean.getStatus();
                        setAuditStatus(status);

                        int is_home = settingBean.getIs_home();
                        // pushHome is set directly here, because setChecked fires the rg_push
                        // listener only if the checked button actually changes.
                        pushHome = is_home;
                        if (is_home == 1) {
                            rb_yes.setChecked(true);
                            rb_yes.setTextColor(getResources().getColor(R.color.color_theme));
                            setRowsEnabled(true);
                        } else {
                            rb_no.setChecked(true);
                            rb_no.setTextColor(getResources().getColor(R.color.color_theme));
                            setRowsEnabled(false);
                        }

                        fixPosition = settingBean.getFix_position();
                        // fixPosition keeps the raw number, and the label wraps it in text; for
                        // example, 3 is shown as "第3条".
                        tv_position.setText("第" + settingBean.getFix_position() + "条");
                        tv_start_time.setText(settingBean.getStart_at());
                        tv_end_time.setText(settingBean.getEnd_at());
                        selectedTags.addAll(settingBean.getTags());
                        showTagText(selectedTags);
                    }
                    // These are stored even when the setting block is null, so the position and
                    // tag dialogs can still offer choices.
                    fixAllow = adminInfoEntity.getFix_allow();//库位
                    allTags = adminInfoEntity.getTags_all();//全部标签
                }
                loadingView.reset();
            }

            @Override
            public void onSucOther(Response<BaseCallEntity<AdminInfoEntity>> response) {
                loadingView.reset();
            }

            @Override
            public void onFail(String errorStr) {
                loadingView.reset();
            }
        });
    }

    /**
     * Only rows that are enabled reach here. The position row splits fixAllow on commas, so
     * "1,2,5" gives three items, and a blank fixAllow opens nothing. Each time picker starts from
     * the row's current text and writes its result back into that TextView, which is where submit
     * reads the times from.
     */
    @OnClick({R.id.btn_confirm, R.id.ll_position, R.id.rl_start_time, R.id.rl_end_time, R.id.rl_tags, R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_position:
                try {
                    if (!StringUtils.isBlank(fixAllow)) {
                        String[] items = fixAllow.split(",");
                        new ListDialog(context, items).showItems();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_start_time:
                new DateTimePicker(activity, tv_start_time.getText().toString()).showPicker(tv_start_time);
                break;
            case R.id.rl_end_time:
                new DateTimePicker(activity, tv_end_time.getText().toString()).showPicker(tv_end_time);
                break;
            case R.id.rl_tags:
                // The dialog gets all tags and the live selection list, and changes to the
                // selection come back through onEvent under the name action_tag.
                new TagSelectDialog(context).setData(allTags, selectedTags);
                break;
            case R.id.btn_confirm:
                submit();
                break;
            case R.id.ll_back:
                activity.onBackPressed();
                break;
        }
    }

    /**
     * Gathers the current values and posts them with the device info. The times come from the
     * TextViews as shown, and the status goes as a string.
     */
    private void submit() {
        String startTime = tv_start_time.getText().toString();
        String endTime = tv_end_time.getText().toString();
        String tagInfos = "";
        try {
            // An empty selection is sent as an empty string instead of a JSON array.
            tagInfos = ListUtils.isNotEmpty(selectedTags) ? JSON.toJSONString(selectedTags) : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        submitCall = RetrofitUtils.creatApi(XingfuApi.class).updateAdminSetting(JsonParams.buildAdParams(newsId, String.valueOf(auditStatus),
                pushHome, fixPosition, startTime, endTime, tagInfos), JsonParams.buildDeviceInfo());
        // A success toast appears only when the result is 1. Any other result shows nothing, while
        // a non-success response shows the HTTP message and a failure shows the error text.
        submitCall.enqueue(new MyCallback<BaseCallEntity<ResultEntity>>() {
            @Override
            public void onSuc(Response<BaseCallEntity<ResultEntity>> response) {
                ResultEntity resultEntity = response.body().data;
                int result = resultEntity.getResult();
                if (result == 1) {
                    Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSucOther(Response<BaseCallEntity<ResultEntity>> response) {
                Toast.makeText(context, response.message(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFail(String errorStr) {
                Toast.makeText(context, errorStr, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs on the main thread, so it can update views directly. Event names other than the two
     * handled here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdminSetting data) {
        switch (data.getName()) {
            case "action_position"://库位选择事件
                try {
                    // A code of "4" sets fixPosition to 4 and the label to "第4条".
                    fixPosition = Integer.valueOf(data.getCode());
                    tv_position.setText("第" + data.getCode() + "条");
                } catch (Exception e) {
                    //库位不是数字时忽略
                }
                break;
            case "action_tag"://标签选择事件
                // The contents are replaced in place so the shared list object stays the same.
                selectedTags.clear();
                selectedTags.addAll(data.getTags());
                showTagText(selectedTags);
                break;
        }
    }

    //显示标签选择列表
    private void showTagText(List<AdminInfoEntity.SettingBean.TagsBean> selectedTags) {
        String tagStr = "";
        if (ListUtils.isNotEmpty(selectedTags)) {
            String fname;
            String tname;
            for (int i = 0; i < selectedTags.size(); i++) {
                fname = selectedTags.get(i).getFname();
                tname = selectedTags.get(i).getTname();
                String tnameSuffix = "";
                if (!StringUtils.isBlank(tname))
                    tnameSuffix = "--" + tname;
                // Odd indexes close a pair, so they add a newline unless they are the last tag.
                if (i % 2 != 0) {
                    if (i == selectedTags.size() - 1) {
                        tagStr = tagStr + "," + fname + tnameSuffix;
                    } else {
                        tagStr = tagStr + "," + fname + tnameSuffix + "\n";
                    }
                } else {
                    if (i == 0) {
                        tagStr = fname + tnameSuffix;
                    } else {
                        if (tagStr.endsWith("\n")) {
                            tagStr =  tagStr + fname + tnameSuffix;
                        }else{
                            tagStr = tagStr + ","  + fname + tnameSuffix;
                        }
                    }
                }
            }
        }
        tv_tag_content.setText(tagStr);
    }

    /**
     * Checks the button for the given code and colors it. setChecked also fires the rg_group
     * listener, which recolors all three buttons and rewrites auditStatus with the checked
     * button's code. An unknown code checks the not-passed button.
     */
    private void setAuditStatus(int status) {
        auditStatus = status;
        switch (status) {
            case 0:
                rb_no_pass.setChecked(true);
                rb_no_pass.setTextColor(getResources().getColor(R.color.color_theme));
                break;
            case 1:
                rb_pass.setChecked(true);
                rb_pass.setTextColor(getResources().getColor(R.color.color_theme));
                break;
            case 3:
                rb_review.setChecked(true);
                rb_review.setTextColor(getResources().getColor(R.color.color_theme));
                break;
            default:
                rb_no_pass.setChecked(true);
                break;
        }
    }

    /**
     * Cancelling both calls keeps their callbacks from touching the views after they are
     * destroyed. Unregistering matches the register in initView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (infoCall != null)
            infoCall.cancel();

        if (submitCall != null) {
            submitCall.cancel();
        }
    }
}
