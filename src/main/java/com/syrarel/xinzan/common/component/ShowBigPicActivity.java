/*
 * Shows a swipeable full-screen gallery of image or video paths, with an optional delete button,
 * and reports what is left to the rest of the app. openActivity packs the paths and flags into the
 * Intent. onCreate drops blank entries from imagePathList and builds bmpList, a parallel list of
 * display sources where each entry is a file URI or a server URL. PhotoViewAdapter draws one page
 * per bmpList entry, and count tracks the current page for the page label and for delete. On back,
 * on a tap on the image, or when the last item is deleted, the remaining paths, the removed server
 * paths and the video flag are stored as runtime config in BaseApplication before the screen
 * closes.
 */
package com.syrarel.xinzan.common.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.enums.Scheme;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.FileKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.log.WALog;
import com.syrarel.xinzan.common.ConfigURL;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.kits.CommonKit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowBigPicActivity extends Activity {
    private PhotoViewAdapter mAdapter;
    private PhotoViewPager pager;

    /**
     * The paths as passed in, minus blank and deleted items; kept index-aligned with bmpList.
     */
    private ArrayList<String> imagePathList = new ArrayList<>();
    private ArrayList<String> bmpList = new ArrayList<>();
    /**
     * Deleted entries that are not local files, published under delete_server_image_list.
     */
    private ArrayList<String> delImageList = new ArrayList<>();
    private PhotoViewAttacher mAttacher;
    private PhotoView mPhotoView;
    /**
     * Index of the page last selected; it stays 0 until a page change is reported.
     */
    private int count;
    private TextView photo_count;
    private boolean mIsVideo = false;

    private RelativeLayout photo_relativeLayout;

    public static void openActivity(Context context, int currentPosition, ArrayList<String> imageList, boolean allowEdit) {
        // Same as the five-argument form with isVideo set to false.
        openActivity(context, currentPosition, imageList, allowEdit, false);
    }

    public static void openActivity(Context context, int currentPosition, ArrayList<String> pathList, boolean allowEdit, boolean isVideo) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("position", currentPosition);
        bundle.putBoolean("allowEdit", allowEdit);
        bundle.putBoolean("isVideo", isVideo);
        bundle.putSerializable("imageList", pathList);
        intent.putExtras(bundle);
        // If an instance of this screen is already in the task, the activities stacked above it
        // are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, ShowBigPicActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        photo_relativeLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);

        // Semi-transparent black backdrop behind the photos.
        photo_relativeLayout.setBackgroundColor(0x70000000);

        photo_count = (TextView) findViewById(R.id.photo_count);
        //获取数据
        Bundle bundle = getIntent().getExtras();
        imagePathList = (ArrayList<String>) bundle.getSerializable("imageList");

        pager = (PhotoViewPager) findViewById(R.id.viewpager);
        pager.setOnPageChangeListener(pageChangeListener);

        //三层判断
        for (int i = 0; i < imagePathList.size(); i++) {
            if (StringKit.isNotBlank(imagePathList.get(i))) {
                if (imagePathList.get(i).startsWith(Scheme.FILE.getUriPrefix())) {
                    bmpList.add(imagePathList.get(i));
                } else {
                    if (new File(imagePathList.get(i)).exists()) {
                        bmpList.add("file://" + imagePathList.get(i));
                    } else {
                        bmpList.add(ConfigURL.makeGetFileUrl(ConfigURL.toOriginalImageUrl(imagePathList.get(i))));
                    }
                }
            } else {
                imagePathList.remove(i);
                // 删除后下一项移到当前位置，需重新检查
                i--;
            }
        }
        mAdapter = new PhotoViewAdapter();
        pager.setAdapter(mAdapter);
        final int position = bundle.getInt("position", 0);
        // The label reads position+1 over the total after blanks were dropped; for example,
        // position 2 of 5 shows 3/5.
        photo_count.setText(String.valueOf(position + 1).concat("/").concat(String.valueOf(imagePathList.size())));
        pager.setCurrentItem(position);

        Button photo_bt_del = (Button) findViewById(R.id.photo_bt_del);

        // Editing is allowed by default when the extra is missing.
        boolean allowEdit = bundle.getBoolean("allowEdit", true);
        mIsVideo = bundle.getBoolean("isVideo", false);

        if (allowEdit) {
            photo_bt_del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String delImage;
                    // With one item left, index 0 is removed whatever count holds.
                    if (imagePathList.size() == 1) {
                        delImage = imagePathList.get(0);
                        imagePathList.remove(0);
                    } else {
                        delImage = imagePathList.get(count);
                        imagePathList.remove(count);
                    }

                    // 服务器上的图片需记录以便删除
                    if (StringKit.isNotBlank(delImage) && !FileKit.exists(delImage)) {
                        delImageList.add(delImage);
                    }

                    // Deleting the last item publishes the results and closes the screen at once.
                    if (imagePathList.size() == 0) {
                        BaseApplication.i().setRuntimeConfig("upload_image_list_del", imagePathList);
                        BaseApplication.i().setRuntimeConfig("delete_server_image_list", delImageList);
                        BaseApplication.i().setRuntimeConfig("upload_image_is_video", mIsVideo);

                        finish();

                    } else {

                        // The page label after a delete: count 0 shows 1, count 1 shows 1, and
                        // count 2 shows 3.
                        String s = (1 == count) ? "1" : String.valueOf(count + 1);

                        photo_count.setText(s.concat("/").concat(String.valueOf(imagePathList.size())));

                        // The pager is rebuilt with a new adapter so its pages are redrawn from
                        // the shortened bmpList, and it then returns to the same index, which now
                        // holds the next item.
                        pager.removeAllViews();
                        bmpList.remove(count);
                        mAdapter = new PhotoViewAdapter();
                        pager.setAdapter(mAdapter);
                        pager.setCurrentItem(count);
                    }
                }
            });
        } else {
            // Read-only mode hides and disables the delete button.
            photo_bt_del.setVisibility(View.GONE);
            photo_bt_del.setEnabled(false);
        }
    }

    //设置图片滑动屏幕
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps count in step with the visible page, for the label and for delete.
            count = position;
            photo_count.setText(String.valueOf(count + 1).concat("/").concat(String.valueOf(imagePathList.size())));
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        switch (keyCode) {
            // Publishes the same three results as the tap and last-delete paths, then finishes;
            // the key is still passed on to super.
            case KeyEvent.KEYCODE_BACK:
                BaseApplication.i().setRuntimeConfig("upload_image_list_del", imagePathList);
                BaseApplication.i().setRuntimeConfig("delete_server_image_list", delImageList);
                BaseApplication.i().setRuntimeConfig("upload_image_is_video", mIsVideo);

                ApplicationKit.finish(this);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取网络图片
     */
    public static Bitmap getHttpBitmap(String url) {
        // Connects and decodes on the calling thread; any IOException is printed and leaves the
        // returned bitmap null.
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
            WALog.temp("url = " + url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            // A timeout of 0 means the connect waits with no time limit.
            conn.setConnectTimeout(0);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    public void delNetworkOnMainThreadException() {
        // Sets a StrictMode policy on the calling thread that logs disk reads, disk writes and
        // network use. It also sets a process-wide VM policy that logs and then kills the process
        // when a SQLite object is leaked.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork() // or .detectAll() for all detectable problems
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }

    /**
     * Builds one page per bmpList entry. Each call replaces mPhotoView and mAttacher, so those
     * fields refer only to the page created most recently.
     */
    class PhotoViewAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            View view = View.inflate(ShowBigPicActivity.this, R.layout.item_photo_view, null);

            mPhotoView = (PhotoView) view.findViewById(R.id.photo);

            View tv_progress = view.findViewById(R.id.tv_progress);

            tv_progress.setVisibility(View.VISIBLE);

            // Local files load from disk. For a non-local item in video mode, a fixed video icon
            // is shown and the progress view is hidden. Otherwise the URL is loaded over the
            // network, and the progress view is left visible for the loader.
            if (bmpList.get(position).startsWith(Scheme.FILE.getUriPrefix()) || FileKit.exists(bmpList.get(position))) {
                CommonKit.showImageFromFile(mPhotoView, bmpList.get(position));
            } else if (mIsVideo) {
                mPhotoView.setImageResource(R.drawable.video_n_icon);
                tv_progress.setVisibility(View.GONE);
            } else {
                CommonKit.showImage(mPhotoView, bmpList.get(position));
            }

            mAttacher = new PhotoViewAttacher(mPhotoView);
            // A single tap on any page publishes the results and closes the gallery.
            mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    BaseApplication.i().setRuntimeConfig("upload_image_list_del", imagePathList);
                    BaseApplication.i().setRuntimeConfig("delete_server_image_list", delImageList);
                    BaseApplication.i().setRuntimeConfig("upload_image_is_video", mIsVideo);

                    finish();
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the shared attacher field, whichever page is destroyed.
            mAttacher = null;
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return bmpList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page View itself as the key, so comparing by identity is
            // enough.
            return view == object;
        }

    }
}
