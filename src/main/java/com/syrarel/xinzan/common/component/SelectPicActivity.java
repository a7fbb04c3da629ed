/*
 * Shows a chooser screen for taking a photo with the camera, picking an image, or, if enabled,
 * picking a video, and hands the chosen file path back to the activity that launched it.
 * openActivity starts it for a result. Clicks go through onClick to doClickEvent, which launches
 * the camera or a content picker, and onActivityResult passes successful results to doPhoto.
 * doPhoto checks the file extension; if it fits, it puts the path and a video flag on the
 * launching Intent, sets RESULT_OK and finishes. Picking a photo instead closes this screen and
 * opens ImgFileListActivity, so that choice returns nothing here.
 */
package com.syrarel.xinzan.common.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.ImageKit;
import com.syrarel.acommon.utils.MessageUtils;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.selectmorepic.ImgFileListActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * 拍照工具类
 */
public class SelectPicActivity extends Activity implements View.OnClickListener {

    /**
     * Result extra holding the absolute path of the chosen file; KEY_IS_VIDEO tells whether that
     * file is a video.
     */
    public static final String KEY_PHOTO_PATH = "photo_path";
    public static final String KEY_IS_VIDEO = "is_video";

    private static final String TAG = "SelectPicActivity";
    /**
     * 用来标识请求照相功能的activity
     */
    public static final int SELECT_PIC_BY_TAKE_PHOTO = 1;
    /**
     * 用来标识请求相册图片功能的activity
     */
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

    /**
     * 用来标识请求相册视频功能的activity
     */
    public static final int SELECT_PIC_BY_PICK_VIDEO = 3;

    /**
     * Intent extra read in onCreate; when it is absent, the video option stays hidden.
     */
    static final String SHOW_PICK_VIDEO = "SHOW_PICK_VIDEO";
    private LinearLayout takePhotoBtn, pickPhotoBtn, pickVideoBtn, cancelBtn, dialogLayout;
    private String picPath;
    private Uri photoUri;
    /**
     * The Intent that started this activity, reused as the result Intent so the caller gets its
     * own extras back with the path added.
     */
    private Intent lastIntent;// 发出请求的Intent

    private boolean showPickVideo = false;


    /**
     * The external storage root plus /xinzanImages/; camera shots are written here.
     */
    private String PHOTO_FOLDER = new File(Environment.getExternalStorageDirectory(), "").getPath() + "/xinzanImages/";
    /**
     * Full path the camera is told to write to. It is saved in onSaveInstanceState so doPhoto can
     * still find it if this activity is recreated while the camera runs.
     */
    private String takePhotoName = "";


    //设置启动方法
    public static void openActivity(Activity activity, int requestCode, boolean showPickVideo) {
        Intent intent = new Intent(activity, SelectPicActivity.class);
        if (showPickVideo) {
            // The extra is added only when true, since the reader defaults to false.
            intent.putExtra(SHOW_PICK_VIDEO, showPickVideo);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取布局文件
     */
    public int getLayoutId() {
        return R.layout.pop_select_pic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path after the activity is recreated.
        if (savedInstanceState != null) {
            takePhotoName = savedInstanceState.getString("takePhotoName", "");
        }

        View contentView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(contentView);

        if (getIntent() != null) {
            showPickVideo = getIntent().getBooleanExtra(SHOW_PICK_VIDEO, false);
        }

        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("takePhotoName", takePhotoName);
    }

    /**
     * 初始化
     */
    private void initView() {
        dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        dialogLayout.setOnClickListener(this);

        takePhotoBtn = (LinearLayout) findViewById(R.id.btn_take_photo);
        takePhotoBtn.setOnClickListener(this);

        pickPhotoBtn = (LinearLayout) findViewById(R.id.btn_pick_photo);
        pickPhotoBtn.setOnClickListener(this);
        // The video button is looked up in both branches, but it gets a click listener only when
        // the option is shown.
        if (showPickVideo) {
            pickVideoBtn = (LinearLayout) findViewById(R.id.btn_pick_video);
            pickVideoBtn.setVisibility(View.VISIBLE);
            pickVideoBtn.setOnClickListener(this);
        } else {
            pickVideoBtn = (LinearLayout) findViewById(R.id.btn_pick_video);
            pickVideoBtn.setVisibility(android.view.View.GONE);
        }

        cancelBtn = (LinearLayout) findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(this);
        lastIntent = getIntent();
    }

    @Override
    public final void onClick(View v) {
        try {
            doClickEvent(v.getId());
        } catch (Exception e) {
            Log.e(TAG, "点击事件执行有异常", e);
        }
    }

    /**
     * 处置执行
     */
    public void doClickEvent(int resid) {
        // Tapping the backdrop or the cancel button closes the chooser with no result set.
        if (R.id.dialog_layout == resid) {
            ApplicationKit.finish(this);
        }
        if (R.id.btn_cancel == resid) // 取消
        {
            ApplicationKit.finish(this);
        }
        if (R.id.btn_take_photo == resid) // 拍照
        {
            takePhoto();
        }
        if (R.id.btn_pick_photo == resid) // 相册
        {
            pickPhoto();
        }
        // Opens any app that can return video content; its result comes back under
        // SELECT_PIC_BY_PICK_VIDEO.
        if (R.id.btn_pick_video == resid) // 本地相册视频
        {
            Intent intent = new Intent();
            intent.setType("video/*");
            /* 使用Intent.ACTION_GET_CONTENT这个Action */
            intent.setAction(Intent.ACTION_GET_CONTENT);
            /* 取得视频后返回本画面 */
            startActivityForResult(intent, SELECT_PIC_BY_PICK_VIDEO);
        }
    }

    private void takePhoto() {
        // The camera writes to external storage, so nothing is launched unless that storage is
        // mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            MessageUtils.showMessageTip("SD卡没有准备好");
        } else {
            String timeStamp;
            String photoFileName;
            DateFormat df = new DateFormat();
            // HH is the 24-hour field, so 13:05:09 gives "_130509.jpg". Names are unique only to
            // the second.
            timeStamp = df.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            File folder = new File(PHOTO_FOLDER);
            if (!folder.exists()) {
                // Creates the folder chain if it is missing, so the camera app can write the file.
                folder.mkdirs();
            }
            photoFileName = timeStamp;
            takePhotoName = PHOTO_FOLDER + photoFileName;

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // With EXTRA_OUTPUT the camera saves the full image to takePhotoName, and doPhoto uses
            // that path rather than the returned Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(takePhotoName)));

            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, SELECT_PIC_BY_TAKE_PHOTO);
        }
    }

    private void pickPhoto() {
        // Finishes this screen first, then starts the list screen without asking for a result.
        ApplicationKit.finish(this);
        gotoActivity(ImgFileListActivity.class);
    }

    /**
     * 跳转到其他Activity
     */
    public void gotoActivity(Class<?> activity) {
        Bundle bundle = new Bundle();
        Intent i = new Intent(this, activity);
        i.putExtras(bundle);
        startActivity(i);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity itself, and is not consumed by a child view, closes
        // it.
        ApplicationKit.finish(this);
        return super.onTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick just returns and leaves the chooser open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        doPhoto(requestCode, data);
    }

    private void doPhoto(int requestCode, Intent data) {
        if (requestCode == SELECT_PIC_BY_PICK_VIDEO) {
            if (data == null) {
                Toast.makeText(this, "选择视频文件出错", Toast.LENGTH_LONG).show();
                return;
            } else {
                photoUri = data.getData();
                if (photoUri == null) {
                    Toast.makeText(this, "选择视频文件出错", Toast.LENGTH_LONG).show();
                    return;
                }
                picPath = ImageKit.getImageAbsolutePath(this, photoUri);
                // Only paths ending in .mp4, in any letter case, are accepted as video; for
                // example clip.MP4 passes and clip.mov is rejected with a toast.
                if ((picPath != null) && picPath.toLowerCase().endsWith(".mp4")) {
                    lastIntent.putExtra(KEY_PHOTO_PATH, picPath);
                    lastIntent.putExtra(KEY_IS_VIDEO, true);
                    setResult(RESULT_OK, lastIntent);
                    ApplicationKit.finish(this);
                    return;
                } else {
                    Toast.makeText(this, "选择视频文件不正确", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        } else if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
            if (data == null) {
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return;
            }
            photoUri = data.getData();
            if (photoUri == null) {
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return;
            }
            picPath = ImageKit.getImageAbsolutePath(this, photoUri);
        } else {
            // Any other request code, including the camera's, takes the saved takePhotoName.
            picPath = takePhotoName;
        }
        Log.i("SelectPicActivity", "imagePath = " + picPath);
        // Only the endings .png, .PNG, .jpg and .JPG pass. A path such as a.jpeg or a.Jpg is
        // rejected with a toast, and the chooser stays open.
        if ((picPath != null) && (picPath.endsWith(".png") || picPath.endsWith(".PNG")
                || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
            lastIntent.putExtra(KEY_PHOTO_PATH, picPath);
            lastIntent.putExtra(KEY_IS_VIDEO, false);
            setResult(RESULT_OK, lastIntent);
            ApplicationKit.finish(this);
        } else {
            Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
        }
    }
}
