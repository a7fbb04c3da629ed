/*
 * Second-level page activity whose root layout comes from the application and whose own body
 * layout, if any, is added into the root's v_root_view container. After the content is set, it
 * fills the caption from the "title" extra that openSecondActivity stores and makes both the back
 * icon and the back key call goBack. findViewById searches the body first, then the content view,
 * then the window, so subclasses can look up views in either layout.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.config.CommonConsts;
import com.syrarel.xinzan.common.core.BaseCommonApplication;

/**
 * 二级子页面
 *
 */
public abstract class BaseSecondActivity extends BaseCommonActivity implements CommonConsts {
    /**
     * A subclass returns this from getLayoutId when the root layout alone forms the page and no
     * body should be added.
     */
    public static int  NO_LAYOUT = -1;
    protected View     mBodyView;
    protected LinearLayout mRootView;
    TextView mTitle;
    View iv_back;

    @Override
    public abstract int getLayoutId();

    @Override
    public int getRootLayoutId() {
        return BaseCommonApplication.i().getSecondActivityLayoutId();
    }

    @Override
    protected void afterSetContentView(View contentView) {
        super.afterSetContentView(contentView);
        mRootView = (LinearLayout) contentView.findViewById(R.id.v_root_view);
        if (getLayoutId() != NO_LAYOUT) {
            // Inflated without a parent and added with -1, -1, which is MATCH_PARENT for width and
            // height, so the body fills the container.
            mBodyView = getLayoutInflater().inflate(getLayoutId(), null);
            mRootView.addView(mBodyView, -1, -1);
        }

        // These run after mBodyView is set, so their findViewById calls can also search the body.
        initTitle();
        initBack();
    }

    /**
     * 初始化title
     */
    protected void initTitle() {
        mTitle = (TextView) this.findViewById(R.id.tv_caption);
        setTileText(getScreenTitle());
    }

    @Override
    public String getScreenTitle() {
        // bundle holds the launch extras, and "title" is the key the openSecondActivity variants
        // write.
        return bundle != null ? bundle.getString("title") : "";
    }

    /**
     * 初始化返回键
     */
    protected void initBack() {
        iv_back = findViewById(R.id.iv_back);
        if (iv_back != null) {
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
    }

    /**
     * 设置 title文字
     */
    @Override
    protected void setTileText(String title) {
        if (null != mTitle) {
            mTitle.setText(title);
        }
    }

    @Override
    public View findViewById(int id) {
        // 没有页面主体布局时(NO_LAYOUT)直接从外层布局查找
        View v = mBodyView != null ? mBodyView.findViewById(id) : null;
        if (null == v) {
            v = contentView.findViewById(id);
        }

        if (null == v) {
            v = super.findViewById(id);
        }
        return v;
    }

    /*
     * 统计页面对应id
     */
    @Override
    public String getScreenId() {
        // An empty id means the analytics page calls in BaseCommonActivity receive "" unless a
        // subclass overrides this.
        return "";
    }

    protected void setOnClickListener(View root, int id) {
        View view = root.findViewById(id);
        // A missing id is skipped; when the view is found, this activity is set as its click
        // listener.
        if (view != null)
            view.setOnClickListener(this);
    }

    /**
     * 打开二级页面
     */
    @Override
    public void openSecondActivity(int pageId, String title) {
        Bundle bundle = new Bundle();
        // 设置打开页面的id和title
        bundle.putInt("pageId", pageId);
        bundle.putString("title", title);
        // Overrides the two-argument form: it always builds a fresh bundle with only pageId and
        // title and resolves the class through getActivityClass.
        gotoActivity(getActivityClass(pageId), bundle);
    }

    protected Class getActivityClass(int pageId) {
        return BaseCommonApplication.i().getSecondActivityClass(pageId);
    }

    /**
     * 设置返回键是否可见
     */
    protected void setBackVisible(boolean isVisible) {
        // Here the back view must be an ImageView, while initBack accepts any View.
        ImageView iv_back = (ImageView) this.findViewById(R.id.iv_back);
        if ( iv_back != null ) {
            iv_back.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The key is consumed after goBack, so the default back handling does not also
                // finish the activity.
                goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected Activity getActivity() {
        return this;
    }
    protected String getTag() { // 获取activity的类名
        return this.getClass().getSimpleName();
    }
}
