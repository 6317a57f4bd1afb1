/*
 * Shows a list of shortcut types with a button that adds each one to the home screen. onCreate
 * fills shortcutBeans from ShortcutSettingBean, hands the list to ShortcutSettingAdapter and sets
 * up the title bar. POWER_BOOST, BOOST and GAME_BOOST are skipped, so APP_ICON is the only row.
 * Each ShortcutItemHolder binds icon, title and the created flag stored on the enum constant. The
 * flag lives on the constant, so it outlasts this activity until ShortcutSettingBean.reset clears
 * it.
 */
package com.ralrobex.shortcut;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.activity.BaseActivity;
import com.ralrobex.common.ui.CommonTitle;
import com.ralrobex.function.boost.BoostHelper;
import com.ralrobex.model.LauncherModel;
import com.ralrobex.util.ui.BaseItemHolder;
import com.ralrobex.util.ui.BaseListAdapter;
import com.ralrobex.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShortcutSettingActivity extends BaseActivity implements CommonTitle.OnBackListener {
    private CommonTitle titleBar;
    private ListView listView;
    private ShortcutSettingAdapter adapter;
    /**
     * Filled once in onCreate. The holder also reads its size to detect the last row.
     */
    private ArrayList<ShortcutSettingBean> shortcutBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_setting_layout);

        listView = (ListView) findViewById(R.id.shortcut_setting_list);
        loadShortcutBeans();
        adapter = new ShortcutSettingAdapter(this, shortcutBeans);
        listView.setAdapter(adapter);

        titleBar = (CommonTitle) findViewById(R.id.shortcut_setting_title);
        titleBar.setTitleName(R.string.shortcut);
        titleBar.setOnBackListener(this);
    }

    private void loadShortcutBeans() {
        for (ShortcutSettingBean bean : ShortcutSettingBean.values()) {
            // Enum equals is identity, so this excludes exactly these three constants. A constant
            // added later to the enum shows up in the list unless it is added here.
            if (bean.equals(ShortcutSettingBean.POWER_BOOST)
                    || bean.equals(ShortcutSettingBean.BOOST)
                    || bean.equals(ShortcutSettingBean.GAME_BOOST)) {
                continue;
            }
            shortcutBeans.add(bean);
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }


    /**
     * Both casts assume every item is a ShortcutSettingBean and every holder came from
     * createHolder.
     */
    class ShortcutSettingAdapter extends BaseListAdapter {

        public ShortcutSettingAdapter(Context context, List<ShortcutSettingBean> datas) {
            super(context, datas);
        }

        @Override
        public void onBindViewHolder(int position, Object item, ViewHolder holder) {
            bindItem(position, (ShortcutSettingBean) item, (ShortcutItemHolder) holder);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            return createHolder(parent);
        }

        public ShortcutItemHolder createHolder(ViewGroup parent) {
            return new ShortcutItemHolder(context, R.layout.activity_shorcut_setting_list_item_layout, parent);
        }

        public void bindItem(int position, ShortcutSettingBean shortcutSettingBean,
                             ShortcutItemHolder itemHolder) {
            itemHolder.bindItem(position, shortcutSettingBean);
        }
    }

    private class ShortcutItemHolder extends BaseItemHolder<ShortcutSettingBean> {
        private ImageView iconView;
        private TextView titleView;
        private ImageView actionButton;
        /**
         * Set in bindItem before updateCreatedState runs, because that method reads it.
         */
        private ShortcutSettingBean bean;

        public ShortcutItemHolder(Context context, int layoutId, ViewGroup parent) {
            super(context, layoutId, parent);
        }

        @Override
        public void findViews() {
            iconView = (ImageView) findView(R.id.shortcut_setting_item_icon);
            titleView = (TextView) findView(R.id.shortcut_setting_item_title);
            actionButton = (ImageView) findView(R.id.shortcut_setting_item_btn);
        }

        public void bindItem(int position, final ShortcutSettingBean bean) {
            this.bean = bean;
            iconView.setImageResource(bean.getIconRes());
            titleView.setText(bean.getTitleRes());

            // Only ever switches the button to the done image, for a bean already created.
            updateCreatedState();

            // With the single APP_ICON row, position 0 is also the last index (size 1 - 1 = 0).
            // The first branch wins, so that row gets the top-rounded background.
            if (position == 0) {
                getContentView().setBackgroundResource(R.drawable.common_list_item_round_rect_top_selector);
            } else if (position == shortcutBeans.size() - 1) {
                getContentView().setBackgroundResource(R.drawable.common_list_item_round_rect_bottom_selector);
            } else {
                getContentView().setBackgroundResource(R.drawable.common_list_item_white_selector);
            }

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lets each type be requested at most once while the flag stays set. The flag
                    // is set before the request, and a pin request can return without pinning, so
                    // the row shows done whatever the outcome.
                    if (bean.isCreated()) {
                        return;
                    }
                    bean.setCreated(true);
                    createShortcut(bean);
                    updateCreatedState();
                }

                // POWER_BOOST and GAME_BOOST go through BoostHelper and LauncherModel's game boost
                // helper rather than ShortcutHelper.
                private void createShortcut(ShortcutSettingBean bean) {
                    switch (bean) {
                        case POWER_BOOST:
                            BoostHelper.getInstance().addShortcut();
                            break;
                        case BOOST:
                            ShortcutHelper.addBoostShortcut(context);
                            break;
                        case APP_ICON:
                            ShortcutHelper.addAppIconShortcut(context);
                            break;
                        case GAME_BOOST:
                            LauncherModel.getInstance().getGameBoostHelper().addShortcut();
                            break;
                    }
                }
            });
        }

        private void updateCreatedState() {
            // The null check covers calls made before any bean has been bound.
            if (bean != null && bean.isCreated()) {
                actionButton.setImageResource(R.drawable.app_add_done);
            }
        }
    }
}
