/*
 * Runs a storage-cleaning screen as a cycle of scanning and then cleaning. After the view is
 * created, a first scan is scheduled. RomManager callbacks then move the ScanState field through
 * running, finished and failed states, and updateUi redraws the button, texts and Lottie
 * animations for each state on the main thread. Two runnables reschedule themselves every 200 ms
 * while a run is in progress and show the size fields that the callbacks write. The action button
 * reads the current state to choose the next step, and a profile-change event refreshes the line
 * that shows required and free storage.
 */
package com.tencent.bootuphelper.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.assistant.R;
import com.tencent.bootuphelper.CleanFileActivity;
import com.tencent.bootuphelper.logic.GameUpdateManager;
import com.tencent.bootuphelper.logic.LaunchData;
import com.tencent.bootuphelper.logic.RomManager;
import com.tencent.service.app.PackageUtils;
import com.tencent.service.event.EventBatch;
import com.tencent.service.event.EventCenter;
import com.tencent.service.event.EventListener;
import com.tencent.service.event.EventType;
import com.tencent.wegame.core.AppContext;
import com.tencent.wegame.core.toast.ToastHelper;
import com.tencent.wegame.core.utils.thread.MainThread;
import com.tencent.wegame.base.BaseFragment;
import com.tencent.wegame.framework.common.resource.ResourceUtil;

import com.tencent.romclean.RomCallbacks;
import lib.framework.common.log.Logger;

import java.io.Serializable;
import java.util.Properties;

public class CleanFileFragment extends BaseFragment {

    private TextView actionButton;
    /**
     * Shows both the scan loop and the cleaning progress, using different frame ranges of one
     * Lottie composition that playProgressAnim selects.
     */
    LottieAnimationView scanAnim;

    private TextView spaceInfo;
    private TextView tips;
    private TextView mainInfo;
    /**
     * The button animation is visible only in states where the button is enabled, and hidden while
     * a scan or clean runs.
     */
    private LottieAnimationView actionAnim;

    /**
     * Last percentage reported by the clean callback and read by cleanProgressUpdater; it is reset
     * to 0 when cleaning finishes or fails.
     */
    private int progress;
    /**
     * Set in onViewCreated and never cleared, so setUserVisibleHint starts a rescan only once the
     * views have been found.
     */
    private boolean viewCreated;

    /**
     * Makes the button animation load its resource and repeat settings only the first time it is
     * shown.
     */
    private boolean cleanAnimLoaded;

    /**
     * Stays null until the first scan starts, and onActionClicked ignores taps while it is null.
     */
    ScanState state = null;
    /**
     * Bytes found by the last successful scan, used as the base for the remaining-size estimate
     * during cleaning; it is set to 0 after a clean ends or a scan fails.
     */
    private long junkSize;
    /**
     * Bytes found so far in the current scan; 0 when a scan starts, and -1 once it ends, which
     * stops scanProgressUpdater.
     */
    private long scanningSize;
    /**
     * Filled lazily from the "LaunchData" argument and replaced whenever a profile game-info
     * change arrives.
     */
    private LaunchData launchData;

    private View.OnClickListener onActionClick = view -> {
        if (view.getId() == R.id.action) {
            onActionClicked();
        }
    };

    /**
     * Kept in a field so that onDestroy can remove this same instance if the view is destroyed
     * before the 150 ms delay has passed.
     */
    private final Runnable firstScan = this::startScan;

    /**
     * Holds the profile-change subscription until onDestroy flushes it and drops the reference.
     */
    private EventBatch eventHandler;
    private EventListener onProfileChange = (type, param) -> {

        switch (type) {
            // The new LaunchData is stored on the main thread before updateSpaceInfo runs, so the
            // version check and the needed size use the new value.
            case ON_PROFILE_GAME_INFO_CHANGE:
                //游戏更新后刷新
                MainThread.post(() -> {
                    launchData = (LaunchData) param;
                    updateSpaceInfo();
                });
                break;
            default:
                break;
        }
    };


    /**
     * Sets CLEANING and redraws before asking RomManager to clean, then starts polling the
     * remaining size 200 ms later.
     */
    private void startClean() {
        state = ScanState.CLEANING;
        updateUi(0);
        RomManager.getInstance().startRomClean(new RomCallbacks.CleanCallback() {
            @Override
            public void onProgress(int progress, String s) {
                CleanFileFragment.this.progress = progress;
            }

            @Override
            public void onCleaned(final long cleanedSize) {
                // junkSize is copied before it is reset so that the canCleanSize property still
                // records the scanned amount.
                long canCleanSize = junkSize;
                // Stopping the updater and zeroing progress and junkSize means any tick already
                // queued changes nothing, because both of its branches need junkSize above 0.
                MainThread.getHandler().removeCallbacks(cleanProgressUpdater);
                progress = 0;
                junkSize = 0;
                // The state stays CLEANING for another 500 ms, so an onDestroy in that window
                // still calls cancelRomClean.
                MainThread.getHandler().postDelayed(() -> {
                    state = ScanState.CLEAN_FINISHED;
                    updateUi(cleanedSize);
                }, 500);

                Properties p = GameUpdateManager.buildUpdateProperties(AppContext.getAppContext(), launchData);
                p = p != null ? p : new Properties();
                p.put("cleanedSize", cleanedSize);
                p.put("canCleanSize", canCleanSize);
                Logger.info("CleanFileFragment", "clean finished: success");
            }

            @Override
            public void onFailed(int errCode, final String message) {
                // Unlike success, failure applies its state at once, with no delay.
                MainThread.getHandler().removeCallbacks(cleanProgressUpdater);
                progress = 0;
                junkSize = 0;
                state = ScanState.CLEAN_FAILED;
                updateUi(0);
                MainThread.post(() -> ToastHelper.show(message));
                Logger.info("CleanFileFragment", "clean finished: failure");
            }
        });
        // Removing the runnable before posting it means a retry from CLEAN_FAILED runs only one
        // polling loop.
        MainThread.getHandler().removeCallbacks(cleanProgressUpdater);
        MainThread.getHandler().postDelayed(cleanProgressUpdater, 200);
    }

    /**
     * Called by firstScan, by the retry button after a failed scan, and when the page becomes
     * visible again after a scan has ended.
     */
    private void startScan() {
        Logger.info("CleanFileFragment", "clean task execute");
        state = ScanState.SCANNING;
        updateUi(0);
        RomManager.getInstance().startRomScan(new RomCallbacks.ScanCallback() {
            @Override
            public void onScanned(final long scannedSize) {
                MainThread.getHandler().removeCallbacks(scanProgressUpdater);
                // Setting -1 ends scanProgressUpdater at its next tick, and junkSize keeps the
                // result that a later clean will use.
                scanningSize = -1;
                junkSize = scannedSize;
                // The button stays disabled for these 500 ms, because state is still SCANNING.
                MainThread.getHandler().postDelayed(() -> {
                    state = ScanState.SCANNED_FINISHED;
                    updateUi(scannedSize);
                }, 500);
                Logger.info("CleanFileFragment", "scan finished: success");
            }

            @Override
            public void onFailed(int errCode, final String message) {
                MainThread.getHandler().removeCallbacks(scanProgressUpdater);
                scanningSize = -1;
                junkSize = 0;
                state = ScanState.SCANNED_FAILED;
                updateUi(0);
                MainThread.post(() -> ToastHelper.show(message));
                Logger.info("CleanFileFragment", "scan finished: failure");
            }

            @Override
            public void onScanning(int priority, long foundSize, String message) {
                // Only stored here; scanProgressUpdater shows the latest value on its next 200 ms
                // tick.
                CleanFileFragment.this.scanningSize = foundSize;
            }
        });
        // Removed first so that a rescan never leaves two update loops running; scanningSize
        // starts again at 0, so the loop runs from the first tick.
        scanningSize = 0;
        MainThread.getHandler().removeCallbacks(scanProgressUpdater);
        MainThread.getHandler().postDelayed(scanProgressUpdater, 200);
    }

    /**
     * Returns launchData.needRom, loading and caching launchData from the arguments first if it is
     * still null; returns 0 when neither source has it.
     */
    private long getNeededRom() {
        if (launchData != null) {
            return launchData.needRom;
        } else {
            Bundle args = getArguments();
            if (args != null) {
                Serializable data = args.getSerializable("LaunchData");
                if (data instanceof LaunchData) {
                    launchData = (LaunchData) data;
                    return launchData.needRom;
                }
            }
        }
        return 0;
    }

    /**
     * Same argument lookup as getNeededRom but without a result; onViewCreated calls it before
     * updateSpaceInfo so the first version check can use the data.
     */
    private void loadLaunchData() {
        if (launchData == null) {
            Bundle args = getArguments();
            if (args != null) {
                Serializable data = args.getSerializable("LaunchData");
                if (data instanceof LaunchData) {
                    launchData = (LaunchData) data;
                }
            }
        }
    }

    /**
     * Sets the asset folder, the resource and looping; playProgressAnim later narrows the frame
     * range and repeat count for each state.
     */
    private void initScanAnimation() {
        scanAnim.setImageAssetsFolder("images/scanfileimages/");
        scanAnim.setAnimation(R.raw.assistant_scan_radar_lottie);
        scanAnim.loop(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clean_file, null);
    }

    @Override
    public void onDestroy() {
        // Any scan or clean still running is cancelled, and both update loops and a scan not yet
        // started are removed, so no callback touches the views after destroy.
        if (scanAnim != null && scanAnim.isAnimating()) {
            scanAnim.cancelAnimation();
        }
        if (eventHandler != null) {
            eventHandler.flush();
            eventHandler = null;
        }
        // Only the operation that matches the current state is cancelled; a finished or failed
        // state cancels nothing.
        if (state == ScanState.SCANNING) {
            RomManager.getInstance().cancelRomScan();
        } else if (state == ScanState.CLEANING) {
            RomManager.getInstance().cancelRomClean();
        }
        MainThread.getHandler().removeCallbacks(cleanProgressUpdater);
        MainThread.getHandler().removeCallbacks(scanProgressUpdater);
        MainThread.getHandler().removeCallbacks(firstScan);
        if (scanAnim != null) {
            scanAnim.clearAnimation();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only running states resume the animation; finished and failed states keep the pause that
        // updateUi set.
        if (state == ScanState.SCANNING || state == ScanState.CLEANING) {
            if (scanAnim != null) {
                scanAnim.resumeAnimation();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing here, rather than cancelling, keeps the current frame, so onResume can continue
        // from it.
        if (state == ScanState.SCANNING || state == ScanState.CLEANING) {
            if (scanAnim != null) {
                if (scanAnim.isAnimating()) {
                    scanAnim.pauseAnimation();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionButton = view.findViewById(R.id.action);
        scanAnim = view.findViewById(R.id.scan_anim);
        spaceInfo = view.findViewById(R.id.space_info);
        tips = view.findViewById(R.id.tips);
        mainInfo = view.findViewById(R.id.main_info);
        actionAnim = view.findViewById(R.id.action_anim);
        // Set before the first scan is posted, so the visibility hint can rescan from here on.
        viewCreated = true;
        loadLaunchData();
        initScanAnimation();
        actionButton.setOnClickListener(onActionClick);
        updateSpaceInfo();
        // The first scan starts 150 ms after the views are bound, through the removable firstScan
        // runnable.
        MainThread.getHandler().postDelayed(firstScan, 150);
        eventHandler = new EventBatch();
        // Subscribing after the views are bound matters, because the handler writes to spaceInfo.
        eventHandler.add(EventType.ON_PROFILE_GAME_INFO_CHANGE, onProfileChange);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Rescans only after a finished or failed scan; clean states and a scan that is still
        // running are left alone.
        if (isVisibleToUser && viewCreated) {
            if (state == ScanState.SCANNED_FAILED || state == ScanState.SCANNED_FINISHED) {
                startScan();
            }
        }
    }

    private void updateSpaceInfo() {
        Context ctx = AppContext.getAppContext();
        LaunchData ld = launchData;
        // With no launch data, or an installed version at or above ld.versionCode, only free space
        // is shown; for example, a required version of 120 against an installed 110 shows both the
        // needed and the free size.
        if (ld == null || ld.versionCode <= PackageUtils.getVersionCode(ctx, ld.pkg)) {
            spaceInfo.setText(ResourceUtil.getString(R.string.storage_remain, formatSize(RomManager.getInstance().getAvailableRom())));
        } else {
            spaceInfo.setText(ResourceUtil.getString(R.string.storage_require_info, formatSize(getNeededRom()), formatSize(RomManager.getInstance().getAvailableRom())));
        }
    }

    /**
     * Posts to the main thread so that callbacks on any thread can call it; the posted code reads
     * state when it runs, not when it was posted.
     */
    private void updateUi(final long sz) {
        MainThread.post(() -> {
            Logger.info("CleanFileFragment", state != null ? state.toString() : " status Null");
            switch (state) {
                case SCANNING:
                    actionButton.setEnabled(false);
                    actionButton.setText(R.string.scanning_junk_files);
                    tips.setText("");
                    mainInfo.setText("");
                    // Frames 0 to 119 loop while scanning; cleaning plays from 120 plus the
                    // current frame's place in its 120-frame cycle to 239, and the finish plays
                    // 240 to 310 once.
                    playProgressAnim(0, 119, true);
                    setCleanAnimVisible(false);
                    break;
                case SCANNED_FINISHED:
                    // The scan loop stops at whatever frame it has reached, and CLEANING later
                    // starts from that frame.
                    scanAnim.pauseAnimation();
                    actionButton.setEnabled(true);
                    actionButton.setText(R.string.cleanup_safely);
                    mainInfo.setText(formatSizeSpannable(sz));
                    tips.setText(R.string.junk_files);
                    setCleanAnimVisible(true);
                    break;
                case SCANNED_FAILED:
                    scanAnim.pauseAnimation();
                    actionButton.setEnabled(true);
                    actionButton.setText(R.string.try_scan);
                    mainInfo.setText(formatSizeSpannable(0));
                    tips.setText(R.string.scan_failed_tips);
                    setCleanAnimVisible(true);
                    break;
                case CLEANING:
                    actionButton.setText(R.string.cleaning);
                    actionButton.setEnabled(false);
                    scanAnim.addAnimatorUpdateListener(new CleanAnimUpdateListener(this));
                    // For example, a paused frame of 45 plays frames 165 to 239, and a paused
                    // frame of 119 plays only 239.
                    playProgressAnim(120 + scanAnim.getFrame() % 120, 239, false);
                    setCleanAnimVisible(false);
                    break;
                case CLEAN_FAILED:
                    actionButton.setEnabled(true);
                    actionButton.setText(R.string.try_clean);
                    tips.setText(R.string.clean_failed_tips);
                    setCleanAnimVisible(true);
                    break;
                case CLEAN_FINISHED:
                    actionButton.setEnabled(true);
                    actionButton.setText(R.string.ok);
                    mainInfo.setText("");
                    playProgressAnim(240, 310, false);
                    updateSpaceInfo();
                    Context ctx = AppContext.getAppContext();
                    long requireRomSize = getNeededRom();
                    long avaliableRomSize = RomManager.getInstance().getAvailableRom();
                    // For example, with 2 GB needed and 1.5 GB free after cleaning, the
                    // insufficient tip shows, but only if an update is available, and the
                    // not-enough-storage event is posted.
                    if (avaliableRomSize < requireRomSize && GameUpdateManager.isUpdateAvailable(ctx, launchData)) {
                        tips.setText(R.string.insufficient_tips);
                        EventCenter.getInstance().post(EventType.ON_PROFILE_NONE_ENOUGH_STORAGE, null);
                    } else {
                        tips.setText("");
                    }
                    setCleanAnimVisible(true);
                    break;
            }
        });
    }

    // Shows the estimated remaining junk size while cleaning is in progress.
    private Runnable cleanProgressUpdater = new Runnable() {
        @Override
        public void run() {
            // Shows the part of junkSize not yet cleaned. For example, progress 40 with 1 GB of
            // junk gives 60% of 1073741824, which is 644245094 bytes, shown as "614.4MB". It
            // reschedules every 200 ms while progress is 0 to 99 and junkSize is above 0.
            if (progress == 0 && junkSize > 0) {
                MainThread.getHandler().postDelayed(this, 200);
                return;
            }
            if (progress > 0 && junkSize > 0) {
                mainInfo.setText(formatSizeSpannable((long) ((100 - progress) * 1.0f / 100 * junkSize)));
                // At 100 the text is set once more, to 0 left, and the loop stops.
                if (progress < 100) {
                    MainThread.getHandler().postDelayed(this, 200);
                }
            }
        }
    };

    /**
     * Runs while scanningSize is 0 or more; onScanned and onFailed set it to -1, which ends the
     * loop at the next tick.
     */
    private Runnable scanProgressUpdater = new Runnable() {
        @Override
        public void run() {
            if (scanningSize >= 0) {
                mainInfo.setText(formatSizeSpannable(scanningSize));
                tips.setText(R.string.junk_files);
                MainThread.getHandler().postDelayed(this, 200);
            }
        }
    };

    /**
     * Uses GB at or above 2^30 bytes and MB below, each with one decimal, and shows exactly zero
     * as "0"; for example, 1610612736 gives "1.5GB". A 32 dp span covers only the unit letters.
     */
    private SpannableString formatSizeSpannable(long originSize) {
        double sz = 0;
        String unit = "";
        if (originSize >= 1024 * 1024 * 1024) {
            unit = "GB";
            sz = originSize * 1.0 / (1024 * 1024) / 1024;
        } else {
            unit = "MB";
            sz = originSize * 1.0 / (1024 * 1024);
        }
        String value = Double.compare(sz, 0) != 0 ? String.format("%.1f", sz) : "0";
        SpannableString ss = new SpannableString(value + unit);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(32, true);
        ss.setSpan(sizeSpan, value.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Unlike formatSizeSpannable, MB values of 100 or more are truncated to whole numbers; for
     * example, 157286400 bytes gives "150MB", while 52428800 gives "50.0MB".
     */
    private String formatSize(long originSize) {
        if (originSize >= 1024 * 1024 * 1024) {
            return String.format("%.1fGB", originSize * 1.0 / (1024 * 1024) / 1024);
        } else {
            double sz = originSize * 1.0 / (1024 * 1024);
            if (sz >= 100) {
                return String.format("%dMB", (long) sz);
            } else {
                return String.format("%.1fMB", sz);
            }
        }
    }

    private void onActionClicked() {
        // SCANNING and CLEANING need no case, because the button is disabled in both. Before the
        // first scan starts there is no state and a tap does nothing.
        if (state == null) {
            return;
        }
        switch (state) {
            // Only a finished scan leads to cleaning; the scanned size is put into the update
            // properties after the clean has started.
            case SCANNED_FINISHED:
                startClean();
                Properties p = GameUpdateManager.buildUpdateProperties(getContext(), launchData);
                p = p != null ? p : new Properties();
                p.put("junkSize", junkSize);
                break;
            case SCANNED_FAILED:
                startScan();
                break;
            case CLEAN_FAILED:
                startClean();
                break;
            // Posts the switch-to-main event either way, but closes the screen only when it is
            // hosted by CleanFileActivity.
            case CLEAN_FINISHED:
                EventCenter.getInstance().post(EventType.ON_PROFILE_SWITCH_MAIN, null);
                Activity a = getActivity();
                if (a instanceof CleanFileActivity) {
                    a.finish();
                }
                break;
        }
    }

    /**
     * Pauses the animation before hiding it; when it is shown again, playAnimation starts it with
     * the infinite restart setup from its first load.
     */
    private void setCleanAnimVisible(boolean isVisible) {
        if (isVisible) {
            actionAnim.setVisibility(View.VISIBLE);
            if (!cleanAnimLoaded) {
                cleanAnimLoaded = true;
                actionAnim.setAnimation(R.raw.assistant_button_clean);
                actionAnim.setRepeatMode(ValueAnimator.RESTART);
                actionAnim.setRepeatCount(ValueAnimator.INFINITE);
            }
            actionAnim.playAnimation();
        } else {
            actionAnim.pauseAnimation();
            actionAnim.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses first so that the new range and repeat count apply to a fresh play; a repeat count of
     * 0 plays the range once.
     */
    final void playProgressAnim(int start, int end, boolean loop) {
        scanAnim.pauseAnimation();
        scanAnim.setRepeatMode(ValueAnimator.RESTART);
        scanAnim.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
        scanAnim.setMinAndMaxFrame(start, end);
        scanAnim.playAnimation();
    }

    /**
     * Two running states and four end states; only SCANNED_FINISHED lets the button start a clean,
     * and the failed states offer a retry.
     */
    enum ScanState {
        SCANNING,
        SCANNED_FINISHED,
        SCANNED_FAILED,
        CLEANING,
        CLEAN_FINISHED,
        CLEAN_FAILED
    }

}
