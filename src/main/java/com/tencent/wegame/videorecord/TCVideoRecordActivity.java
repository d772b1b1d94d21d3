/*
 * Runs a camera screen that records a video in parts through the Tencent UGC recorder, then
 * registers the result with the media store and opens a preview screen. The recorder is started in
 * onStart once permissions are granted and its preview is stopped in onStop. Taps move the
 * recordStatus machine between INIT, RECORDING and PAUSE. The sdkStarted, recording and
 * recordStatus fields are shared by the lifecycle callbacks, the tap handlers and recordListener.
 * The orientation sensor locks the requested screen orientation between takes. recordListener's
 * onRecordComplete drives the finish path: onRecordFinished saves the file and then openPreview
 * hands the result to WeGameVideoPreviewActivity.
 */
package com.tencent.wegame.videorecord;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCBase;
import com.tencent.ugc.TXUGCRecord;
import com.tencent.wegame.autoplay.ScreenOrientation;
import com.tencent.wegame.autoplay.StorageUtil;
import com.tencent.wegame.cloudplayer.IdRes;
import com.tencent.wegame.cloudplayer.LayoutRes;
import com.tencent.wegame.cloudplayer.StringRes;
import com.tencent.wegame.cloudplayer.log.CloudPlayerLogger;
import com.tencent.wegame.core.appbase.ActivityUtil;
import com.tencent.wegame.core.appbase.BaseActivity;
import com.tencent.wegame.core.utils.thread.MainThread;
import com.tencent.wegame.core.ui.AlertDialogBuilder;
import com.tencent.wegame.core.toast.ToastHelper;
import com.tencent.wegame.framework.common.resource.ResourceUtil;
import com.tencent.wegame.loading.LoadingHelper;
import com.tencent.wegame.service.business.ReportServiceProtocol;
import com.tencent.wegame.service.business.cloudvideo.RecordSuccessEvent;
import com.tencent.wegame.videopreview.PreviewParams;
import com.tencent.wegame.videopreview.wegame.WeGameVideoPreviewActivity;
import com.tencent.wegame.videorecord.config.BeautyParams;
import com.tencent.wegame.videorecord.config.RecordConfig;
import com.tencent.wegame.videorecord.config.RecordMode;
import com.tencent.wegame.videorecord.view.RecordControlView;

import app.im.executor.AppExecutors;
import core.service.router.registry.ServiceLocator;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TCVideoRecordActivity extends BaseActivity {

	private static final String TAG = "devuser|" + TCVideoRecordActivity.class.getSimpleName();

	/**
	 * Time in milliseconds of the last record-button tap that onRecordButtonClick accepted; a
	 * rejected tap leaves it unchanged.
	 */
	private long lastClickTime;

	private AudioManager.OnAudioFocusChangeListener audioFocusListener;

	private AudioManager audioManager;

	private TXUGCRecord recorder;

	private RecordControlView recordView;

	private FrameLayout maskLayout;

	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	/**
	 * Zoom level kept in the range 0 to 1 by onScale, then scaled to the camera's maximum zoom.
	 */
	private float zoomLevel;
	/**
	 * Scale factor from the previous onScale or onScaleBegin call, used to turn the detector's
	 * cumulative factor into a step.
	 */
	private float lastScaleFactor;

	private LoadingHelper loadingHelper;

	private TXCloudVideoView previewView;

	/**
	 * Last result passed to onRecordComplete; onRecordFinished and openPreview read it afterwards.
	 */
	private TXRecordCommon.TXRecordResult recordResult;

	/**
	 * Total length in milliseconds of all recorded parts, read from the parts manager when a take
	 * completes successfully.
	 */
	private long recordDuration;

	/**
	 * Snapped sensor degree (0, 90, 180 or 270) captured when a take starts and passed to the
	 * preview as a ScreenOrientation.
	 */
	private int startOrientation;

	private RecordConfig recordConfig;

	/**
	 * Whole seconds recorded so far, rounded from the latest progress callback; handleBack uses it
	 * to decide whether to ask before leaving.
	 */
	private int recordedSeconds;

	/**
	 * INIT means no take is running, RECORDING means the recorder is capturing, and PAUSE means
	 * parts exist or a take has completed successfully.
	 */
	private enum RecordStatus {
		RECORD_STATUS_INIT,
		RECORD_STATUS_RECORDING,
		RECORD_STATUS_PAUSE,
	}

	private RecordStatus recordStatus = RecordStatus.RECORD_STATUS_INIT;

	/**
	 * True while the camera preview is running; it stops startRecorder from starting a second
	 * preview and is cleared in onStop and onDestroy.
	 */
	private boolean sdkStarted = false;
	private BeautyParams beautyParams = new BeautyParams();
	private boolean frontCamera = false;
	private boolean torchOn = false;
	// home button at the bottom
	private int homeOrientation = 1;
	/**
	 * Always reset to 0 by updateRotation and passed unchanged to the recorder.
	 */
	private int renderRotation = 0;
	/**
	 * True from startRecording until the take completes or fails to start; while it is set, the
	 * orientation listener does nothing.
	 */
	private boolean recording = false;
	/**
	 * Device angle snapped to the nearest multiple of 90 degrees, from 0 to 270.
	 */
	private int currentDegree;

	private OrientationListener orientationListener;

	/**
	 * Turns raw sensor angles into snapped degrees and re-locks the screen orientation only when
	 * the snapped value changes.
	 */
	private class OrientationListener extends OrientationEventListener {

		public OrientationListener(Context context, int rate) {
			super(context, rate);
		}

		@Override
		public void onOrientationChanged(int orientation) {
			// startRecording sets this flag and the take's end clears it. While it is true, sensor
			// changes are ignored, so the layout and the orientation stored in startOrientation
			// stay fixed for the take.
			if (recording) {
				return;
			}
			if (orientation == ORIENTATION_UNKNOWN) {
				return;
			}
			int old = currentDegree;
			// Adding 45 before the integer division rounds to the nearest quarter turn, and the
			// modulo folds 360 back to 0. For example, 50 gives 95 / 90 * 90 = 90, and 320 gives
			// 365 / 90 * 90 = 360, which becomes 0.
			currentDegree = ((orientation + 45) / 90 * 90) % 360;
			CloudPlayerLogger.INSTANCE.verbose(TAG, "onOrientationChanged currentDegree:" + currentDegree);
			if (old != currentDegree) {
				onDeviceRotated();
			}
		}
	}

	/**
	 * Exceptions from the audio manager are caught and printed so that pausing or leaving never
	 * fails because of audio focus.
	 */
	private void releaseAudioFocus() {
		try {
			if (audioManager != null && audioFocusListener != null) {
				audioManager.abandonAudioFocus(audioFocusListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPreCreate(Bundle savedInstanceState) {
		// The window flags and the no-title feature are applied before the base class creates
		// anything, because requestWindowFeature must run before any content is set.
		setupWindow();
		super.onPreCreate(savedInstanceState);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		ActivityUtil.init(this);
		// Registration here is paired with the unregister call in onDestroy; while registered, a
		// RecordSuccessEvent closes this screen.
		EventBus.getDefault().register(this);
		setContentView(LayoutRes.activity_tcvideo_record);
		setLicense();
		// The extras must be read before initViews, because initViews passes recordConfig's
		// maximum duration to the control view.
		readIntentExtras();
		initViews();
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The display rotation is pushed to the recorder again, and an active take and its
		// background music are paused rather than left running through the change.
		updateRotation();
		if (recordStatus == RecordStatus.RECORD_STATUS_RECORDING) {
			pauseRecording();
		}
		if (recorder != null) {
			recorder.pauseBGM();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);

		recordView.release();
		if (null != recorder) {
			recorder.stopBGM();
			recorder.stopCameraPreview();
			// The listener is cleared before the parts are deleted and the recorder is released,
			// so no callback reaches this screen while it is being torn down.
			recorder.setVideoRecordListener(null);
			recorder.getPartsManager().deleteAllParts();
			recorder.release();
			recorder = null;
			sdkStarted = false;
		}
		releaseAudioFocus();

		if (orientationListener != null) {
			orientationListener.disable();
		}
	}

	@Subscribe
	public void onRecordSuccessEvent(RecordSuccessEvent result) {
		// Any RecordSuccessEvent posted on the bus closes the recorder screen, whatever screen
		// sent it.
		finish();
	}

	/**
	 * While recording, back only pauses the take. In INIT or PAUSE, the user is asked to confirm
	 * when at least one second has been recorded; otherwise the screen closes at once.
	 */
	private void handleBack() {
		if (recordStatus == RecordStatus.RECORD_STATUS_INIT) {
			if (recordedSeconds > 0) {
				showExitDialog();
			} else {
				finish();
			}
		} else if (recordStatus == RecordStatus.RECORD_STATUS_RECORDING) {
			pauseRecording();
		} else if (recordStatus == RecordStatus.RECORD_STATUS_PAUSE) {
			if (recordedSeconds > 0) {
				showExitDialog();
			} else {
				finish();
			}
		}
	}

	private void showExitDialog() {
		AlertDialogBuilder builder = AlertDialogBuilder.create(this);
		builder.setMessage(ResourceUtil.getString(StringRes.record_tips_2));
		builder.setPositiveButton(ResourceUtil.getString(StringRes.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Recorded parts are deleted only in the paused state; after a completed take the
				// state is PAUSE as well, so those parts are removed too.
				if (recordStatus == RecordStatus.RECORD_STATUS_PAUSE && recorder != null) {
					recorder.getPartsManager().deleteAllParts();
				}
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton(ResourceUtil.getString(StringRes.common_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any denied recorder permission closes the screen, and only a full grant starts the
		// recorder.
		if (requestCode == PermissionUtil.REQUEST_CODE) {
			for (int ret : grantResults) {
				if (ret != PackageManager.PERMISSION_GRANTED) {
					finish();
					return;
				}
			}

			startRecorder();
		}
	}

	/**
	 * Builds a unique-per-millisecond output path under the storage utility's video directory. If
	 * the directory cannot be created, the failure is only logged and the path is still returned.
	 */
	private String createVideoFilePath() {
		long time = System.currentTimeMillis();
		SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
		String videoNameTimeString = mDateFormat.format(new java.util.Date(time));
		String customParentPath = StorageUtil.getVideoOutputDir();
		File fileDir = new File(customParentPath);
		if (!fileDir.exists()) {
			if (!fileDir.mkdir()) {
				CloudPlayerLogger.INSTANCE.error(TAG, "getCustomVideoOutputPath FALSE");
			}
		}
		// The name has the pattern TXUGC_yyyyMMdd_HHmmssSSS.mp4, so two calls in the same
		// millisecond produce the same path.
		return customParentPath + File.separator + "TXUGC_" + videoNameTimeString + ".mp4";
	}

	@Override
	protected void onResume() {
		super.onResume();

		// For example, with a minimum duration of 5000 ms the threshold is 5.0, so 4 recorded
		// seconds leave the finish button disabled and 5 enable it.
		boolean finishEnabled = recordedSeconds >= recordConfig.getMinDuration() / 1000.0F;
		recordView.setFinishEnabled(finishEnabled);
	}

	@Override
	public void onStart() {
		super.onStart();

		updateRotation();
		// When the permission check does not pass here, startRecorder is otherwise reached only
		// from onRequestPermissionsResult after every permission is granted.
		if (PermissionUtil.checkPermissions(this)) {
			startRecorder();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stopping the preview and clearing sdkStarted lets the next onStart start the preview
		// again through startRecorder.
		if (null != recorder) {
			recorder.stopCameraPreview();
			sdkStarted = false;
		}

		if (recordStatus == RecordStatus.RECORD_STATUS_RECORDING) {
			pauseRecording();
		}

		if (recorder != null) {
			recorder.pauseBGM();
		}
	}

	/**
	 * Besides returning the orientation to lock, this switches the control view to the matching
	 * portrait or landscape layout. Sensor 90 maps to reverse landscape, 270 to landscape, and any
	 * unexpected value falls back to portrait.
	 */
	private int calcScreenOrientation() {
		if (currentDegree == 0) {
			recordView.setPortraitLayout();
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else if (currentDegree == 90) {
			recordView.setLandscapeLayout();
			return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		} else if (currentDegree == 180) {
			recordView.setPortraitLayout();
			return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		} else if (currentDegree == 270) {
			recordView.setLandscapeLayout();
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		recordView.setPortraitLayout();
		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	private void setLicense() {
		try {
			ApplicationInfo appInfo = getApplicationContext().getPackageManager()
					.getApplicationInfo(getApplicationContext().getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			if (bundle != null) {
				// Both values default to an empty string when the manifest lacks them; a missing
				// metaData bundle skips setLicence, and any lookup exception is swallowed.
				String licenceURL = bundle.getString("TXCLOUD_VIDEO_LICENSE_URL", "");
				String licenceKEY = bundle.getString("TXCLOUD_VIDEO_LICENSE_KEY", "");
				TXUGCBase.getInstance().setLicence(getApplicationContext(), licenceURL, licenceKEY);
			}
		} catch (Exception e) {
			return;
		}
	}

	private void setupWindow() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	private void initViews() {
		findViewById(IdRes.nav_back_btn_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBack();
			}
		});
		previewView = findViewById(IdRes.video_view);
		loadingHelper = new LoadingHelper(this);
		View root = findViewById(android.R.id.content);
		recordView = new RecordControlView();
		recordView.bind(root);
		// Runs before the listeners are attached so the torch button matches the initial
		// back-camera state.
		updateCameraButton();
		recordView.setMaxDuration(recordConfig.getMaxDuration());

		recordView.setOnTorchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleTorch();
			}
		});
		recordView.setOnSwitchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchCamera();
			}
		});
		recordView.setOnRecordClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRecordButtonClick();
			}
		});
		recordView.setOnDoneClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading indicator stays up until onRecordComplete hides it, either on
				// failure or after onRecordFinished.
				loadingHelper.show();
				stopRecording();
			}
		});

		gestureDetector = new GestureDetector(this, gestureListener);
		scaleDetector = new ScaleGestureDetector(this, scaleListener);
		maskLayout = findViewById(IdRes.mask);
		maskLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Two or more pointers go to the pinch-zoom detector and a single pointer goes to
				// the gesture detector; the touch is always consumed.
				if (event.getPointerCount() >= 2) {
					scaleDetector.onTouchEvent(event);
				} else if (event.getPointerCount() == 1) {
					gestureDetector.onTouchEvent(event);
				}
				return true;
			}
		});

		orientationListener = new OrientationListener(this, SensorManager.SENSOR_DELAY_NORMAL);
		// On devices without an orientation sensor, the screen orientation is never locked by this
		// class.
		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		} else {
			CloudPlayerLogger.INSTANCE.debug(TAG, "Can't Detect Orientation");
		}
	}

	/**
	 * Maps the current display rotation to the recorder's home-button orientation and sends it to
	 * the recorder if one exists; onStart calls this before startRecorder, which passes the stored
	 * values to a new recorder.
	 */
	private void updateRotation() {
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		renderRotation = 0;
		homeOrientation = 1;
		// home orientation values: 0 right, 1 down, 2 left, 3 up
		switch (rotation) {
			case Surface.ROTATION_0:
				homeOrientation = 1;
				break;
			case Surface.ROTATION_90:
				homeOrientation = 0;
				break;
			case Surface.ROTATION_180:
				homeOrientation = 3;
				break;
			case Surface.ROTATION_270:
				homeOrientation = 2;
				break;
		}
		if (recorder != null) {
			recorder.setHomeOrientation(homeOrientation);
			recorder.setRenderRotation(renderRotation);
		}
	}

	private void readIntentExtras() {
		// A missing extra, or one of another type, falls back to a RecordConfig built with default
		// values.
		Serializable extra = getIntent().getSerializableExtra("config");
		if (extra instanceof RecordConfig) {
			recordConfig = (RecordConfig) extra;
		} else {
			recordConfig = new RecordConfig.Builder().build();
		}

		pageKey = getIntent().getStringExtra("pageKey");
	}

	/**
	 * The view and state change even when there is no recorder. Audio focus is released so that a
	 * later focus loss does not call this again.
	 */
	private void pauseRecording() {
		recordView.showPaused();
		recordStatus = RecordStatus.RECORD_STATUS_PAUSE;
		if (null != recorder) {
			recorder.pauseRecord();
		}
		releaseAudioFocus();
	}

	/**
	 * The file is registered with the media store before the preview opens, and the loading
	 * indicator is hidden in between.
	 */
	private void onRecordFinished() {
		saveVideoToGallery(recordResult.videoPath, recordResult.coverPath, recordDuration);
		loadingHelper.hide();
		openPreview();
	}

	/**
	 * The front camera hides the torch button; the back camera shows it in the off state, matching
	 * torchOn being reset by switchCamera.
	 */
	private void updateCameraButton() {
		if (frontCamera) {
			recordView.setTorchVisible(false);
		} else {
			recordView.setTorchVisible(true);
			recordView.setTorchOn(false);
		}
	}

	private String pageKey;

	/**
	 * Degrees 0 and 180 are reported as portrait, and 90 and 270 as landscape, using the degree at
	 * the moment the take starts.
	 */
	private void reportRecordStart() {
		Properties properties = new Properties();
		properties.setProperty("source", pageKey);

		if (currentDegree == 0 || currentDegree == 180) {
			properties.setProperty("orientation", "portrait");
		} else {
			properties.setProperty("orientation", "landscape");
		}

		ReportServiceProtocol protocol = ServiceLocator.get(ReportServiceProtocol.class);
		protocol.report(this, "14001010", properties);
	}

	/**
	 * The audio manager and the listener are created once and reused, so abandonAudioFocus in
	 * releaseAudioFocus removes the same listener that was registered.
	 */
	private void requestAudioFocus() {
		if (audioManager == null) {
			audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		}

		if (audioFocusListener == null) {
			audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
				@Override
				public void onAudioFocusChange(int focusChange) {
					try {
						CloudPlayerLogger.INSTANCE.info(TAG, "requestAudioFocus, onAudioFocusChange focusChange = " + focusChange);
						// Any focus change other than a full gain, including a transient loss,
						// pauses the take.
						if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
							pauseRecording();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}
		try {
			audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Continues the current part sequence, unlike startRecording, which starts a new output file.
	 */
	private void resumeRecording() {
		recordView.showRecording();
		recordStatus = RecordStatus.RECORD_STATUS_RECORDING;
		if (null != recorder) {
			recorder.resumeRecord();
		}

		requestAudioFocus();
	}

	/**
	 * Locks the activity to the orientation that matches the current snapped degree.
	 */
	private void applyOrientation() {
		setRequestedOrientation(calcScreenOrientation());
	}

	/**
	 * Does nothing while a preview is already running. It attaches recordListener, applies the
	 * stored rotation values, starts the camera preview with either the simple or the custom
	 * configuration, and then applies the beauty settings.
	 */
	private void startRecorder() {
		if (sdkStarted) {
			return;
		}
		sdkStarted = true;
		recorder = TXUGCRecord.getInstance(getApplicationContext());
		recorder.setVideoRecordListener(recordListener);
		recorder.setHomeOrientation(homeOrientation);
		recorder.setRenderRotation(renderRotation);
		CloudPlayerLogger.INSTANCE.debug("AAAA", "setHomeOrientation =" + homeOrientation + "  setRenderRotation= " + renderRotation);
		// Every mode except SELF uses the simple configuration, with the mode's value as the
		// preset quality; SELF uses the resolution, bitrate, GOP and fps from recordConfig.
		if (recordConfig.getRecordMode() != RecordMode.SELF) {
			TXRecordCommon.TXUGCSimpleConfig simpleConfig = new TXRecordCommon.TXUGCSimpleConfig();
			simpleConfig.videoQuality = recordConfig.getRecordMode().getValue();
			simpleConfig.minDuration = recordConfig.getMinDuration();
			simpleConfig.maxDuration = recordConfig.getMaxDuration();
			simpleConfig.isFront = frontCamera;
			simpleConfig.needEdit = false;
			recorder.setRecordSpeed(recordConfig.getRecordSpeed());
			recorder.startCameraSimplePreview(simpleConfig, previewView);
			recorder.setAspectRatio(recordConfig.getAspectRatio().getValue());
		} else {
			TXRecordCommon.TXUGCCustomConfig customConfig = new TXRecordCommon.TXUGCCustomConfig();
			customConfig.videoResolution = recordConfig.getResolution().getValue();
			customConfig.minDuration = recordConfig.getMinDuration();
			customConfig.maxDuration = recordConfig.getMaxDuration();
			customConfig.videoBitrate = recordConfig.getVideoBitrate();
			customConfig.videoGop = recordConfig.getVideoGop();
			customConfig.videoFps = recordConfig.getVideoFps();
			// In this branch the camera side comes from recordConfig, while the simple branch uses
			// the frontCamera field that switchCamera toggles.
			customConfig.isFront = recordConfig.isFrontCamera();
			customConfig.needEdit = false;

			recorder.setRecordSpeed(recordConfig.getRecordSpeed());
			recorder.startCameraCustomPreview(customConfig, previewView);
			recorder.setAspectRatio(recordConfig.getAspectRatio().getValue());
		}

		// These settings are applied after the preview starts, using the values held in
		// beautyParams.
		recorder.setBeautyDepth(beautyParams.beautyStyle, beautyParams.beautyLevel, beautyParams.whitenessLevel, beautyParams.ruddinessLevel);

		recorder.setFaceScaleLevel(beautyParams.faceScaleLevel);
		recorder.setEyeScaleLevel(beautyParams.eyeScaleLevel);
		recorder.setFilter(beautyParams.filter);
		recorder.setGreenScreenFile(beautyParams.greenScreenFile, true);
		recorder.setMotionTmpl(beautyParams.motionTmpl);

		recorder.setFaceShortLevel(beautyParams.faceShortLevel);
		recorder.setFaceVLevel(beautyParams.faceVLevel);
		recorder.setChinLevel(beautyParams.chinLevel);
		recorder.setNoseSlimLevel(beautyParams.noseSlimLevel);
	}

	/**
	 * Builds the preview parameters from recordResult, recordDuration and startOrientation,
	 * reports the event, and starts the preview screen; for any other result it does nothing.
	 */
	private void openPreview() {
		// only successful results (codes 0, 1, 2) are previewed
		if (null != recordResult && (recordResult.retCode == 0
				|| recordResult.retCode == 2
				|| recordResult.retCode == 1)) {
			PreviewParams params = new PreviewParams();
			params.setPreviewType(3);
			params.setResultCode(recordResult.retCode);
			params.setDescMsg(recordResult.descMsg);
			params.setVideoPath(recordResult.videoPath);
			params.setCoverPath(recordResult.coverPath);
			params.setDuration(recordDuration);
			params.setOrientation(ScreenOrientation.fromDegree(startOrientation));
			CloudPlayerLogger.INSTANCE.debug(TAG,
					"startPreview(), setScreenOrientation()=" + ScreenOrientation.fromDegree(startOrientation));
			// Mode values 0, 1 and 2 are passed through unchanged, and any other value is sent as
			// 1.
			int mode = recordConfig.getRecordMode().getValue();
			if (mode == 0) {
				params.setMode(0);
			} else if (mode == 1) {
				params.setMode(1);
			} else if (mode == 2) {
				params.setMode(2);
			} else {
				params.setMode(1);
			}

			// The page key is read again from the intent, and the position property is added only
			// when the key is non-empty.
			String pageKey = getIntent().getStringExtra("pageKey");
			Properties properties = new Properties();
			if (!TextUtils.isEmpty(pageKey)) {
				properties.setProperty("position", pageKey);
			}
			ReportServiceProtocol reportServiceProtocol = ServiceLocator.get(ReportServiceProtocol.class);
			reportServiceProtocol.report(this, "14001011", properties);

			WeGameVideoPreviewActivity.start(this, params, recordConfig, pageKey);

		}
	}

	/**
	 * Locks the current orientation for the take, reports the start, and begins writing to a new
	 * file; recordStatus becomes RECORDING only when the recorder accepts the start.
	 */
	private void startRecording() {
		recordView.showRecording();
		// The orientation at the start of the take is kept for the preview, because the sensor is
		// ignored until the take ends.
		startOrientation = currentDegree;

		recording = true;
		reportRecordStart();

		if (null == recorder) {
			recorder = TXUGCRecord.getInstance(getApplicationContext());
		}
		String videoPath = createVideoFilePath();
		// The cover image sits next to the video with the same name and a .jpg extension.
		String coverPath = videoPath.replace(".mp4", ".jpg");

		int result = recorder.startRecord(videoPath, coverPath);
		if (result != 0) {
			// -4: licence verification failed
			if (result == -4) {
				Toast.makeText(this, ResourceUtil.getString(StringRes.t_c_video_record_activity), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, ResourceUtil.formatString(StringRes.record_err_tips, result), Toast.LENGTH_SHORT).show();
			}
			// The listener is cleared before stopRecord, so nothing from stopping the failed start
			// reaches recordListener; it is set again for the next take, which the sensor may turn.
			recorder.setVideoRecordListener(null);
			recorder.stopRecord();
			recorder.setVideoRecordListener(recordListener);
			recording = false;
			recordView.showPaused();
			return;
		}

		// Audio focus is requested only after a successful start, so a failed start leaves focus
		// untouched.
		recordStatus = RecordStatus.RECORD_STATUS_RECORDING;
		requestAudioFocus();
	}

	/**
	 * The state becomes INIT at once. The outcome arrives later in onRecordComplete, which sets
	 * PAUSE on success or keeps INIT on failure.
	 */
	private void stopRecording() {
		if (null != recorder) {
			recorder.stopBGM();
			recorder.stopRecord();
		}
		recordStatus = RecordStatus.RECORD_STATUS_INIT;
		releaseAudioFocus();
	}

	/**
	 * Switching cameras always turns the torch state off, and updateCameraButton hides or resets
	 * the torch button to match.
	 */
	private void switchCamera() {
		frontCamera = !frontCamera;
		torchOn = false;
		updateCameraButton();
		if (null != recorder) {
			CloudPlayerLogger.INSTANCE.info(TAG, "switchCamera = " + frontCamera);
			recorder.switchCamera(frontCamera);
		}
	}

	/**
	 * Ignores taps that come within 200 ms of the last accepted tap; otherwise it starts, pauses
	 * or resumes depending on recordStatus.
	 */
	private void onRecordButtonClick() {
		long now = System.currentTimeMillis();
		// For example, with the last accepted tap at 1000 ms, a tap at 1150 ms is dropped and one
		// at 1250 ms is handled.
		if ((now - lastClickTime) < 200) {
			return;
		}
		if (recordStatus == RecordStatus.RECORD_STATUS_INIT) {
			startRecording();
		} else if (recordStatus == RecordStatus.RECORD_STATUS_RECORDING) {
			pauseRecording();
		} else if (recordStatus == RecordStatus.RECORD_STATUS_PAUSE) {
			// When the paused state has no recorded parts, for example after a start that failed,
			// a new take is started instead of a resume.
			if (recorder.getPartsManager().getPartsPathList().size() == 0) {
				startRecording();
			} else {
				resumeRecording();
			}
		}
		lastClickTime = now;
	}

	/**
	 * Flips the torch on the recorder and on the button together, then inverts torchOn so that the
	 * next tap does the opposite.
	 */
	private void toggleTorch() {
		if (torchOn) {
			recorder.toggleTorch(false);
			recordView.setTorchOn(false);
		} else {
			recorder.toggleTorch(true);
			recordView.setTorchOn(true);
		}
		torchOn = !torchOn;
	}

	/**
	 * Formats a millisecond count with the default locale, as used for the mm:ss progress label.
	 */
	private static String formatTime(String format, long millis) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
		return dateFormat.format(new Date(millis));
	}

	private void onDeviceRotated() {
		applyOrientation();
	}

	/**
	 * Receives the recorder's callbacks: status events, progress ticks, and the final result that
	 * either resets the screen or leads to the preview.
	 */
	private TXRecordCommon.ITXVideoRecordListener recordListener = new TXRecordCommon.ITXVideoRecordListener() {
		@Override
		public void onRecordEvent(int event, Bundle param) {
			CloudPlayerLogger.INSTANCE.debug(TAG, "onRecordEvent event id = " + event);
			// 1: record began, 3: no camera permission, 4: no microphone permission
			if (event == 1) {
				recordView.showStarted();
			} else if (event == 3) {
				ToastHelper.show(ResourceUtil.getString(StringRes.t_c_video_record_activity_1));
			} else if (event == 4) {
				ToastHelper.show(ResourceUtil.getString(StringRes.t_c_video_record_activity_2));
			}
		}

		@Override
		public void onRecordProgress(long milliSecond) {
			// For example, 5400 ms gives a time of 5.4 and 5 recorded seconds; with a 5000 ms
			// minimum, canFinish is true because 5.4 >= 5.0.
			float time = milliSecond / 1000.f;
			recordedSeconds = Math.round(time);
			String text = formatTime("mm:ss", milliSecond);
			boolean canFinish = time >= recordConfig.getMinDuration() / 1000.0F;
			recordView.updateProgress((int) milliSecond, text, canFinish);
		}

		@Override
		public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
			recordResult = result;
			recording = false;
			CloudPlayerLogger.INSTANCE.info(TAG, "onRecordComplete, result retCode = " + result.retCode + ", descMsg = " + result.descMsg + ", videoPath + " + result.videoPath + ", coverPath = " + result.coverPath);
			// On a negative code the state goes back to INIT, the label shows the whole seconds
			// already stored in parts, an error toast appears, and the loading indicator is hidden
			// without opening the preview.
			if (recordResult.retCode < 0) {
				recordView.showRecording();
				recordStatus = RecordStatus.RECORD_STATUS_INIT;
				float time = 0;
				if (recorder != null) {
					time = recorder.getPartsManager().getDuration() / 1000;
				}
				recordView.setTimeText(String.format(Locale.CHINA, "00:%02d", (int) time));
				Toast.makeText(getApplicationContext(), ResourceUtil.formatString(StringRes.record_err_tips_2, recordResult.descMsg), Toast.LENGTH_SHORT).show();
				loadingHelper.hide();
				return;
			}
			// On success the state becomes PAUSE, and the total length of all parts becomes
			// recordDuration for both the gallery entry and the preview.
			recordView.showPaused();
			recordStatus = RecordStatus.RECORD_STATUS_PAUSE;
			if (recorder != null) {
				recordDuration = recorder.getPartsManager().getDuration();
			}
			// For a non-zero start orientation, onRecordFinished runs later: the work passes
			// through the background executor and is posted back to the main thread. For 0 it runs
			// right away.
			if (startOrientation != 0) {
				AppExecutors.getInstance().backgroundExecutor().execute(new Runnable() {
					@Override
					public void run() {
						MainThread.post(new Runnable() {
							@Override
							public void run() {
								onRecordFinished();
							}
						});
					}
				});
			} else {
				onRecordFinished();
			}
		}
	};

	/**
	 * Pinch-zoom does nothing when the camera reports a maximum zoom of 0.
	 */
	private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			int maxZoom = recorder.getMaxZoom();
			if (maxZoom == 0) {
				CloudPlayerLogger.INSTANCE.info(TAG, "camera not support zoom");
				return false;
			}
			// The detector's factor is measured from the start of the gesture, so only the change
			// since the last call is added. For example, 1.0, then 1.3, then 1.5 adds 0.3 and then
			// 0.2.
			float diff = detector.getScaleFactor() - lastScaleFactor;
			zoomLevel = zoomLevel + diff;
			lastScaleFactor = detector.getScaleFactor();

			if (zoomLevel < 0) {
				zoomLevel = 0;
			}
			if (zoomLevel > 1) {
				zoomLevel = 1;
			}
			// For example, with a maximum zoom of 30, a level of 0.5 sets zoom 15 and a level of 1
			// sets 30.
			int value = Math.round(zoomLevel * (float) maxZoom);
			recorder.setZoom(value);
			// Returning false makes the detector keep measuring from the start of the gesture,
			// which the subtraction above relies on.
			return false;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Returning true accepts the gesture, and the starting factor becomes the baseline for
			// the first step.
			lastScaleFactor = detector.getScaleFactor();
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	};

	/**
	 * Receives single-pointer touches on the mask; every callback ignores the event.
	 */
	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	};

	/**
	 * Uses a config built with default values; the overload that takes only a config passes an
	 * empty page key.
	 */
	public static void start(Activity activity, String pageKey) {
		start(activity, pageKey, new RecordConfig.Builder().build());
	}

	public static void start(Activity activity, RecordConfig config) {
		start(activity, "", config);
	}

	public static void start(Activity activity, String pageKey,
			RecordConfig config) {
		Intent intent = new Intent(activity, TCVideoRecordActivity.class);
		intent.putExtra("config", config);
		intent.putExtra("pageKey", pageKey);
		activity.startActivity(intent);
	}

	/**
	 * Only an existing output file is registered; any exception during the insert or the thumbnail
	 * step is caught and printed.
	 */
	private void saveVideoToGallery(String videoPath, String coverPath, long duration) {
		File file = new File(videoPath);
		if (file.exists()) {
			try {
				ContentValues values = buildVideoValues(file);

				values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
				values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
				values.put(MediaStore.Video.Media.DURATION, duration);
				getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

				saveThumbnail(file.getPath(), coverPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills the title, display name, path and size from the file, and sets the added and modified
	 * times to the current clock value.
	 */
	private static ContentValues buildVideoValues(File file) {
		long dateTaken = System.currentTimeMillis();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.TITLE, file.getName());
		values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
		values.put(MediaStore.Video.Media.DATE_MODIFIED, dateTaken);
		values.put(MediaStore.Video.Media.DATE_ADDED, dateTaken);
		values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Video.Media.SIZE, file.length());

		return values;
	}

	/**
	 * Finds the media-store row whose path equals the video path and adds a thumbnail row that
	 * points at the cover image. Nothing is inserted when the query returns no cursor or no row.
	 */
	private void saveThumbnail(String videoPath, String thumbnailPath) {
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Video.Media._ID},
				String.format("%s = ?", MediaStore.Video.Media.DATA),
				new String[]{videoPath},
				null);
		if (cursor != null) {
			// Only the first matching row is used; the cover's width and height are stored only
			// when decoding the bounds gives positive sizes.
			if (cursor.moveToFirst()) {
				String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));

				ContentValues values = new ContentValues();
				values.put(MediaStore.Video.Thumbnails.DATA, thumbnailPath);
				values.put(MediaStore.Video.Thumbnails.VIDEO_ID, id);
				values.put(MediaStore.Video.Thumbnails.KIND, MediaStore.Video.Thumbnails.MINI_KIND);

				// only the bounds are decoded, so the size comes from the options
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(thumbnailPath, options);
				if (options.outWidth > 0 && options.outHeight > 0) {
					values.put(MediaStore.Video.Thumbnails.WIDTH, options.outWidth);
					values.put(MediaStore.Video.Thumbnails.HEIGHT, options.outHeight);
				}

				getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, values);
			}
			cursor.close();
		}
	}
}
