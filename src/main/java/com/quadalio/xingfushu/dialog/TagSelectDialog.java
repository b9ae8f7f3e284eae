/*
 * Bottom-sheet dialog that lets the user pick forums (columns) and, for each one, child tags, then
 * posts the result on the EventBus. The constructor inflates the layout, sizes the window to
 * screen width and shows the dialog at once. setData then fills the column row and checks the
 * columns already present in the selection. Clicking a column fills the lower tag row through
 * loadForumTags, whose click handler edits the shared selectedTags list. An entry in that list
 * with tid 0 stands for a forum chosen without a child tag, and the confirm button refuses it when
 * that forum offers tags.
 */
package com.quadalio.xingfushu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.model.AdminSetting;
import com.quadalio.xingfushu.entity.AdminInfoEntity;
import com.quadalio.xingfushu.utils.AppUtils;
import com.quadalio.xingfushu.utils.ListUtils;
import com.quadalio.xingfushu.wedgit.CheckableFrameLayout;
import com.quadalio.xingfushu.wedgit.FlowLayout;
import com.quadalio.xingfushu.wedgit.FlowTagLayout;
import com.quadalio.xingfushu.wedgit.TagAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TagSelectDialog extends Dialog {
    private LinearLayout contentView;
    private LayoutInflater inflater;
    private TextView emptyTipView;
    private Button confirmButton;
    private FlowTagLayout tagLayout;
    private FlowTagLayout columnTagLayout;
    /**
     * Current selection, one entry per chosen forum and tag pair; an entry with tid 0 is a
     * placeholder for a forum picked before any of its child tags. Both click handlers and the
     * confirm button share this list.
     */
    private List<AdminInfoEntity.SettingBean.TagsBean> selectedTags;
    /**
     * Copy of the forum list passed to setData. The confirm check uses it to learn whether a forum
     * has any child tags.
     */
    private List<AdminInfoEntity.TagsAllBean> allForumTags;
    private Context context;

    public TagSelectDialog(Context context) {
        super(context, R.style.DialogTheme);
        inflater = LayoutInflater.from(context);
        contentView = (LinearLayout) inflater.inflate(R.layout.dialog_tags, null);
        setContentView(contentView);
        selectedTags = new ArrayList<>();
        allForumTags = new ArrayList<>();
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setLayout(AppUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        setCanceledOnTouchOutside(true);
        initViews();
        // The dialog is shown from the constructor, so callers only call setData afterwards, while
        // the dialog is already on screen.
        show();
    }

    private void initViews() {
        columnTagLayout = (FlowTagLayout) contentView.findViewById(R.id.ftl_colum);
        tagLayout = (FlowTagLayout) contentView.findViewById(R.id.ftl_tag);
        confirmButton = (Button) contentView.findViewById(R.id.btn_confirm);
        emptyTipView = (TextView) contentView.findViewById(R.id.tv_child);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断每个热门都有子标签都选了
                for (int i = 0; i < selectedTags.size(); i++) {
                    // Each selected entry is looked up by forum id in allForumTags, and only a
                    // forum with a non-empty tag list requires a child tag. Example: entry {fid 5,
                    // tid 0} with forum 5 listing tags stops here with a toast and the dialog
                    // stays open; the same entry for a forum without tags passes.
                    int fid = selectedTags.get(i).getFid();
                    boolean forumHasTags = false;
                    for (int j = 0; j < allForumTags.size(); j++) {
                        AdminInfoEntity.TagsAllBean tagsAllBean = allForumTags.get(j);
                        int tmpFid = tagsAllBean.getForum_id();
                        if (tmpFid == fid && ListUtils.isNotEmpty(tagsAllBean.getTags())) {
                            forumHasTags = true;
                            break;
                        }
                    }
                    if (forumHasTags && selectedTags.get(i).getTid() == 0) {
                        Toast.makeText(context, "请选择" + selectedTags.get(i).getFname() + "的热门标签", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                //将选择的数据发送出去
                AdminSetting adminSetting = new AdminSetting("action_tag");
                adminSetting.setTags(selectedTags);
                EventBus.getDefault().post(adminSetting);
                dismiss();
            }
        });
    }

    /**
     * Rebuilds the lower tag row for the forum at columnPosition in the column row. selectedTagIds
     * holds the tag ids already chosen for that forum, and their views are checked right after
     * setAdapter. This relies on tagLayout creating its children during setAdapter, so that
     * getChildAt(i) matches tags.get(i).
     */
    private void loadForumTags(final List<AdminInfoEntity.TagsAllBean.TagsBean> tags, final List<Integer> selectedTagIds, final int columnPosition) {
        if (ListUtils.isEmpty(tags)) {
            emptyTipView.setVisibility(View.GONE);
        } else {
            emptyTipView.setVisibility(View.VISIBLE);
        }
        tagLayout.setAdapter(new TagAdapter<AdminInfoEntity.TagsAllBean.TagsBean>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, AdminInfoEntity.TagsAllBean.TagsBean bean) {
                TextView textView = (TextView) inflater.inflate(R.layout.flow_tag_layout_border, columnTagLayout, false);
                textView.setText(bean.getTag_name());
                return textView;
            }
        });

        for (int i = 0; i < tags.size(); i++) {
            if (selectedTagIds.contains(tags.get(i).getTag_id())) {
                CheckableFrameLayout frameLayout = (CheckableFrameLayout) tagLayout.getChildAt(i);
                frameLayout.setChecked(true);
            }
        }
        tagLayout.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View tagView, int position, FlowLayout parent) {
                // The checked state is read from the view at the clicked position: a checked view
                // adds the tag to selectedTags, and an unchecked one removes it.
                CheckableFrameLayout frameLayout = (CheckableFrameLayout) tagLayout.getChildAt(position);
                AdminInfoEntity.TagsAllBean.TagsBean tagBean = tags.get(position);
                int fid = tagBean.getForum_id();
                if (frameLayout.isChecked()) {
                    // Choosing a child tag also forces its forum's column view to checked, keeping
                    // the two rows consistent.
                    CheckableFrameLayout columnFrameLayout = (CheckableFrameLayout) columnTagLayout.getChildAt(columnPosition);
                    if (!columnFrameLayout.isChecked()) {
                        columnFrameLayout.setChecked(true);
                    }
                    int index = -1;
                    //如果点击的时候，发现已经有全部了，将其取消
                    for (int i = 0; i < selectedTags.size(); i++) {
                        int tmpFid = selectedTags.get(i).getFid();
                        int tid = selectedTags.get(i).getTid();
                        if (tmpFid == fid && tid == 0) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        selectedTags.get(index).setTid(tagBean.getTag_id());
                        selectedTags.get(index).setTname(tagBean.getTag_name());
                    } else {
                        AdminInfoEntity.SettingBean.TagsBean tmpBean = new AdminInfoEntity.SettingBean.TagsBean();
                        tmpBean.setFid(tagBean.getForum_id());
                        tmpBean.setFname(tagBean.getForum_name());
                        tmpBean.setTid(tagBean.getTag_id());
                        tmpBean.setTname(tagBean.getTag_name());
                        selectedTags.add(tmpBean);
                    }
                } else {
                    int index = -1;
                    // The entry to drop must match both the forum id and the clicked tag id.
                    for (int i = 0; i < selectedTags.size(); i++) {
                        int entryFid = selectedTags.get(i).getFid();
                        int entryTid = selectedTags.get(i).getTid();
                        int tid = tagBean.getTag_id();
                        if (entryFid == fid && entryTid == tid) {
                            index = i;
                            break;
                        }
                    }
                    selectedTags.remove(index);
                    //当所有子标签都取消时，将父标签也取消掉
                    boolean emptyTag = true;
                    for (AdminInfoEntity.SettingBean.TagsBean bean : selectedTags) {
                        if (bean.getFid() == fid) {
                            emptyTag = false;
                        }
                    }
                    if (emptyTag) {
                        CheckableFrameLayout columnFrameLayout = (CheckableFrameLayout) columnTagLayout.getChildAt(columnPosition);
                        columnFrameLayout.setChecked(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 设置数据
     *
     * @param allTags     全部的版块
     * @param checkedTags 已选中的
     */
    public void setData(final List<AdminInfoEntity.TagsAllBean> allTags, List<AdminInfoEntity.SettingBean.TagsBean> checkedTags) {
        // An empty or null allTags returns before anything is cleared, so the dialog keeps its
        // earlier data. checkedTags goes through ArrayList.addAll, so it must not be null. The
        // list is copied but its entries are shared, so filling a placeholder's tid also changes
        // the caller's bean.
        if (ListUtils.isEmpty(allTags)) {
            return;
        }
        allForumTags.clear();
        allForumTags.addAll(allTags);
        this.selectedTags.clear();
        this.selectedTags.addAll(checkedTags);
        // The tag row's tip view starts hidden until a column click lets loadForumTags set it.
        emptyTipView.setVisibility(View.GONE);
        columnTagLayout.setAdapter(new TagAdapter<AdminInfoEntity.TagsAllBean>(allTags) {
            @Override
            public View getView(FlowLayout parent, int position, AdminInfoEntity.TagsAllBean bean) {
                TextView textView = (TextView) inflater.inflate(R.layout.flow_tag_layout_border, columnTagLayout, false);
                textView.setText(bean.getForum_name());
                return textView;
            }
        });
        //初始化设置选中的板块
        if (ListUtils.isNotEmpty(this.selectedTags)) {
            // Each selected entry checks the column whose forum_id equals its fid. Several entries
            // for one forum check the same view again, and fids absent from allTags are skipped.
            for (int i = 0; i < this.selectedTags.size(); i++) {
                int fid = this.selectedTags.get(i).getFid();
                int index = -1;
                for (int j = 0; j < allTags.size(); j++) {
                    if (fid == allTags.get(j).getForum_id()) {
                        index = j;
                        break;
                    }
                }
                if (index != -1) {
                    CheckableFrameLayout frameLayout = (CheckableFrameLayout) columnTagLayout.getChildAt(index);
                    frameLayout.setChecked(true);
                }
            }
        }
        columnTagLayout.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View tagView, final int position, FlowLayout parent) {
                // Collects the tag ids already chosen for the clicked forum, leaving out tid-0
                // placeholders, so that loadForumTags can pre-check them.
                final List<Integer> selectedTagIds = new ArrayList<Integer>();
                //首先获取到每个板块选中的子标签
                int fid = allTags.get(position).getForum_id();
                if (ListUtils.isNotEmpty(selectedTags)) {
                    for (int i = 0; i < selectedTags.size(); i++) {
                        AdminInfoEntity.SettingBean.TagsBean setBean = selectedTags.get(i);
                        if (fid == setBean.getFid() && setBean.getTid() != 0) {
                            selectedTagIds.add(setBean.getTid());
                        }
                    }
                }
                CheckableFrameLayout frameLayout = (CheckableFrameLayout) columnTagLayout.getChildAt(position);
                // If the column reads unchecked but its forum still has chosen tags, the tag row
                // is reloaded and the column is checked again. As a result, a forum cannot be
                // dropped while child tags remain selected.
                if (!frameLayout.isChecked()) {
                    if (selectedTagIds.size() > 0) {
                        loadForumTags(allTags.get(position).getTags(), selectedTagIds, position);
                        frameLayout.setChecked(true);
                    } else {
                        //取消选中且没有已选的子标签时，移除该板块
                        int index = -1;
                        for (int i = 0; i < selectedTags.size(); i++) {
                            int tmpFid = selectedTags.get(i).getFid();
                            if (fid == tmpFid) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            selectedTags.remove(index);
                        }
                    }
                } else {
                    //选中，加载
                    AdminInfoEntity.SettingBean.TagsBean bean = new AdminInfoEntity.SettingBean.TagsBean();
                    bean.setFid(fid);
                    bean.setFname(allTags.get(position).getForum_name());
                    selectedTags.add(bean);
                    loadForumTags(allTags.get(position).getTags(), selectedTagIds, position);
                }
                return false;
            }
        });
    }
}
