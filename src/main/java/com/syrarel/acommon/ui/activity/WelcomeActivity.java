/*
 * Shows a pager of server-supplied images before moving on to a chosen next screen. The static
 * starter packs the page list and the next class into the Intent, starts this screen and closes
 * the caller. doCreateEvent reads both extras back; with no pages it forwards at once, otherwise
 * it wires the pager, builds the indicator dots and hooks up the enter button. Page changes
 * recolor the dots and show the enter button on the last page. Both the enter button and a tap on
 * the last image lead to gotoNextScreen, which the mLeaving flag lets run only once.
 */
package com.syrarel.acommon.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.R;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 欢迎页（引导页）。
 * 以ViewPager显示服务器指定的图片，最后一页点击“进入”（或点击最后一页的图片）后打开下一个画面并结束本画面。
 * 使用方法：WelcomeActivity.startActivity(当前画面, 下一个画面的Class, 各页的WelcomePagerDto)
 */
public class WelcomeActivity extends BaseActivity {
    private static final String KEY_PAGES = "welcome_pages";
    private static final String KEY_NEXT_CLASS = "welcome_next_class";

    // 各页的数据
    private List<WelcomePagerDto> mPages = new ArrayList<WelcomePagerDto>();
    // 欢迎页结束后打开的画面
    private Class<?> mNextClass;
    private ViewPager mViewPager;
    private LinearLayout mIndicatorLL;
    private TextView mEnterBtn;
    // 已离开欢迎页（防止重复打开下一个画面）
    private boolean mLeaving = false;

    /**
     * 打开欢迎页，并结束当前画面
     *
     * @param from  当前画面
     * @param next  欢迎页结束后打开的画面
     * @param pages 各页的数据
     */
    public static void startActivity(Activity from, Class<?> next, WelcomePagerDto... pages) {
        Intent intent = new Intent(from, WelcomeActivity.class);
        // An ArrayList is used because it is Serializable, which putExtra needs; a null varargs
        // array gives an empty list, and the welcome screen then forwards immediately.
        ArrayList<WelcomePagerDto> pageList = new ArrayList<WelcomePagerDto>();
        if (pages != null) {
            pageList.addAll(Arrays.asList(pages));
        }
        intent.putExtra(KEY_PAGES, pageList);
        // Class is Serializable, so it travels as an extra; a null next makes the welcome screen
        // just finish when it is done.
        intent.putExtra(KEY_NEXT_CLASS, next);
        from.startActivity(intent);
        ApplicationKit.finish(from);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public String getScreenTitle() {
        return "欢迎页";
    }

    @Override
    public String getScreenId() {
        return "welcome";
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void doCreateEvent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // The instanceof checks keep a missing or wrongly typed extra from throwing; the
            // element type of the list is not checked.
            Serializable pages = intent.getSerializableExtra(KEY_PAGES);
            if (pages instanceof List) {
                mPages.addAll((List<WelcomePagerDto>) pages);
            }
            Serializable next = intent.getSerializableExtra(KEY_NEXT_CLASS);
            if (next instanceof Class) {
                mNextClass = (Class<?>) next;
            }
        }
        // Nothing to show: go straight on.
        if (mPages.isEmpty()) {
            // Returning here skips the view lookups, so mViewPager and the other views stay null
            // on this path.
            gotoNextScreen();
            return;
        }

        mViewPager = (ViewPager) findViewById(R.id.vp_welcome);
        mIndicatorLL = (LinearLayout) findViewById(R.id.ll_indicator);
        mEnterBtn = (TextView) findViewById(R.id.tv_enter);
        // Taps on the enter button arrive in doClickEvent below.
        setOnClickListener(R.id.tv_enter);

        // The dots must exist before updatePageState(0) colors them.
        initIndicator();
        mViewPager.setAdapter(new WelcomePagerAdapter());
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageState(position);
            }
        });
        // The first page is set up directly here; with one page the enter button shows at once.
        updatePageState(0);
    }

    @Override
    protected void doClickEvent(int id) {
        if (id == R.id.tv_enter) {
            gotoNextScreen();
        }
    }

    /**
     * 生成页码指示点
     */
    private void initIndicator() {
        if (mIndicatorLL == null) {
            return;
        }
        mIndicatorLL.removeAllViews();
        // One dot per page; hidden when there is a single page.
        if (mPages.size() <= 1) {
            mIndicatorLL.setVisibility(View.GONE);
            return;
        }
        mIndicatorLL.setVisibility(View.VISIBLE);
        final float density = getResources().getDisplayMetrics().density;
        // dp to px rounded to nearest: at density 1.33125, 8 dp is 10.65, plus 0.5 is 11.15, cast
        // to 11 instead of the 10 plain truncation would give.
        final int size = (int) (8 * density + 0.5f);
        final int margin = (int) (4 * density + 0.5f);
        for (int i = 0; i < mPages.size(); i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // Each dot gets its own GradientDrawable, so updatePageState can recolor one dot
            // without affecting the others.
            dot.setBackgroundDrawable(shape);
            mIndicatorLL.addView(dot, lp);
        }
    }

    /**
     * 更新指示点，最后一页时显示“进入”按钮
     */
    private void updatePageState(int position) {
        if (mIndicatorLL != null) {
            for (int i = 0; i < mIndicatorLL.getChildCount(); i++) {
                // The cast relies on initIndicator having given every child a GradientDrawable
                // background; with one page the container is empty and this loop does nothing.
                GradientDrawable shape = (GradientDrawable) mIndicatorLL.getChildAt(i).getBackground();
                // The selected dot takes the first color, every other dot the second.
                shape.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            }
        }
        if (mEnterBtn != null) {
            // Visible only on the last index: with 3 pages, at position 2.
            mEnterBtn.setVisibility(position == mPages.size() - 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 打开下一个画面，结束欢迎页
     */
    private void gotoNextScreen() {
        // The enter button and the last-page tap both land here, and either may fire repeatedly;
        // the flag starts the next screen at most once.
        if (mLeaving) {
            return;
        }
        mLeaving = true;
        if (mNextClass != null) {
            Intent intent = new Intent(this, mNextClass);
            intent.putExtras(new Bundle());
            startActivity(intent);
        }
        // The welcome screen closes even when no next class was given.
        ApplicationKit.finish(this);
    }

    /**
     * 欢迎页各页的适配器，每页一张图片
     */
    private class WelcomePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView returned by instantiateItem, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(WelcomeActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image loads asynchronously with the shared options from BaseApplication; a fresh
            // ImageView is built each time the pager asks for the page.
            ImageLoader.getInstance().displayImage(mPages.get(position).getImageUrl(), imageView, BaseApplication.mNormalImageOptions);
            // A tap on the last page also leaves the welcome pages.
            if (position == mPages.size() - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoNextScreen();
                    }
                });
            }
            // The adapter must add the page view to the container itself; destroyItem removes it
            // again.
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 欢迎页一页的数据
     */
    public static class WelcomePagerDto implements Serializable {
        /**
         * A fixed serialVersionUID keeps the DTO readable when it is deserialized from the Intent
         * extra.
         */
        private static final long serialVersionUID = 1L;
        // 图片地址
        private String imageUrl;

        public WelcomePagerDto(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
