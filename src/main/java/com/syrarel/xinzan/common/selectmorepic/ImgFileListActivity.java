package com.syrarel.xinzan.common.selectmorepic;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.config.CommonConsts;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 从手机相册选择图片（多选）的入口画面<br>
 * 通过MediaStore取得相册中的jpg/png图片，先按文件夹列出，选择文件夹后显示其中的图片。
 * 调用画面在运行时配置中设置已有的图片张数(upload_image_current_count)，最多可以再选择
 * UPLOAD_IMAGE_MAX_COUNT减去已有张数的图片。选择完成后，图片路径的一览放入运行时配置
 * (upload_image_list)后关闭本画面，调用画面在恢复时取出。
 */
public class ImgFileListActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "ImgFileListActivity";

    /** 缩略图的边长(像素)上限 */
    private static final int THUMBNAIL_SIZE = 240;

    private ListView mFolderLV;
    private GridView mImageGV;
    private Button mConfirmBtn;
    private TextView mTitleTV;

    private int mMaxCount = 1;
    private List<ImgFolder> mFolderList = new ArrayList<ImgFolder>();
    /** 当前打开的文件夹，未打开时为null */
    private ImgFolder mCurrentFolder;
    /** 已选择的图片路径（按选择的顺序） */
    private ArrayList<String> mSelectedPaths = new ArrayList<String>();

    private FolderAdapter mFolderAdapter;
    private ImageAdapter mImageAdapter;
    private ThumbnailLoader mThumbnailLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_file_list_activity);

        // 还可以选择的张数：上限减去调用画面已有的张数（只剩一张时选择后直接返回）
        Object currentCount = BaseApplication.i().getRuntimeConfig(CommonConsts.UPLOAD_IMAGE_CURRENT_COUNT);
        int count = currentCount instanceof Integer ? (Integer) currentCount : 0;
        mMaxCount = Math.max(1, CommonConsts.UPLOAD_IMAGE_MAX_COUNT - count);

        mThumbnailLoader = new ThumbnailLoader();

        mTitleTV = (TextView) findViewById(R.id.tv_caption);
        View backView = findViewById(R.id.iv_back);
        if (backView != null) {
            backView.setOnClickListener(this);
        }
        mConfirmBtn = (Button) findViewById(R.id.btn_confirm);
        mConfirmBtn.setOnClickListener(this);

        mFolderLV = (ListView) findViewById(R.id.lv_img_folder);
        mFolderAdapter = new FolderAdapter();
        mFolderLV.setAdapter(mFolderAdapter);
        mFolderLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFolder(mFolderList.get(position));
            }
        });

        mImageGV = (GridView) findViewById(R.id.gv_img);
        mImageAdapter = new ImageAdapter();
        mImageGV.setAdapter(mImageAdapter);
        mImageGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(mCurrentFolder.paths.get(position));
            }
        });

        showFolderList();
        loadImages();
    }

    /**
     * 在后台线程中从MediaStore读取图片并按文件夹分组
     */
    private void loadImages() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImgFolder> folders = queryImageFolders(getApplicationContext());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        mFolderList.clear();
                        mFolderList.addAll(folders);
                        mFolderAdapter.notifyDataSetChanged();
                        if (mFolderList.isEmpty()) {
                            MessageKit.showToast("相册中没有图片");
                        }
                    }
                });
            }
        }, TAG).start();
    }

    /**
     * 取得相册中的jpg/png图片，按文件夹分组，新的图片在前
     */
    static List<ImgFolder> queryImageFolders(Context context) {
        Map<String, ImgFolder> folderMap = new LinkedHashMap<String, ImgFolder>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs = {"image/jpeg", "image/png"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return new ArrayList<ImgFolder>();
            }
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                File parent = new File(path).getParentFile();
                String folderPath = parent == null ? "" : parent.getAbsolutePath();
                ImgFolder folder = folderMap.get(folderPath);
                if (folder == null) {
                    folder = new ImgFolder();
                    String bucketName = bucketIndex >= 0 ? cursor.getString(bucketIndex) : null;
                    folder.name = bucketName != null ? bucketName : (parent == null ? "" : parent.getName());
                    folderMap.put(folderPath, folder);
                }
                folder.paths.add(path);
            }
        } catch (Exception e) {
            Log.e(TAG, "读取相册失败", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<ImgFolder>(folderMap.values());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            returnResult();
        } else if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // 图片一览时回到文件夹一览
        if (mCurrentFolder != null) {
            showFolderList();
        } else {
            ApplicationKit.finish(this);
        }
    }

    private void showFolderList() {
        mCurrentFolder = null;
        mFolderLV.setVisibility(View.VISIBLE);
        mImageGV.setVisibility(View.GONE);
        if (mTitleTV != null) {
            mTitleTV.setText("相册");
        }
        updateConfirmButton();
    }

    private void showFolder(ImgFolder folder) {
        mCurrentFolder = folder;
        mFolderLV.setVisibility(View.GONE);
        mImageGV.setVisibility(View.VISIBLE);
        if (mTitleTV != null) {
            mTitleTV.setText(folder.name);
        }
        mImageAdapter.notifyDataSetChanged();
        mImageGV.setSelection(0);
        updateConfirmButton();
    }

    private void onImageClick(String path) {
        // 单选时直接返回
        if (mMaxCount == 1) {
            mSelectedPaths.clear();
            mSelectedPaths.add(path);
            returnResult();
            return;
        }
        if (mSelectedPaths.contains(path)) {
            mSelectedPaths.remove(path);
        } else if (mSelectedPaths.size() >= mMaxCount) {
            MessageKit.showToast("最多只能选择" + mMaxCount + "张图片");
            return;
        } else {
            mSelectedPaths.add(path);
        }
        mImageAdapter.notifyDataSetChanged();
        updateConfirmButton();
    }

    private void updateConfirmButton() {
        // 单选时不需要确定按钮
        if (mMaxCount == 1) {
            mConfirmBtn.setVisibility(View.GONE);
            return;
        }
        mConfirmBtn.setVisibility(View.VISIBLE);
        mConfirmBtn.setEnabled(!mSelectedPaths.isEmpty());
        mConfirmBtn.setText("确定(" + mSelectedPaths.size() + "/" + mMaxCount + ")");
    }

    /**
     * 把选择的图片交给调用画面（运行时配置upload_image_list），没有选择时不返回
     */
    private void returnResult() {
        if (mSelectedPaths.isEmpty()) {
            return;
        }
        BaseApplication.i().setRuntimeConfig(CommonConsts.UPLOAD_IMAGE_LIST, new ArrayList<String>(mSelectedPaths));
        ApplicationKit.finish(this);
    }

    @Override
    protected void onDestroy() {
        mThumbnailLoader.shutdown();
        super.onDestroy();
    }

    /**
     * 相册中的一个文件夹
     */
    static class ImgFolder {
        String name;
        List<String> paths = new ArrayList<String>();
    }

    /**
     * 文件夹一览
     */
    class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFolderList.size();
        }

        @Override
        public ImgFolder getItem(int position) {
            return mFolderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FolderHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ImgFileListActivity.this).inflate(R.layout.img_file_list_item, parent, false);
                holder = new FolderHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (FolderHolder) convertView.getTag();
            }
            ImgFolder folder = getItem(position);
            holder.tv_folder_name.setText(folder.name);
            holder.tv_img_count.setText(folder.paths.size() + "张");
            mThumbnailLoader.display(holder.iv_folder_image, folder.paths.get(0));
            return convertView;
        }
    }

    class FolderHolder {
        ImageView iv_folder_image;
        TextView tv_folder_name;
        TextView tv_img_count;

        FolderHolder(View convertView) {
            iv_folder_image = (ImageView) convertView.findViewById(R.id.iv_folder_image);
            tv_folder_name = (TextView) convertView.findViewById(R.id.tv_folder_name);
            tv_img_count = (TextView) convertView.findViewById(R.id.tv_img_count);
        }
    }

    /**
     * 文件夹中的图片一览
     */
    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCurrentFolder == null ? 0 : mCurrentFolder.paths.size();
        }

        @Override
        public String getItem(int position) {
            return mCurrentFolder.paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ImgFileListActivity.this).inflate(R.layout.img_grid_item, parent, false);
                holder = new ImageHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ImageHolder) convertView.getTag();
            }
            String path = getItem(position);
            mThumbnailLoader.display(holder.iv_img, path);
            // 单选时不显示选择框
            if (mMaxCount == 1) {
                holder.cb_selected.setVisibility(View.GONE);
            } else {
                holder.cb_selected.setVisibility(View.VISIBLE);
                holder.cb_selected.setChecked(mSelectedPaths.contains(path));
            }
            return convertView;
        }
    }

    class ImageHolder {
        ImageView iv_img;
        CheckBox cb_selected;

        ImageHolder(View convertView) {
            iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            cb_selected = (CheckBox) convertView.findViewById(R.id.cb_selected);
            // 点击由GridView的OnItemClickListener处理
            cb_selected.setClickable(false);
            cb_selected.setFocusable(false);
        }
    }

    /**
     * 缩略图的后台加载，加载完成后通过{@link ImgCallBack}显示
     */
    class ThumbnailLoader implements ImgCallBack {

        private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
                (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };

        /**
         * 显示缩略图。ImageView的tag记录要显示的路径，View被重复利用时不显示旧的图片。
         */
        void display(final ImageView imageView, final String path) {
            imageView.setTag(path);
            Bitmap cached = mCache.get(path);
            if (cached != null) {
                imageView.setImageBitmap(cached);
                return;
            }
            imageView.setImageDrawable(null);
            if (mExecutor.isShutdown()) {
                return;
            }
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decodeThumbnail(path);
                    if (bitmap == null) {
                        return;
                    }
                    mCache.put(path, bitmap);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (path.equals(imageView.getTag())) {
                                resultImgCall(imageView, bitmap);
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void resultImgCall(ImageView img, Bitmap bitmap) {
            img.setImageBitmap(bitmap);
        }

        /**
         * 按缩略图大小缩小读取
         */
        private Bitmap decodeThumbnail(String path) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int sampleSize = 1;
                while (options.outWidth / (sampleSize * 2) >= THUMBNAIL_SIZE
                        && options.outHeight / (sampleSize * 2) >= THUMBNAIL_SIZE) {
                    sampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sampleSize;
                return BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError e) {
                Log.w(TAG, "decode thumbnail failed: " + path);
                return null;
            }
        }

        void shutdown() {
            mExecutor.shutdownNow();
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
