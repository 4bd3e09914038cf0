package com.quanotec.media;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.quanotec.bean.YWDBeanMedia;

import java.io.IOException;

/**
 * Plays the audio of the dest, guide and line screens, which bind to it. While a track is loaded
 * it broadcasts its position every second; it also broadcasts the track's length, its media id and
 * how much of it is buffered. Each broadcast carries one int extra named like its action.
 */
public class NatureService extends Service {

	public static final String UPDATE_PROGRESS = "com.shiyou.media.UPDATE_PROGRESS";
	public static final String UPDATE_DURATION = "com.shiyou.media.UPDATE_DURATION";
	public static final String UPDATE_MUSIC_ID = "com.shiyou.media.UPDATE_MUSIC_ID";
	public static final String UPDATE_SECONDARYPROGRESS = "com.shiyou.media.UPDATE_SECONDARYPROGRESS";

	private final NatureBinder binder = new NatureBinder();
	/**
	 * Bound to the looper of the thread that creates the service, the main thread, so the tick
	 * runs there too.
	 */
	private final Handler handler = new Handler();
	private MediaPlayer player;
	/** The player holds a prepared track. */
	private boolean prepared;
	/** Play as soon as the track is prepared. */
	private boolean playWhenPrepared;

	/** Sends the position every second while a track is loaded (a finished track keeps repeating its last position). */
	private final Runnable progressTick = new Runnable() {
		@Override
		public void run() {
			send(UPDATE_PROGRESS, player.getCurrentPosition());
			handler.postDelayed(this, 1000);
		}
	};

	public class NatureBinder extends Binder {

		/** Plays media's audio from the start; position is the caller's list index. */
		public void startPlay(int position, YWDBeanMedia media) {
			// Drops any earlier player and its tick first, so two tracks never play at once and
			// old callbacks stop.
			release();
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					prepared = true;
					if (playWhenPrepared) {
						mp.start();
					}
					// Cleared whether or not playback started, so isPlaying then reflects the
					// player itself.
					playWhenPrepared = false;
					send(UPDATE_DURATION, mp.getDuration());
					// Posting the tick only now keeps it from reading the position of an
					// unprepared player.
					handler.post(progressTick);
				}
			});
			player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					send(UPDATE_SECONDARYPROGRESS, percent);
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning true marks the error as handled, so MediaPlayer does not also
					// report completion.
					release();
					return true;
				}
			});
			// Sent before loading, so listeners learn the new id even if the path then fails.
			send(UPDATE_MUSIC_ID, media.getMediaid());
			try {
				player.setDataSource(media.getPath());
				// Set before prepareAsync so the prepared callback starts playback.
				playWhenPrepared = true;
				player.prepareAsync();
			} catch (IOException | IllegalArgumentException e) {
				// A bad path leaves no player behind. Of the broadcasts, only the id has gone out.
				release();
			}
		}

		public void pausePlay() {
			playWhenPrepared = false;
			// Checking prepared first keeps isPlaying off an unprepared player. A pause during
			// loading only cancels the pending start.
			if (prepared && player.isPlaying()) {
				player.pause();
			}
		}

		/** Goes on playing the loaded track. */
		public void toStart() {
			if (prepared) {
				player.start();
			} else if (player != null) {
				playWhenPrepared = true;
			}
		}

		/** Plays the loaded track from msec. */
		public void changeProgress(int msec) {
			// Ignored while loading or with no track; the seek is dropped, not queued.
			if (prepared) {
				player.seekTo(msec);
				player.start();
			}
		}

		/** True while playing, or while a track is being loaded to play. */
		public boolean isPlaying() {
			return playWhenPrepared || (prepared && player.isPlaying());
		}

		/**
		 * Broadcasts the current track's length and position again. Not its id: LineDetailActivity
		 * answers the id with notifyActivity, which would never end.
		 */
		public void notifyActivity() {
			if (prepared) {
				send(UPDATE_DURATION, player.getDuration());
				send(UPDATE_PROGRESS, player.getCurrentPosition());
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}

	private void release() {
		// The tick reads player, so it must stop before player becomes null.
		handler.removeCallbacks(progressTick);
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
		playWhenPrepared = false;
	}

	private void send(String action, int value) {
		Intent intent = new Intent(action);
		// The extra key equals the action, so a receiver reads getIntExtra(action, ...).
		intent.putExtra(action, value);
		sendBroadcast(intent);
	}
}
