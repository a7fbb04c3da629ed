/*
 * Supplies ViewFlow with one ImageView per AdDomain, loading its image through Universal Image
 * Loader and opening its target URL in WebActivity on tap. In infinite-loop mode the adapter
 * reports Integer.MAX_VALUE items and maps each position back into the list with modulo, so
 * getItem and getItemId both go through getRealPosition. A null or empty list reports zero items,
 * and ViewFlow then requests no views, so neither getItem nor the modulo by zero is reached.
 */
package com.syrarel.xinzan.common.component.bannerview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.common.ui.activity.WebActivity;

import java.util.List;

/**
 * 广告条(ViewFlow)的图片Adapter<br>
 * 无限循环时，位置按广告数取余，点击图片时打开广告的链接。
 */
public class ImagePagerAdapter extends BaseAdapter {

    private Context mContext;
    private List<AdDomain> mAdList;
    private boolean mIsInfiniteLoop = false;

    public ImagePagerAdapter(Context context, List<AdDomain> adList) {
        this.mContext = context;
        this.mAdList = adList;
    }

    /**
     * 设置是否无限循环
     *
     * @return 本Adapter，可以链式调用
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.mIsInfiniteLoop = isInfiniteLoop;
        return this;
    }

    public boolean isInfiniteLoop() {
        return mIsInfiniteLoop;
    }

    private int getSize() {
        return mAdList == null ? 0 : mAdList.size();
    }

    /**
     * 把显示的位置换算成广告列表中的位置
     */
    private int getRealPosition(int position) {
        // Example: 3 ads, display position 7 maps to list index 1. Without looping, positions are
        // used as they are.
        return mIsInfiniteLoop ? position % getSize() : position;
    }

    @Override
    public int getCount() {
        // 无限循环时返回最大值，ViewFlow可以一直向后滚动
        if (getSize() == 0) {
            return 0;
        }
        // The huge count lets ViewFlow keep stepping forward. ViewFlow computes position plus
        // buffer in long arithmetic, so values near this count do not overflow there.
        return mIsInfiniteLoop ? Integer.MAX_VALUE : getSize();
    }

    @Override
    public AdDomain getItem(int position) {
        return mAdList.get(getRealPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return getRealPosition(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled view is reused only if it is an ImageView. Otherwise a new full-size,
        // centre-cropped ImageView is built.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        final AdDomain adDomain = getItem(position);
        ImageLoader.getInstance().displayImage(adDomain.getImgUrl(), imageView);

        // The listener is set on every call, so a recycled view opens the ad it now shows rather
        // than the one it showed before.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTarget(adDomain);
            }
        });
        return imageView;
    }

    /**
     * 打开广告的链接，没有链接时不做处理<br>
     * 服务器的页面路径（如"/html/about.html"）按服务器地址补全，与关于我们等页面相同
     */
    private void openTarget(AdDomain adDomain) {
        String targetUrl = adDomain.getTargetUrl();
        if (StringKit.isBlank(targetUrl)) {
            return;
        }
        if (!targetUrl.startsWith("http://") && !targetUrl.startsWith("https://")) {
            // A relative path loses its leading slash before being passed to ConfigURL.getHost, so
            // "/html/about.html" and "html/about.html" give the same result.
            targetUrl = ConfigURL.getHost(targetUrl.startsWith("/") ? targetUrl.substring(1) : targetUrl);
        }
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("parameter_dto", WebActivity.newParameterDto(targetUrl));
        if (!(mContext instanceof android.app.Activity)) {
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
