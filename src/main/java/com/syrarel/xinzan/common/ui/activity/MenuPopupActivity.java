/*
 * Shows a small popup that saves an image from Universal Image Loader's disk cache to external
 * storage, or cancels. openActivity passes the image URI as the "image_uri" extra, and onCreate
 * reads it back and wires the two buttons. onClick copies the cached file, asks the media scanner
 * to index the copy, and then closes the popup whichever button was pressed. Touches that reach
 * the activity itself close it, while clicks on the popup body only show a hint.
 */
package com.syrarel.xinzan.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.FileKit;
import com.syrarel.acommon.kits.IOKit;
import com.syrarel.xinzan.common.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class MenuPopupActivity extends Activity implements View.OnClickListener {
	private TextView btn_save;
	private TextView btn_cancel;
	private LinearLayout layout_2;
	private String mImageUri;

	/**
	 * Pass the URI the image was loaded with, since the save step looks the file up in the disk
	 * cache by that same key.
	 */
	public static void openActivity(Activity activity, String mImageUri) {
		Intent intent = new Intent(activity, MenuPopupActivity.class);
		intent.putExtra("image_uri", mImageUri);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_popup_activity);
		btn_save = (TextView) findViewById(R.id.btn_save);
		btn_cancel = (TextView) findViewById(R.id.btn_cancel);
		layout_2 = (LinearLayout) findViewById(R.id.pop_layout);

		// A clickable popup body consumes its own touches, so they never reach onTouchEvent; it
		// only shows a hint that tapping outside closes the window.
		layout_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", 0).show();
			}
		});

		if (getIntent() != null) {
			mImageUri = getIntent().getStringExtra("image_uri");
		}
		btn_cancel.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs only for touches that no child view consumed, so a tap outside the clickable popup
		// closes it.
		ApplicationKit.finish(this);
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_save) {
			DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
			// A null result means the image is not in the disk cache; then nothing is written and
			// the popup just closes.
			File file = diskCache.get(mImageUri);
			if (file != null) {
				// Builds the external storage root plus "/XinZandoctor", because the two literals
				// are joined with no separator.
				String mSaveFolder = new File(Environment.getExternalStorageDirectory(), "").getPath() + "/" + "XinZan" + "doctor";
				File tempFolder = new File(mSaveFolder);
				if (!tempFolder.exists()) {
					tempFolder.mkdirs();
				}
				// Naming by the current millisecond, e.g. 1234567890123.jpg, keeps later saves
				// from overwriting earlier ones.
				String saveFileName = System.currentTimeMillis() + ".jpg";
				String imagePath = mSaveFolder.concat("/").concat(saveFileName);
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(imagePath);
					FileKit.writeFile(file, fos);
					// Tells the media scanner about the new file so that gallery apps can list it.
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(new File(imagePath));
					intent.setData(uri);
					sendBroadcast(intent);
					Toast.makeText(getApplicationContext(), "保存成功", 0).show();
				} catch (FileNotFoundException e) {
					Log.e(MenuPopupActivity.class.getSimpleName(), "保存失败", e);
					Toast.makeText(getApplicationContext(), "保存失败", 0).show();
				} finally {
					// Runs on both the success and the failure path.
					IOKit.closeQuietly(fos);
				}
			}
		}
		// Both buttons end here, so cancel just closes the popup and save closes it after the
		// attempt.
		ApplicationKit.finish(this);
	}
}
