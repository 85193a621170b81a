/*
 * Runs one MediaPlayer inside an Android service and plays entries of a list of
 * ResourceCatalogSubBean items, using a local file path when one is set and otherwise streaming
 * the item's play URL. Control arrives three ways: start intents carrying the ACTION_* strings,
 * broadcasts from the notification buttons, and a local Binder that clients use to set or extend
 * the list, seek, change mode and register listeners. mState gates every transition,
 * mRequestPlayPos selects the list index to load next, mPlayingSongPos records the index playing
 * now, and the static mMP3FileBean is the one current item that all paths mutate. While playing, a
 * Handler loop pushes progress to listeners every 500 ms, and relaxResources adds each listening
 * interval to a running total that can be reported to SaveOptLogInfoService.
 */
package com.cyrevel.wisdom.cloud.audiorecord;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.cyrevel.utils.LogUtil;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.service.SaveOptLogInfoService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;
import java.util.Stack;

/**
 * MediaPlayer reports prepare, completion and error back through this class, and AudioFocusHelper
 * reports focus gain and loss through the MusicFocusable callbacks.
 */
public class AudioService extends Service implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, AudioFocusHelper.MusicFocusable {
	/**
	 * Besides tagging logs, this string is also the notification channel id passed to
	 * NotificationChannel and NotificationCompat.Builder.
	 */
	static final String TAG = AudioService.class.getSimpleName();

	/**
	 * Bundle keys for clients; of these, only TextBookChapterPlayList is used here, as the key in
	 * getPlayList.
	 */
	public static final String TextBookChapterPlayList = "PlayList";
	public static final String TextBookChapterBean = "TextBookChapterBean";
	public static final String TextBookBean = "ProductResourceBean";

	/**
	 * Handler message that reads the player position and reposts itself while mState is Playing.
	 */
	public static final int MESSAGE_UPDATE_PLAYING_SONG_PROGRESS = 1;

	/**
	 * Handler message whose handling removes any queued progress message, which ends the progress
	 * loop.
	 */
	public static final int REMOVE_MESSAGE_UPDATE_PLAYING_SONG_PROGRESS = 2;

	/**
	 * Volume for both channels while focus is ducked, meaning AudioFocusHelper.getAudioFocus()
	 * returns 1.
	 */
	private static final float DUCK_VOLUME = 0.1f;

	// ***********下面是定义播放过程中出现状态*********************//
	public class State {
		/**
		 * These ints are the only values mState takes, and getCurrentPlayMP3FileState returns them
		 * to clients unchanged.
		 */
		public static final int Stopped = 0;
		public static final int Preparing = 1;
		public static final int Playing = 2;
		public static final int Paused = 3;
	};

	public class PlayMode {
		/**
		 * The numeric order matters because changePlayMode cycles with (mode + 1) % 3:
		 * REPEAT_SINGLE(0) to REPEAT(1) to SHUFFLE(2) and back to 0.
		 */
		public static final int REPEAT_SINGLE = 0;
		public static final int REPEAT = 1;
		public static final int SHUFFLE = 2;
	};

	/**
	 * Milliseconds of playback summed over every closed listening interval; only saveUserAction
	 * sets it back to 0.
	 */
	private long secondMills = 0;
	/**
	 * -1 means no listening interval is open; relaxResources counts an interval only when this is
	 * set.
	 */
	private long startTime = -1;
	private long stopTime = -1;
	/**
	 * Set through the binder; when true, the next interval that relaxResources closes triggers
	 * saveUserAction, then the flag clears.
	 */
	private boolean needSaveUserAction = false;
	// 服务端Handler
	private ServiceIncomingHandler mServiceHandler = new ServiceIncomingHandler(
			this);

	/**
	 * Static so it keeps no implicit reference to the outer class; the service is read from the
	 * weak reference once, in the constructor, and kept in mService. Built in a field initializer,
	 * it uses the Looper of the thread that constructs the service, so all of its messages run
	 * there.
	 */
	private static class ServiceIncomingHandler extends Handler {
		WeakReference<AudioService> mServiceWeakReference = null;
		AudioService mService = null;

		public ServiceIncomingHandler(AudioService service) {
			mServiceWeakReference = new WeakReference<AudioService>(service);
			mService = mServiceWeakReference.get();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/**
			 * 更新进度条
			 */
			case MESSAGE_UPDATE_PLAYING_SONG_PROGRESS:

				LogUtil.v(TAG, "更新进度条消息");
				// The loop continues only while Playing; in any other state no new message is
				// queued and the chain ends until someone posts the message again.
				if (mService.mState == State.Playing) {
					int millisecond = mService.mMediaPlayer
							.getCurrentPosition();
					int totalsecond = mService.mMediaPlayer.getDuration();
					// 回调进度
					for (int i = 0; i < mService.mOnPlaybackStateChangeListeners
							.size(); i++) {
						// mMP3FileBean is a static field, so the static handler reads it directly
						// rather than through mService.
						mService.mOnPlaybackStateChangeListeners.get(i)
								.onPlayProgressUpdate(
										mMP3FileBean.getMp3PlayUrl(),
										millisecond, totalsecond);
					}
					// 每500毫秒更新一次进度
					mService.mServiceHandler.sendEmptyMessageDelayed(
							MESSAGE_UPDATE_PLAYING_SONG_PROGRESS, 500);
				}

				break;
			// Pause, stop, error and focus loss all post this message; it cancels the delayed
			// tick, so no further progress callbacks arrive until playback starts again.
			case REMOVE_MESSAGE_UPDATE_PLAYING_SONG_PROGRESS:

				LogUtil.v(TAG, "取消更新进度条消息");
				// 暂停/停止不再更新进度
				mService.mServiceHandler
						.removeMessages(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS);

				break;

			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

	// ***********下面是定义Media Button 值*********************//

	public static final String ACTION_PLAY = "com.cyrevel.audiorecord.action.PLAY";
	public static final String ACTION_PAUSE = "com.cyrevel.audiorecord.action.PAUSE";
	public static final String ACTION_STOP = "com.cyrevel.audiorecord.action.STOP";
	public static final String ACTION_PREVIOUS = "com.cyrevel.audiorecord.action.PREVIOUS";
	public static final String ACTION_NEXT = "com.cyrevel.audiorecord.action.NEXT";
	/**
	 * An integer resource id reused as the startForeground id; because the id never changes, each
	 * setUpAsForeground call replaces the one notification.
	 */
	public static final int NOTIFICATION_ID = R.color.black_de;
	/**
	 * These ids go into the broadcast extra and also serve as PendingIntent request codes. Intent
	 * matching ignores extras, so the distinct codes keep the four button PendingIntents separate
	 * under FLAG_UPDATE_CURRENT.
	 */
	public static final int BUTTON_PREV_ID = 1;
	public static final int BUTTON_PALY_ID = 2;
	public static final int BUTTON_NEXT_ID = 3;
	public static final int BUTTON_SONG_DETAIL_ID = 4;
	public static final int BUTTON_STOP_ID = 5;
	public static final String INTENT_BUTTONID_TAG = "ButtonId";
	/**
	 * Action of the notification button broadcasts; ButtonBroadcastReceiver registers for it in
	 * onCreate.
	 */
	public static final String ACTION_BUTTON = "com.notifications.intent.action.ButtonClick";

	// ***********下面是定义LOCK值*********************//
	private WifiManager.WifiLock mWifiLock;

	/**
	 * The Wi-Fi lock is only created here; it is acquired when a streamed item starts or resumes
	 * and released in relaxResources.
	 */
	@Override
	public void onCreate() {
		Log.i(TAG, "debug: Creating AudioService");

		// Create the Wifi lock (this does not acquire the lock, this just
		// creates it)
		mWifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE))
				.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");

		mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);

		// The receiver registered here is unregistered in onDestroy.
		initButtonReceiver();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Every start intent must carry an action, because equals is called on it directly.
		String action = intent.getAction();
		MP3FileBean mMP3FileBeanTemp = null;
		// The MP3FileBean extra is optional; only ACTION_PLAY with a list uses it, to look up the
		// list position by play URL.
		if (intent.hasExtra("MP3FileBean")) {
			mMP3FileBeanTemp = intent.getParcelableExtra("MP3FileBean");
		}
		// With a list and an extra, the position comes from getRequestPlayPos, or 0 if the URL is
		// absent. With a list but no extra, the entry at mRequestPlayPos is written into the
		// current item. With no list, the current item is replayed as it is.
		if (action.equals(ACTION_PLAY)) {
			// 按音频目录播放
			if (mHasPlayList) {
				if (mMP3FileBeanTemp != null) {// 点列表项中的音频文件
					mRequestPlayPos = getRequestPlayPos(mMP3FileBeanTemp);
					processPlayRequest(mMP3FileBeanTemp);
				} else if (mRequestPlayPos != -1) {// 点播上一首或下一首
					ResourceCatalogSubBean mTextBookChapterBean = mPlayList
							.get(mRequestPlayPos);
					mMP3FileBean.setTextBookChapterBean(mTextBookChapterBean);
					processPlayRequest(mMP3FileBean);
				}
			} else {
				// 不按音频目录播放
				// 直接播放当前音频文件
				processPlayRequest(mMP3FileBean);
			}

		} else if (action.equals(ACTION_PAUSE)) {
			LogUtil.v(TAG, "ACTION_PAUSE");
			processPauseRequest();

		} else if (action.equals(ACTION_STOP)) {
			LogUtil.v(TAG, "ACTION_STOP");
			processStopRequest();

		} else if (action.equals(ACTION_PREVIOUS)) {

			// Previous and next need a list to index into, so without one these actions do
			// nothing.
			if (mHasPlayList) {

				processPreviousRequest(true);
			}

		} else if (action.equals(ACTION_NEXT)) {
			if (mHasPlayList) {

				processNextRequest(true);
			}
		}
		// 被系统杀死后不自动重启
		return START_NOT_STICKY;
	}

	/**
	 * The bean passed in is used only to compare catalog ids with the current item; whenever
	 * playSong runs, it reloads the shared mMP3FileBean from mPlayList at mRequestPlayPos. A
	 * Paused item with the same id resumes in place. A Playing item with the same id restarts only
	 * if looping. In Preparing with the same id nothing happens. Any other case, including any
	 * request from Stopped, prepares the entry at mRequestPlayPos.
	 */
	private void processPlayRequest(MP3FileBean mMP3FileBeanTemp) {
		// 请求音频焦点
		mAudioFocusHelper.tryToGetAudioFocus();
		boolean playState = false;
		if (mState == State.Stopped) {
			// 当前音频播放停止
			if (mMP3FileBean == null) {
				// 刚启动时，播放音频
				mPlayingSongPos = mRequestPlayPos;
				playState = playSong();
			} else {
				// 播放另外一首音频
				mPlayingSongPos = mRequestPlayPos;
				playState = playSong();
			}
		} else if (mState != State.Stopped) {
			// 当前有音频播放
			if (mMP3FileBean != null && (mState == State.Stopped || mMP3FileBean
					.getTextBookChapterBean().getCatalogId() == mMP3FileBeanTemp
					.getTextBookChapterBean().getCatalogId())) {
				// 请求的音频就是当前的音频
				if (mState == State.Paused) {
					// 当前音频暂停则播放
					mState = State.Playing;
					// mState is already Playing, so the rebuilt notification shows the pause icon;
					// the pause path had removed the notification through relaxResources.
					setUpAsForeground(mMP3FileBean);
					// An empty local path means the item streams; the lock was released at pause
					// and is taken again before playback resumes.
					if (mMP3FileBean.getResourceFilePath().equals("") && !mWifiLock.isHeld()) {
						mWifiLock.acquire();
					}
					// This call can set mState back to Paused if focus is lost, which is why the
					// interval is reopened only after rechecking the state.
					configAndStartMediaPlayer();
					if (mState == State.Playing) {
						// Reopens the listening interval that relaxResources closed at pause.
						startTime = System.currentTimeMillis();
					}
				} else if (mMediaPlayer.isLooping()) {
					// 如果是单曲循环，则自动播放
					mMediaPlayer.start();
				}
			} else {
				// 请求的和当前不一样
				mPlayingSongPos = mRequestPlayPos;
				playState = playSong();
			}
		}

		// playState is set only by playSong, so it means preparation started, not that audio is
		// audible; onPrepared starts actual playback. Because startTime is set here, the counted
		// interval includes buffering.
		if (playState) {
			// 播放成功更新UI信息
			LogUtil.v(TAG, "音乐开始播放");
			startTime = System.currentTimeMillis();
			Log.v("test", "startTime:" + startTime);

			for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
				mOnPlaybackStateChangeListeners.get(i).onMP3Played(mMP3FileBean,
						mMP3FileBean.getMp3PlayUrl());
			}

			// 请求进度更新
			if (!mServiceHandler
					.hasMessages(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS)) {
				// The tick is queued only when none is pending, which keeps a single loop. During
				// Preparing the first tick finds mState not Playing and ends, and onPrepared
				// queues it again.
				mServiceHandler
						.sendEmptyMessage(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS);
			}
		}
	}

	/**
	 * Non-forced stop, which acts only from Preparing, Playing or Paused.
	 */
	private void processStopRequest() {
		processStopRequest(false);
	}

	/**
	 * The player must exist and be prepared. The focus level from AudioFocusHelper picks the
	 * action: 0 pauses and notifies listeners, 1 plays at DUCK_VOLUME, and any other value plays
	 * at full volume.
	 */
	private void configAndStartMediaPlayer() {
		/**
		 * 音频焦点丢失：MediaPlayer处于暂停状态
		 */
		if (mAudioFocusHelper.getAudioFocus() == 0) {
			// 如果没有焦点，这意味着我们从其他应用程序中失去了焦点。最好是暂停播放，这样用户可以继续听那个应用。
			if (mMediaPlayer.isPlaying()) {
				LogUtil.v(TAG, "MediaPlayer暂停");
			}
			// pause is called even when the player is not playing; the isPlaying check above only
			// decides whether to log.
			mMediaPlayer.pause();
			mState = State.Paused;
			for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
				mOnPlaybackStateChangeListeners.get(i).onMP3Paused(mMP3FileBean,
						mMP3FileBean.getMp3PlayUrl());
			}
			// 暂停更新进度
			mServiceHandler
					.sendEmptyMessage(REMOVE_MESSAGE_UPDATE_PLAYING_SONG_PROGRESS);
			return;
		}

		/**
		 * 音频被暂时减少：MediaPlayer降低音量
		 */
		else if (mAudioFocusHelper.getAudioFocus() == 1)
			mMediaPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME); // 我们被假设的短脉冲，降低音量。
		else
			mMediaPlayer.setVolume(1.0f, 1.0f); // 我们有全部。确保最大音量。

		if (!mMediaPlayer.isPlaying()) {
			LogUtil.v(TAG, "MediaPlayer播放");

		}
		mMediaPlayer.start();
		// mState becomes Playing before listeners are called, so a listener that queries state
		// sees the new value.
		mState = State.Playing;
		for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
			mOnPlaybackStateChangeListeners.get(i).onMP3Played(mMP3FileBean,
					mMP3FileBean.getMp3PlayUrl());
		}
		// 请求更新进度
		if (!mServiceHandler
				.hasMessages(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS)) {
			mServiceHandler
					.sendEmptyMessage(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS);
		}
	}

	/**
	 * 播放列表中请求位置的音频，优先使用本地文件，否则播放云端地址。
	 */
	private boolean playSong() {
		// Stays false if setDataSource or prepareAsync throws; the catch below swallows the
		// exception.
		boolean result = false;
		// 格式化播放音频
		ResourceCatalogSubBean mTextBookChapterBean = mPlayList
				.get(mRequestPlayPos);
		// mRequestPlayPos must be a valid index and mMP3FileBean must be non-null, because this
		// happens outside the try. The chapter is written into the shared bean, which is the
		// object also handed to WisDomApplication.
		mMP3FileBean.setTextBookChapterBean(mTextBookChapterBean);
		Log.v("test", "AudioService播放音频，Application设置MP3FileBean");
		WisDomApplication.getInstance().setMP3FileBean(mMP3FileBean);

		// Setting Stopped first lets relaxResources close the listening interval; passing false
		// keeps the player so createMediaPlayerIfNeeded can reset and reuse it.
		mState = State.Stopped;
		relaxResources(false); // release everything except MediaPlayer

		try {
			if (mHasPlayList) {
				// 按列表播放
				createMediaPlayerIfNeeded();

				// The stream type is set after the reset and before prepare, while the player is
				// still idle.
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

				// A non-empty local path means the file was downloaded, so it is read from disk
				// and no Wi-Fi lock is taken.
				if (!mMP3FileBean.getResourceFilePath().equals("")) {
					// 如果有本地下载资源，优先播放
					mMediaPlayer.setDataSource(mMP3FileBean.getResourceFilePath());
				}else{
					// 如果没有本地下载资源，就播放云端资源
					Uri uri = Uri.parse(mMP3FileBean.getMp3PlayUrl());
					mMediaPlayer.setDataSource(getApplicationContext(), uri);
				}

				// Preparing makes processPreviousRequest and processNextRequest ignore requests
				// until onPrepared switches to Playing.
				mState = State.Preparing;
				setUpAsForeground(mMP3FileBean);

				// 开始异步准备播放
				mMediaPlayer.prepareAsync();
				if (mMP3FileBean.getResourceFilePath().equals("") && !mWifiLock.isHeld()) {
					mWifiLock.acquire();
				}

				// 准备播放新音频，更新UI
				for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
					mOnPlaybackStateChangeListeners.get(i).onPlayNewMP3(
							mMP3FileBean);

				}

				result = true;
			} else {
				// 没有播放列表，结束播放
				processStopRequest(true);
				result = true;
			}

		} catch (Exception ex) {
			// Failures in setDataSource leave mState at Stopped, and the false result stops the
			// caller from announcing playback.
			Log.e("MusicService", "IOException playing  mp3: "
					+ ex.getMessage());
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * Makes sure the media player exists and has been reset. This will create
	 * the media player if needed, or reset the existing media player if one
	 * already exists.
	 */
	private void createMediaPlayerIfNeeded() {
		// A new player gets the wake mode and all three listeners; an existing one is reset to the
		// idle state so a new data source can be set.
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();

			// Make sure the media player will acquire a wake-lock while
			// playing. If we don't do that,
			// the CPU might go to sleep while the song is playing, causing
			// playback to stop.
			//
			// Remember that to use this, we have to declare the
			// android.permission.WAKE_LOCK
			// permission in AndroidManifest.xml.
			mMediaPlayer.setWakeMode(getApplicationContext(),
					PowerManager.PARTIAL_WAKE_LOCK);

			// we want the media player to notify us when it's ready preparing,
			// and when it's done playing:
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
		} else
			mMediaPlayer.reset();
	}

	private void processPauseRequest() {
		// Only a Playing item can pause. Setting Paused first lets relaxResources close the
		// interval and lets setUpAsForeground show the play icon. relaxResources removes the
		// notification, so it is rebuilt at the end.
		if (mState == State.Playing) {
			mState = State.Paused;
			mMediaPlayer.pause();
			// This also closes the listening interval, and resuming from pause reopens it.
			relaxResources(false); // 当暂停时，我们根据假设我们不需要的资源缩放一点CPU以外的所有东西免费，
			for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
				mOnPlaybackStateChangeListeners.get(i).onMP3Paused(mMP3FileBean,
						mMP3FileBean.getMp3PlayUrl());
			}
			LogUtil.v(TAG, "MediaPlayer暂停");

			// 设置前台服务
			setUpAsForeground(mMP3FileBean);
		}
	}

	/**
	 * force lets playSong's no-list branch stop even from Stopped. The stop path calls listeners
	 * with mMP3FileBean, so a current item must exist.
	 */
	private void processStopRequest(boolean force) {
		if (mState == State.Preparing || mState == State.Playing
				|| mState == State.Paused || force) {
			mState = State.Stopped;
			// Resetting the playing index means a later REPEAT next goes from 0 to 1, wherever
			// playback stopped.
			mPlayingSongPos = 0;
			// 释放所有资源，包括MediaPlayer
			relaxResources(true);
			mAudioFocusHelper.giveUpAudioFocus();

			// 取消更新进度
			if (!mServiceHandler
					.hasMessages(REMOVE_MESSAGE_UPDATE_PLAYING_SONG_PROGRESS)) {
				mServiceHandler
						.sendEmptyMessage(REMOVE_MESSAGE_UPDATE_PLAYING_SONG_PROGRESS);
			}

			// Listeners hear onMP3Stopped only when the stop actually ran, not when the state
			// check above failed.
			for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
				mOnPlaybackStateChangeListeners.get(i).onMP3Stopped(mMP3FileBean,
						mMP3FileBean.getMp3PlayUrl());
			}
		}
	}

	/**
	 * 释放播放占用的资源，并累计本次播放时长。
	 * 
	 * @param releaseMediaPlayer 是否同时释放MediaPlayer实例
	 */
	private void relaxResources(boolean releaseMediaPlayer) {
		// Closes an open interval. For example, startTime 10000 and stopTime 95500 log 85 s and
		// add 85500 to secondMills. An interval whose stop time is not after its start is dropped
		// without counting.
		if (startTime != -1) {
			stopTime = System.currentTimeMillis();
			Log.v("test", "stopTime:" + stopTime);
			if (stopTime > startTime) {
				int Second = (int) ((stopTime - startTime) / 1000);
				Log.v("test", "本次音频播放时间:" + Second + "秒");
				secondMills += (stopTime - startTime);
				Log.v("test", "secondMills总时间:" + (int) (secondMills / 1000) + "秒");
				// The report happens in the same call that closes the interval, so the reported
				// total includes it.
				if (needSaveUserAction) {
					saveUserAction();
					needSaveUserAction = false;
				}
			}
			// Both times are cleared so a second call, such as onDestroy after a stop, cannot
			// count the same interval twice.
			startTime = -1;
			stopTime = -1;
		}

		LogUtil.v(TAG, "释放音乐服务");

		// 取消更新进度
		mServiceHandler.sendEmptyMessage(REMOVE_MESSAGE_UPDATE_PLAYING_SONG_PROGRESS);

		// stopForeground(true) also removes the notification, so a caller that keeps an item
		// active must call setUpAsForeground afterwards.
		stopForeground(true);

		// Only stop and destroy release the player; pause and the reload in playSong keep it.
		if (releaseMediaPlayer && mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

		// we can also release the Wifi lock, if we're holding it
		if (mWifiLock.isHeld())
			mWifiLock.release();
	}

	/**
	 * 构建带有上一首、播放/暂停、下一首按钮的通知栏视图。
	 */
	@SuppressLint("NewApi")
	private void setUpAsForeground(MP3FileBean mMP3FileBean) {

		// On API 26 and above a channel is required. It is created on every call, and creating a
		// channel that already exists with the same id leaves it unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel(TAG, "音频播放", NotificationManager.IMPORTANCE_LOW));
		}
		// 实例化NotificationCompat.Builde并设置相关属性
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this, TAG);

		// 获取更新后的远程View
		RemoteViews mRemoteViews = new RemoteViews(this.getPackageName(),
				R.layout.play_audio_notification_layout);

		// 将id为content的TextView更新为相关信息
		mRemoteViews.setTextViewText(R.id.custom_song_chapter, mMP3FileBean
				.getTextBookChapterBean().getCatalogName());

		// The current item must have a product resource bean, because its name is read here
		// without a check.
		mRemoteViews.setTextViewText(R.id.custom_song_title, mMP3FileBean
				.getProductResourceBean().getProductName());

		// On API 9 and below the control buttons are hidden; otherwise they are shown.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
			// API 9及以下，隐藏按钮
			mRemoteViews
					.setViewVisibility(R.id.custom_button_control, View.GONE);
			
			
		} else {
			// 其他版本，显示按钮
			mRemoteViews.setViewVisibility(R.id.custom_button_control,
					View.VISIBLE);
			
			
		}

		mRemoteViews.setImageViewResource(R.id.song_icon,
				R.mipmap.ic_launcher);

		// btn,对应不同的点击事件
		if (mState == State.Playing) {
			// Pause icon while Playing and play icon while Paused; in Preparing neither is set, so
			// the layout's own image stays.
			mRemoteViews.setImageViewResource(R.id.btn_custom_play,
					R.drawable.music_player_pause);

		} else if (mState == State.Paused) {
			mRemoteViews.setImageViewResource(R.id.btn_custom_play,
					R.drawable.music_player_play);
		}

		/**
		 * 上一曲
		 */
		Intent buttonIntent = new Intent(ACTION_BUTTON);
		// One Intent object is reused and only its extra changes between the four getBroadcast
		// calls; each call gets its own request code.
		buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_PREV_ID);
		// 设置按钮事件
		PendingIntent intent_prev = PendingIntent
				.getBroadcast(this, BUTTON_PREV_ID, buttonIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
		mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_prev, intent_prev);

		/**
		 * 播放/暂停
		 */
		buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_PALY_ID);
		PendingIntent intent_paly = PendingIntent
				.getBroadcast(this, BUTTON_PALY_ID, buttonIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
		mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_play, intent_paly);

		/**
		 * 下一曲
		 */
		buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_NEXT_ID);
		PendingIntent intent_next = PendingIntent
				.getBroadcast(this, BUTTON_NEXT_ID, buttonIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
		mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_next, intent_next);

		/**
		 * 点击图标查看详情
		 */
		buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_SONG_DETAIL_ID);
		PendingIntent intent_detail = PendingIntent.getBroadcast(this,
				BUTTON_SONG_DETAIL_ID, buttonIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mRemoteViews.setOnClickPendingIntent(R.id.song_icon, intent_detail);

		// 实例化NotificationCompat.Builde并设置相关属性
		mBuilder.setContent(mRemoteViews);
		// Tapping the notification body fires getDefalutIntent; the buttons send broadcasts
		// instead.
		mBuilder.setContentIntent(getDefalutIntent(Notification.FLAG_ONGOING_EVENT)) // 设置PendingIntent
				.setWhen(System.currentTimeMillis()) // 设置该通知发生的时间
				.setTicker("正在播放") // 通知首次出现在通知栏，带上升动画效果的
				.setPriority(Notification.PRIORITY_DEFAULT) // 设置该通知优先级
				.setOngoing(true)// 设置为正在进行的通知
				.setSmallIcon(R.mipmap.ic_launcher);// 设置通知小ICON

		Notification mNotification = mBuilder.build();
		// Replaces every flag the builder set with the ongoing flag alone.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		// Promotes the service to the foreground, or replaces the notification if it is already
		// there.
		startForeground(NOTIFICATION_ID, mNotification);

	}

	/**
	 * Created and registered in initButtonReceiver and unregistered in onDestroy when non-null.
	 */
	public ButtonBroadcastReceiver bReceiver;

	// 获取点击通知栏的Action进行的操作
	public class ButtonBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_BUTTON)) {
				// 通过传递过来的ButtonId参数判断按钮点击属性
				int buttonId = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);
				switch (buttonId) {

				// Toggle: Playing pauses; Paused resumes through processPlayRequest, which matches
				// the same catalog id and resumes in place. In Preparing or Stopped only the
				// notification is refreshed.
				case BUTTON_PALY_ID:
					String play_status = "";
					if (mState == State.Playing) {

						// 暂停播放
						processPauseRequest();
						play_status = "开始播放";
					} else if (mState == State.Paused) {
						// 继续播放
						play_status = "已暂停";
						processPlayRequest(mMP3FileBean);
					}
					Log.d(TAG, play_status);

					// Rebuilt after the toggle so the play/pause icon follows the new mState.
					setUpAsForeground(mMP3FileBean);
					break;
				case BUTTON_NEXT_ID:
					Log.d(TAG, "下一首");
					// Next and previous need a list, like the start-intent actions.
					if (mHasPlayList) {
						processNextRequest(true);
					}
					break;
				case BUTTON_PREV_ID:
					Log.d(TAG, "上一首");

					if (mHasPlayList) {
						processPreviousRequest(true);
					}

					break;
				// The detail button only logs.
				case BUTTON_SONG_DETAIL_ID:
					Log.d(TAG, "详情");
					break;
				default:
					break;
				}

			}
		}
	}

	/**
	 * Registered dynamically on the service context, so broadcasts arrive only while the service
	 * is alive.
	 */
	public void initButtonReceiver() {
		bReceiver = new ButtonBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_BUTTON);
		registerReceiver(bReceiver, intentFilter);
	}

	/**
	 * Activity PendingIntent for an empty Intent with request code 1; the flags argument goes
	 * straight to PendingIntent.getActivity.
	 */
	public PendingIntent getDefalutIntent(int flags) {
		return PendingIntent.getActivity(this, 1,
				new Intent(), flags);
	}

	@Override
	public void onDestroy() {
		LogUtil.v(TAG, "onDestroy:AudioService");
		// Setting Stopped first lets relaxResources close and possibly report the last interval,
		// then release the player, lock and notification.
		mState = State.Stopped;
		relaxResources(true);
		mAudioFocusHelper.giveUpAudioFocus();
		if (mState != State.Stopped) {
			processStopRequest();
		}

		// The listener list and play list are cleared and nulled, so no binder call can use them
		// after destroy.
		mOnPlaybackStateChangeListeners.clear();
		mOnPlaybackStateChangeListeners = null;

		mPlayList.clear();
		mPlayList = null;

		// 注销按钮通知
		if (bReceiver != null) {
			unregisterReceiver(bReceiver);
		}
	}

	/**
	 * Converts the total to whole seconds by truncation; for example, 85500 ms gives 85, sent as
	 * "85". Only totals from 21 to 86399 seconds are reported, but the total is set back to 0 in
	 * every case. Product id and type come from the current item.
	 */
	public void saveUserAction() {
		int second = (int) (secondMills / 1000);
		Log.v("test", "AudioService:onDestroy,second:" + second);
		if (20 < second && second < 24 * 60 * 60) {
			saveUserActionInfo("openBook", mMP3FileBean.getProductResourceBean().getId() + "",
					mMP3FileBean.getProductResourceBean()
							.getProductType(),
					second + "");
		}
		Log.v("test", "secondMills重制为0");
		secondMills = 0;
	}

	/**
	 * 方法描述：保存用户操作数据
	 */
	public void saveUserActionInfo(String actionCode, String objectId, String objectType, String duration) {
		// Null or empty values are left out of the extras (TextUtils.isEmpty is true for both);
		// actionCode is always added. The data goes to SaveOptLogInfoService through startService.
		Intent i = new Intent();
		Bundle b = new Bundle();
		b.putString("actionCode", actionCode);
		if (!TextUtils.isEmpty(objectId))
			b.putString("objectId", objectId);
		if (!TextUtils.isEmpty(objectType)) {
			b.putString("objectType", objectType);
		}
		if (!TextUtils.isEmpty(duration))
			b.putString("duration", duration);

		i.putExtras(b);
		i.setClass(AudioService.this, SaveOptLogInfoService.class);
		startService(i);
	}

	// ////////////////////////////Handle MediaPlayer errors
	// /////////////////////////////////
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Every error code is only logged; handling is the same for all of them and comes after
		// the switch.
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			Log.e(TAG, "Error: MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK"
					+ ", extra=" + String.valueOf(extra));
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			Log.e(TAG, "Error: MEDIA_ERROR_UNKNOWN" + ", extra="
					+ String.valueOf(extra));
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			Log.e(TAG, "Error: MEDIA_ERROR_SERVER_DIED" + ", extra="
					+ String.valueOf(extra));
			break;
		case -38:
			Log.e(TAG, "Error: what" + what + ", extra=" + extra);
			break;
		default:
			Log.e(TAG, "Error: what" + what + ", extra=" + extra);
			break;

		}

		// The non-forced stop releases the player if the state was Preparing, Playing or Paused,
		// and notifies listeners with onMP3Stopped before the onError calls below.
		processStopRequest(false);
		// 取消更新进度
		mServiceHandler
				.sendEmptyMessage(REMOVE_MESSAGE_UPDATE_PLAYING_SONG_PROGRESS);

		// Each listener gets onError with a fixed failure message, in addition to the stop
		// callback.
		for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
			mOnPlaybackStateChangeListeners.get(i).onError(mMP3FileBean,
					mMP3FileBean.getMp3PlayUrl(), "播放失败");
		}
		return true; // true表示我们处理了错误，否则它告诉不必要的完成回叫
	}

	// //////////////////////////// Player onPrepared
	// /////////////////////////////////
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		LogUtil.v(TAG, "MediaPlayer完成了准备");
		// Listeners hear onPrepared before mState changes, so they still see Preparing if they
		// query it.
		for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
			mOnPlaybackStateChangeListeners.get(i).onPrepared(mMP3FileBean,
					mMP3FileBean.getMp3PlayUrl());
		}
		// Playing is set before configAndStartMediaPlayer, which may change it to Paused at once
		// if focus is missing.
		mState = State.Playing;

		// 设置播放文件的Duration时长
		mMP3FileBean.setDuration(mediaPlayer.getDuration());
		// Starts playback, or pauses it, according to the current focus level.
		configAndStartMediaPlayer();

		// 请求更新进度
		if (!mServiceHandler
				.hasMessages(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS)) {
			// If focus was missing the state is now Paused, and the first tick simply ends the
			// loop.
			mServiceHandler
					.sendEmptyMessage(MESSAGE_UPDATE_PLAYING_SONG_PROGRESS);
		}

	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// 设置播放完一首音频的状态
		LogUtil.v(TAG, "MediaPlayer完成了MP3的播放");
		// Stopped lets processNextRequest accept the request; its playback then goes through the
		// Stopped branch of processPlayRequest into playSong. In REPEAT_SINGLE the position stays
		// the same, so the same entry is loaded again.
		mState = State.Stopped;

		// 告诉播放完成
		for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
			mOnPlaybackStateChangeListeners.get(i).onCompletion(mMP3FileBean,
					mMP3FileBean.getMp3PlayUrl());
		}

		// 按列表播放，自动播放下一首
		processNextRequest(false);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The local binder returns the service's own methods, so only clients in the same process
		// can use it.
		return mBinder;
	}

	@Override
	public void onGainedAudioFocus() {
		Log.i(TAG, "gained audio focus.");
		// Playback restarts or the volume is restored only while Playing; a Paused item stays
		// paused.
		if (mState == State.Playing) {
			configAndStartMediaPlayer();
		}
	}

	@Override
	public void onLostAudioFocus() {
		Log.i(TAG, "lost audio focus.");
		// Acts only while audio is really playing; configAndStartMediaPlayer then reads focus
		// level 0 and pauses, or level 1 and ducks.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			configAndStartMediaPlayer();
		}
	}

	// 从播放队列中获取上一首播放音频
	private void processPreviousRequest(boolean fromUser) {
		// 准备中时不处理
		if (mState == State.Playing || mState == State.Paused
				|| mState == State.Stopped) {
			// Preparing is rejected. REPEAT steps back from the playing index with wraparound:
			// index 0 of 5 gives (0+5-1)%5 = 4. REPEAT_SINGLE from the user steps back from
			// mRequestPlayPos, wrapping to the last entry; automatically, it only turns on
			// looping. SHUFFLE pops the history that processNextRequest pushed, or picks a random
			// index when the history is empty.
			switch (mPlayMode) {
			case PlayMode.REPEAT_SINGLE:
				if (fromUser) {
					// 用户点击，切到上一首
					--mRequestPlayPos;
					if (mRequestPlayPos < 0) {
						mRequestPlayPos = mPlayList.size() - 1;
					}
				} else {
					// 单曲循环
					mMediaPlayer.setLooping(true);
				}
				break;
			case PlayMode.REPEAT:
				// 列表循环
				mRequestPlayPos = (mPlayingSongPos + mPlayList.size() - 1) % mPlayList.size();
				break;
			case PlayMode.SHUFFLE:
				// 取之前播放过的音频，没有则随机选取
				if (mPlayQueue.size() != 0) {
					mRequestPlayPos = mPlayQueue.pop();
				} else {
					mRequestPlayPos = mRandom.nextInt(mPlayList.size());
				}
				break;
			}
			
			
			ResourceCatalogSubBean mTextBookChapterBean = mPlayList
					.get(mRequestPlayPos);
			
			MP3FileBean mP3FileBean;
			// The new bean only drives the catalog-id comparison in processPlayRequest; it carries
			// the current product so the notification can still read the product name.
			mP3FileBean = new MP3FileBean(mTextBookChapterBean, mMP3FileBean.getProductResourceBean());
			processPlayRequest(mP3FileBean);
			
			
			

		}

	}

	// 从播放队列中获取下一首播放音频
	private void processNextRequest(boolean fromUser) {
		// 准备中时不处理
		if (mState == State.Playing || mState == State.Paused
				|| mState == State.Stopped) {
			// REPEAT and user-driven REPEAT_SINGLE both step forward with wraparound: index 4 of 5
			// gives (4+1)%5 = 0. SHUFFLE pushes the playing index so previous can return to it;
			// the random pick may equal the current index.
			switch (mPlayMode) {
			case PlayMode.REPEAT_SINGLE:
				if (fromUser) {
					// 用户点击，切到下一首
					mRequestPlayPos = (mPlayingSongPos + 1) % mPlayList.size();
				} else {
					// 单曲循环
					mMediaPlayer.setLooping(true);
				}
				break;
			case PlayMode.REPEAT:
				// 列表循环
				mRequestPlayPos = (mPlayingSongPos + 1) % mPlayList.size();
				break;
			case PlayMode.SHUFFLE:
				// 随机播放
				mPlayQueue.push(mPlayingSongPos);
				mRequestPlayPos = mRandom.nextInt(mPlayList.size());
				break;
			}
			
			
			ResourceCatalogSubBean mTextBookChapterBean = mPlayList
					.get(mRequestPlayPos);
			
			MP3FileBean mP3FileBean;
			mP3FileBean = new MP3FileBean(mTextBookChapterBean, mMP3FileBean.getProductResourceBean());
			processPlayRequest(mP3FileBean);
		}
	}


	/* 获取当前播放音频位置 */
	private int getRequestPlayPos(MP3FileBean mMP3FileBean) {

		// Linear scan matching each entry's audio path to the bean's play URL. With paths [a, b,
		// c], URL b returns 1. URL d leaves pos at 3 after the loop, and it is reset to 0.
		boolean hasPos = false;
		int pos = 0;
		// 以播放音频的路径为判断依据，而非以resourId
		for (ResourceCatalogSubBean mTextBookChapterBean : mPlayList) {
			if (mTextBookChapterBean.getPlayAudioPath().equals(
					mMP3FileBean.getMp3PlayUrl())) {
				hasPos = true;
				break;
			}

			pos++;
		}

		if (!hasPos) {
			pos = 0;
		}

		return pos;
	}

	///// 下面是Binder类 ////////////////////
	/**
	 * 本地Binder对象
	 */
	private MusicPlaybackLocalBinder mBinder = new MusicPlaybackLocalBinder();

	/**
	 * 本地IBinder对象，供客户端控制服务
	 */
	public class MusicPlaybackLocalBinder extends Binder {

		/**
		 * 注册状态改变的回调接口
		 */
		public void registerOnPlaybackStateChangeListener(
				OnPlaybackStateChangeListener listener) {
			// There is no duplicate check, so a listener registered twice is called twice for
			// every event.
			LogUtil.v(TAG, "registerOnPlaybackStateChangeListener"
					+ mOnPlaybackStateChangeListeners.size());
			mOnPlaybackStateChangeListeners.add(listener);
		}

		/**
		 * 注销状态改变的回调接口
		 */
		public void unregisterOnPlaybackStateChangeListener(
				OnPlaybackStateChangeListener listener) {
			LogUtil.v(TAG, "unregisterOnPlaybackStateChangeListener"
					+ mOnPlaybackStateChangeListeners.size());
			// Removes the first entry equal to the listener; an unregistered listener is ignored.
			mOnPlaybackStateChangeListeners.remove(listener);
		}

		/**
		 * 按毫秒跳转播放音频的某一位置
		 */
		public void seekToSpecifiedPosition(int milliSeconds) {
			// Seeking is ignored only when Stopped, so the player must exist in every other state.
			if (mState != State.Stopped) {
				mMediaPlayer.seekTo(milliSeconds);
			}
		}

		/**
		 * 从外部接收播放音频的资源路径
		 */
		public void appendToCurrentPlayList(MP3FileBean mMp3FileBean) {
			// Looks up the item by play URL: a match sets the request index, and a new item is
			// appended and enables list mode. Then: with no current item, one is built from the
			// list entry and played; with the same URL as the current item, play resumes unless
			// already Playing; with another URL, playback is stopped if Playing before the entry
			// is loaded.
			if (mMp3FileBean != null) {

				// 播放音频文件在播放列表的位置
				int mPlayingMP3Pos = 0;

				boolean existed = false;
				for (int i = 0; i < mPlayList.size(); i++) {
					if (mPlayList.get(i).getPlayAudioPath()
							.equals(mMp3FileBean.getMp3PlayUrl())) {
						existed = true;
						mPlayingMP3Pos = i;
						break;
					}
				}

				// For a new item this is still 0; the branches below set it again to the appended
				// index, e.g. 3 when the list held 3 entries.
				mRequestPlayPos = mPlayingMP3Pos;
				if (!existed) {

					mPlayList.add(mMp3FileBean.getTextBookChapterBean());

					// 列表有内容时按列表播放
					if (mPlayList.size() > 0) {

						mHasPlayList = true;
					}
					
					mPlayingMP3Pos = mPlayList.size() - 1;
				}
				
				// 请求播放
				if (mMP3FileBean == null) {
					// 第一次播放
					ResourceCatalogSubBean mTextBookChapterBean = mPlayList
							.get(mPlayingMP3Pos);

					// The first item creates the shared static bean from the list entry and the
					// caller's product.
					mMP3FileBean = new MP3FileBean(mTextBookChapterBean,
							mMp3FileBean.getProductResourceBean());
					mRequestPlayPos = mPlayingMP3Pos;
					
					mMP3FileBean.setTextBookChapterBean(mTextBookChapterBean);
					
					processPlayRequest(mMP3FileBean);
				} else if (mMP3FileBean.getMp3PlayUrl().equals(
						mMp3FileBean.getMp3PlayUrl())) {

					if (mState != State.Playing) {

						// 是同一首音频文件，直接从暂停点继续播放
						ResourceCatalogSubBean mTextBookChapterBean = mPlayList
								.get(mPlayingMP3Pos);
						mMP3FileBean.setTextBookChapterBean(mTextBookChapterBean);

						mRequestPlayPos = mPlayingMP3Pos;
						processPlayRequest(mMP3FileBean);

					}

				} else {
					// 不是同一首音频文件，先停止，再播放
					if (mState == State.Playing) {
						// 当前正在播放，先停止
						processStopRequest();

						// After the stop the state is Stopped, so processPlayRequest takes its
						// Stopped branch and prepares the entry at mRequestPlayPos.
						ResourceCatalogSubBean mTextBookChapterBean = mPlayList
								.get(mPlayingMP3Pos);
						mMP3FileBean.setTextBookChapterBean(mTextBookChapterBean);

						mRequestPlayPos = mPlayingMP3Pos;
						processPlayRequest(mMP3FileBean);

					} else {
						// 将上个播放内容更新，保持统一
						ResourceCatalogSubBean mTextBookChapterBean = mPlayList
								.get(mPlayingMP3Pos);
						mMP3FileBean.setTextBookChapterBean(mTextBookChapterBean);

						mRequestPlayPos = mPlayingMP3Pos;
						processPlayRequest(mMP3FileBean);
					}
				}
			}

		}

		public Bundle getPlayList() {
			Bundle bundle = new Bundle();
			// The play list goes into the bundle under TextBookChapterPlayList.
			bundle.putSerializable(TextBookChapterPlayList, mPlayList);
			return bundle;
		}

		/**
		 * 从外部获取播放音频的MP3FileBean
		 */
		public Bundle getCurrentPlayMP3FileBean() {
			Bundle bundle = new Bundle();
			// Before any item has played the bundle is empty; otherwise it holds playMode and
			// MP3FileBean.
			if (mMP3FileBean != null) {
				MP3FileBean item = mMP3FileBean;

				bundle.putInt("playMode", mPlayMode);
				bundle.putParcelable("MP3FileBean", item);
			}

			return bundle;
		}

		/**
		 * AudioService作为后台服务的时候，退出当前Activity，然后再进入当前Activity
		 * 
		 * 或 从“作业内容” 跳转到“点读页面”，页面立刻要播放同步音频
		 * 
		 * 将音频列表设置
		 */
		public void setCurrentPlayList(ArrayList<ResourceCatalogSubBean> list,
				MP3FileBean mMp3FileBean) {

			// The list and shuffle history are emptied before anything else. When the new item's
			// audio path differs from the current one, the current item takes the new product,
			// playback stops, and listeners receive mPlayList, the same object that addAll refills
			// below.
			mPlayList.clear();
			mPlayQueue.clear();

			if (mMP3FileBean != null) {

				if (!mMp3FileBean.getTextBookChapterBean()
						.getPlayAudioPath()
						.equals(mMP3FileBean.getTextBookChapterBean()
								.getPlayAudioPath())) {

					// 不是同一资源的音频的时候，更新录音列表
					mMP3FileBean.setProductResourceBean(mMp3FileBean
							.getProductResourceBean());
					processStopRequest();
					for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
						mOnPlaybackStateChangeListeners.get(i)
								.onChangePlayAudioList(mMp3FileBean, mPlayList);
					}

				}
			}

			// Reset first; list mode and index 0 come back only when the new list is non-empty.
			// appendToCurrentPlayList then finds or appends the given item and plays it.
			mHasPlayList = false;
			mRequestPlayPos = -1;

			// 添加新的列表
			mPlayList.addAll(list);

			if (mPlayList != null && mPlayList.size() > 0) {
				mHasPlayList = true;
				mRequestPlayPos = 0;
			}

			// 以默认的资源开始播放
			appendToCurrentPlayList(mMp3FileBean);
		}

		/** 获取播放音频的状态 */
		public int getCurrentPlayMP3FileState() {
			return mState;
		}

		/** 获取播放音频的模式 */
		public int getCurrentPlayMode() {
			return mPlayMode;
		}

		/** 切换播放模式:REPEAT_SINGLE,REPEAT,SHUFFLE */
		public void changePlayMode() {
			// For example, REPEAT(1) becomes SHUFFLE(2), and SHUFFLE(2) becomes REPEAT_SINGLE(0).
			mPlayMode = (mPlayMode + 1) % 3;

			// 单曲循环设置
			if (mMediaPlayer != null) {
				// Looping is switched on only for REPEAT_SINGLE; with no player yet nothing is
				// applied now.
				switch (mPlayMode) {
				case PlayMode.REPEAT_SINGLE:
					mMediaPlayer.setLooping(true);
					break;
				default:
					mMediaPlayer.setLooping(false);
					break;
				}
			}

			for (int i = 0; i < mOnPlaybackStateChangeListeners.size(); i++) {
				mOnPlaybackStateChangeListeners.get(i).onPlayModeChanged(
						mPlayMode);
			}
		}

		/**
		 * 设置停止播放时是否需要保存用户行为
		 */
		public void setUserActionState(boolean saveUserAction) {
			// Read and cleared by relaxResources when it closes the next listening interval.
			needSaveUserAction = saveUserAction;

		}

		public void saveUserAction() {
			// Same rule as the service's saveUserAction: a whole-second total from 21 to 86399 is
			// reported, and the total goes back to 0 in every case.
			int second = (int) (secondMills / 1000);
			Log.v("test", "AudioService:onDestroy,second:" + second);
			if (20 < second && second < 24 * 60 * 60) {
				saveUserActionInfo("openBook",
						mMP3FileBean.getProductResourceBean().getId() + "",
						mMP3FileBean.getProductResourceBean()
								.getProductType(),
						second + "");
			}
			Log.v("test", "secondMills重制为0");
			secondMills = 0;
		}
	}

	// 更新状态的监听器
	private ArrayList<OnPlaybackStateChangeListener> mOnPlaybackStateChangeListeners = new ArrayList<OnPlaybackStateChangeListener>();

	// 可供Service控制的音乐列表
	private ArrayList<ResourceCatalogSubBean> mPlayList = new ArrayList<ResourceCatalogSubBean>();

	// 播放队列
	private Stack<Integer> mPlayQueue = new Stack<Integer>();

	// 播放队列的位置
	private int mPlayingSongPos = 0;

	// 音频的播放模式，默认列表循环
	private int mPlayMode = PlayMode.REPEAT;

	// 是否按播放列表播放
	private boolean mHasPlayList = false;

	// 请求播放的资源在播放列表中的位置
	private int mRequestPlayPos = -1;

	/** 随机数发生器，用于随机播放 */
	private Random mRandom = new Random();

	// 当前服务的操作状态:
	private int mState = State.Stopped;

	// 当前音频文件
	private static MP3FileBean mMP3FileBean = null;

	/** MediaPlayer的单个实例 */
	private MediaPlayer mMediaPlayer = null;

	/**
	 * Created in onCreate; its getAudioFocus level decides pause, duck or full volume in
	 * configAndStartMediaPlayer.
	 */
	private AudioFocusHelper mAudioFocusHelper = null;

}
