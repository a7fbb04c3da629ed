package com.syrarel.acommon.listener;

import android.media.MediaPlayer;

/**
 * Callbacks for playback completion and errors.
 */
public interface MediaPlayerListener {
	/**
	 * 完成事件的处理
	 * 
	 * @param mp
	 *            MediaPlayer
	 */
	public void processCompletion(MediaPlayer mp);

	/**
	 * 出错处理
	 * 
	 * @param mp
	 *            MediaPlayer
	 * @param what
	 *            MediaPlayer 信息
	 * @param extra
	 *            MediaPlayer 错误信息
	 * @return true 错误已经处理了 false 错误还没有处理
	 */
	public boolean processError(MediaPlayer mp, int what, int extra);
}
