/*
 * Fills a grid with one cell per string in the list, choosing each cell's picture from that
 * string. A blank entry shows the add-image drawable. An entry with the file URI prefix, or naming
 * an existing file, is loaded from local storage. Any other entry is loaded through
 * CommonKit.showImage, or shown as a fixed placeholder in video mode. The video flag is set once
 * at construction and applies to every cell. Inflated cells keep a ViewHolder in their tag, so
 * recycled cells skip the view lookups.
 */
package com.syrarel.xinzan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrarel.acommon.enums.Scheme;
import com.syrarel.acommon.kits.FileKit;
import com.syrarel.acommon.kits.ImageKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseActivity;
import com.syrarel.xinzan.common.R;
import com.syrarel.xinzan.common.kits.CommonKit;

import java.util.List;

public class ImageUploadGridAdapter extends BaseAdapter {
	/**
	 * Held by reference rather than copied; setList swaps it for another list, and positions index
	 * straight into it.
	 */
	private List<String> mList;
	private int mLayoutId;
	private Context mContext;
	/**
	 * One mode for the whole grid: it picks thumbnails and the overlay icon for every cell, and no
	 * setter changes it.
	 */
	private boolean isVideo = false;

	/**
	 * Every other constructor ends here; the owner is kept only as the Context that supplies the
	 * layout inflater.
	 */
	public ImageUploadGridAdapter(BaseActivity owner, List<String> pList, int layoutId, boolean isVideo) {
		this.mContext = owner;
		this.mList = pList;
		this.mLayoutId = layoutId;
		this.isVideo = isVideo;
	}

	public ImageUploadGridAdapter(BaseActivity owner, List<String> pList) {
		this(owner, pList, R.layout.item_upload_image_grid, false);
	}

	public ImageUploadGridAdapter(BaseActivity owner, List<String> pList, boolean isVideo) {
		this(owner, pList, R.layout.item_upload_image_grid, isVideo);
	}

	public ImageUploadGridAdapter(BaseActivity owner, List<String> pList, int layoutId) {
		this(owner, pList, layoutId, false);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids move when entries are inserted or removed.
		return position;
	}

	/**
	 * Replaces the backing list and notifies the grid so that visible cells rebind against the new
	 * entries.
	 */
	public void setList(List<String> pList) {
		this.mList = pList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String imgPath = getItem(position);
		ViewHolder holder;
		// Only a new cell is inflated and looked up; a recycled cell reuses the holder stored in
		// its tag.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(mLayoutId, parent, false);
			holder = new ViewHolder();
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			// The overlay icon may be missing from a custom layout, so later steps check it for
			// null before use.
			holder.iv_video_icon = (ImageView) convertView.findViewById(R.id.iv_video_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set on every bind because a recycled cell keeps whatever its last entry
		// left.
		if (holder.iv_video_icon != null) {
			if (isVideo) {
				holder.iv_video_icon.setVisibility(View.VISIBLE);
			} else {
				holder.iv_video_icon.setVisibility(View.GONE);
			}
		}
		// A blank entry becomes the add-image button, so one list can hold both pictures and a
		// slot for adding more.
		if (StringKit.isBlank(mList.get(position))) {
			holder.iv_image.setImageResource(R.drawable.btn_add_image);
		} else if (imgPath.startsWith(Scheme.FILE.getUriPrefix()) || FileKit.exists(imgPath)) {
			if (isVideo) {
				// The prefix is stripped so the thumbnail reader gets a plain path; the thumbnail
				// is requested at 120 by 120.
				holder.iv_image.setImageBitmap(ImageKit.readVideoThumbnail(Scheme.FILE.removeUriPrefix(imgPath), 120, 120));
			} else {
				CommonKit.showImageFromFile(holder.iv_image, imgPath);
			}
		} else {
			// A video entry that is not local gets a placeholder, and the overlay set visible
			// above is hidden again.
			if (isVideo) {
				holder.iv_image.setImageResource(R.drawable.video_n_icon);
				if (holder.iv_video_icon != null) {
					holder.iv_video_icon.setVisibility(View.GONE);
				}
			} else {
				CommonKit.showImage(holder.iv_image, imgPath);
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		protected ImageView iv_image;
		protected ImageView iv_video_icon;
	}

}
