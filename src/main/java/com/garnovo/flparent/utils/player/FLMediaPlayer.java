/*
 * Wraps one Android MediaPlayer to play a single audio file at a time and reports prepared, failed
 * and finished events to an optional AudioListener. play() releases any earlier player, builds a
 * new one and prepares it synchronously; start() must follow before any sound plays. goOn() and
 * paush() then move between playing and paused. stop(), onError() and onCompletion() each release
 * the player, set it to null and clear both flags.
 */
package com.garnovo.flparent.utils.player;

import android.media.MediaPlayer;

import java.io.IOException;

public class FLMediaPlayer implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	private MediaPlayer mMediaPlayer;
	private boolean playing = false;// 包含 播放中和暂停俩个状态
	private boolean pause = false;// 暂停的状态
	private AudioListener mAudioLengthListener;
	private Object tag;

	public interface AudioListener {

		public void AduioFilePlayFail();

		public void AudioFilePlayMillisecTime(MediaPlayer mp);

		public void AudioFilePlayOver();

	}

	/**
	 * @return 是否执行播放
	 */
	public boolean isPlaying() {
		return playing;
	}

	/**
	 * @return 是否为暂停状态
	 */
	public boolean isPause() {
		return pause;
	}


	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * @param path
	 *            音频文件路径
	 */
	public boolean play(String path) {

		// Only IllegalStateException and IOException become a false return; any other exception
		// reaches the caller.
		boolean result = true;
		try {
			if (mMediaPlayer != null) {
				// The earlier player is released before it is replaced, so at most one native
				// player is held by this object.
				mMediaPlayer.release();
			}
			mMediaPlayer = new MediaPlayer();
			// 禁止重复播放
			mMediaPlayer.setLooping(false);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnPreparedListener(this);

			mMediaPlayer.setDataSource(path);
			// prepare() blocks until the source is ready, but playback only begins when start() is
			// called.
			mMediaPlayer.prepare();

			playing = true;
			pause = false;

		} catch (IllegalStateException e) {
			result = false;
			e.printStackTrace();
		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * 停止播放
	 */
	public void stop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;

			playing = false;
			pause = false;
		}
	}

	public void start() {
		// Needs an earlier successful play(), because stop() and a finished track both leave the
		// player null.
		mMediaPlayer.start();
	}


	/**
	 * 继续播放
	 */
	public void goOn() {
		// Resumes only from the paused state that paush() sets; in any other state it does
		// nothing.
		if (mMediaPlayer != null && playing == true && pause == true) {
			mMediaPlayer.start();
			pause = false;
			playing = true;
		}
	}

	public long getCurrentPosition() {

		if (mMediaPlayer != null)
			return mMediaPlayer.getCurrentPosition();
		else
			return 0;
	}

	/**
	 * 暂停播放
	 */
	public void paush() {
		if (mMediaPlayer != null && playing == true && pause == false) {
			try {
				// The native state is checked as well, so a player that was prepared but never
				// started is not marked paused. Any exception leaves both flags unchanged.
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
					pause = true;
					playing = true;

				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * @return 用于操控播放及停止为null 当停止设置为null
	 */
	public MediaPlayer getmMediaPlayer() {
		return mMediaPlayer;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mAudioLengthListener != null) {
			mAudioLengthListener.AudioFilePlayMillisecTime(mp);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		mMediaPlayer.release();
		mMediaPlayer = null;

		playing = false;
		pause = false;

		if (mAudioLengthListener != null) {
			mAudioLengthListener.AduioFilePlayFail();
		}

		// Returning false makes MediaPlayer also call onCompletion. That call finds the player
		// already null and skips a second notification.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		// The null check makes this do nothing after stop() or onError() have already released the
		// player.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;

			playing = false;
			pause = false;

			if (mAudioLengthListener != null) {
				mAudioLengthListener.AudioFilePlayOver();
			}
		}

	}

	public void setOnAudioLenthListener(AudioListener listener) {
		this.mAudioLengthListener = listener;
	}

}
