/*
 * Shows a list dialog whose rows read "第N条", one per given item. Tapping a row posts an
 * AdminSetting with action "action_position" and the raw item string as its code on the default
 * EventBus, then dismisses. The constructor only builds the view; showItems must be called to fill
 * the list and show it.
 */
package com.quadalio.xingfushu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.model.AdminSetting;

/***
 * Description：自定义列表对话框
 * 选择序号
 */
public class ListDialog extends Dialog {

    /**
     * Raw values; rows display them wrapped, but the event carries them unchanged.
     */
    private String[] items;
    private Context context;
    private ListView listView;

    public ListDialog(Context context, String[] items) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.items = items;
        initView();
    }

    private void initView() {

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_list, null);
        LinearLayout.LayoutParams linearParams;
        // With more than six items the dialog is fixed at 580 pixels tall so the list scrolls.
        // With six or fewer it wraps its content. Width is always 600 pixels.
        if (items.length > 6) {
            linearParams = new LinearLayout.LayoutParams(600,580);
        }else {
            linearParams = new LinearLayout.LayoutParams(600, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        linearParams.gravity = Gravity.CENTER_HORIZONTAL;
        setContentView(contentView, linearParams);

        listView = (ListView) contentView.findViewById(R.id.lv_content);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AdminSetting adminSetting = new AdminSetting("action_position");
                // For an item "3" the row shows "第3条" while subscribers receive code "3".
                adminSetting.setCode(items[position]);
                org.greenrobot.eventbus.EventBus.getDefault().post(adminSetting);
                dismiss();
            }
        });
    }

    public void showItems() {
        String[] showItems = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            showItems[i] = "第" + items[i] + "条";
        }
        // Each row uses item_content_detail, with the text placed in its tv_content view.
        ArrayAdapter adapter = new ArrayAdapter<String>(context, R.layout.item_content_detail, R.id.tv_content, showItems);
        listView.setAdapter(adapter);
        show();
    }
}
