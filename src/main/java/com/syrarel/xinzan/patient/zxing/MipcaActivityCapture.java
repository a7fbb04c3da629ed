/*
 * Scans a doctor's QR code from the camera preview. The camera opens only once the preview surface
 * exists and camera permission is granted, so openCamera is called from surfaceCreated, resume and
 * the permission result and returns early until both hold. Frames are fetched one at a time with a
 * one-shot preview callback and decoded on a background HandlerThread. The outcome is posted back
 * to the main handler, which either asks for the next frame or, for a recognised doctor id, opens
 * the health management screen and finishes.
 */
package com.syrarel.xinzan.patient.zxing;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.xinzan.patient.PatientBaseActivity;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.HealthManageActivity;

import java.util.List;

/**
 * 扫描医生二维码：相机预览帧交给zxing解码，识别出医生ID后打开健康管理页面并关注该医生.
 */
public class MipcaActivityCapture extends PatientBaseActivity implements SurfaceHolder.Callback {

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    private SurfaceHolder mSurfaceHolder;
    private Camera mCamera;
    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * The decode thread lives from doCreateEvent to doDestroyEvent; mReader is used only on it, so
     * decodes never run at the same time.
     */
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    private final QRCodeReader mReader = new QRCodeReader();

    /**
     * 每次只取一帧，解码完（失败）再取下一帧
     */
    private final Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {
            // The frame bytes go to the decode thread; the next frame is requested only after this
            // one's outcome reaches the main thread, so at most one frame is in flight.
            mDecodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    decode(data, mPreviewWidth, mPreviewHeight);
                }
            });
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public String getScreenTitle() {
        return "扫一扫";
    }

    @Override
    public String getScreenId() {
        return "";
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setTileText(getScreenTitle());
        initBack();

        mDecodeThread = new HandlerThread("decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());

        SurfaceView sv_preview = (SurfaceView) findViewById(R.id.sv_preview);
        sv_preview.getHolder().addCallback(this);

        // On API 23 and above without permission the camera stays closed until the user answers;
        // below 23 openCamera goes ahead.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // If the surface already exists the camera opens now; otherwise surfaceCreated
                // opens it later.
                openCamera();
            } else {
                MessageKit.showToast("无法使用相机");
                finish();
            }
        }
    }

    @Override
    protected void doResumeEvent() {
        // When the surface is not created yet, openCamera returns early and surfaceCreated opens
        // the camera instead.
        super.doResumeEvent();
        // 从后台返回时surface仍在，直接打开相机
        openCamera();
    }

    @Override
    protected void doPauseEvent() {
        super.doPauseEvent();
        // Releasing on pause frees the camera for other apps; resume opens it again.
        closeCamera();
    }

    @Override
    protected void doDestroyEvent() {
        super.doDestroyEvent();
        // quit drops pending decode runnables, so a frame posted after this is never decoded.
        mDecodeThread.quit();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later resume does not open the camera onto a destroyed surface.
        mSurfaceHolder = null;
        closeCamera();
    }

    /**
     * surface准备好且有相机权限时打开相机开始预览.
     */
    private void openCamera() {
        // These guards make repeated calls harmless: an open camera is kept, and without a surface
        // nothing happens.
        if (mCamera != null || mSurfaceHolder == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Camera.open returns null when the device has no back-facing camera.
            mCamera = Camera.open();
            if (mCamera == null) {
                MessageKit.showToast("无法使用相机");
                return;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            // The size is read back after setParameters so decode gets the dimensions the preview
            // frames really have.
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            mPreviewWidth = size.width;
            mPreviewHeight = size.height;
            // 竖屏显示
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
            // Starts the one-frame-at-a-time loop that decode keeps going.
            requestFrame();
        } catch (Exception e) {
            Log.e(TAG, "打开相机失败", e);
            // Releases a partly opened camera so a later openCamera can try again.
            closeCamera();
            MessageKit.showToast("无法使用相机");
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The pending one-shot callback is removed before release so no frame is delivered for
            // a released camera.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void requestFrame() {
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(mPreviewCallback);
        }
    }

    /**
     * 在解码线程中解一帧（NV21，取亮度平面即可；二维码不受旋转影响）.
     */
    private void decode(byte[] data, int width, int height) {
        String text = null;
        try {
            // An NV21 frame starts with its luminance plane of width*height bytes, for example
            // 1280*720 = 921600, so the whole frame is the crop and it is not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            text = result.getText();
        } catch (ReaderException e) {
            // 本帧没有二维码
        } catch (RuntimeException e) {
            Log.e(TAG, "解码失败", e);
        } finally {
            // reset clears the reader's state between frames whatever the outcome.
            mReader.reset();
        }
        final String resultText = text;
        // Back on the main thread, where mCamera is used; a null text means no code or a decode
        // error, so another frame is requested.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resultText == null) {
                    requestFrame();
                } else {
                    handleResult(resultText);
                }
            }
        });
    }

    private void handleResult(String text) {
        String doctorId = parseDoctorId(text);
        if (StringKit.isBlank(doctorId)) {
            MessageKit.showToast("无法识别的二维码");
            // 稍后继续扫描
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestFrame();
                }
            }, 2000);
            return;
        }
        // The camera is released before the next screen opens, and finishing removes the scanner
        // from the back stack.
        closeCamera();
        openSecondActivity(HealthManageActivity.newParameterDto(doctorId));
        finish();
    }

    /**
     * 医生二维码的内容为医生ID，或带doctor_id参数的链接.
     *
     * @return 医生ID，无法识别时为null
     */
    static String parseDoctorId(String text) {
        String content = text.trim();
        int index = content.indexOf("doctor_id=");
        if (index >= 0) {
            String value = content.substring(index + "doctor_id=".length());
            int end = value.indexOf('&');
            return end >= 0 ? value.substring(0, end) : value;
        }
        return content.matches("[0-9A-Za-z_-]+") ? content : null;
    }
}
