/*
 * Drives a RAM-boost card that draws a dial of used RAM, marks the chosen game's needed RAM on it,
 * and waits for one of two taps. A tap checks usage permission through RamManager and runs the
 * clean. A background thread then waits until both the clean callback and the dial's slowdown have
 * finished before it shows the freed megabytes. Two seconds later the dial is redrawn. For the
 * game-start tap, a timed background wait then checks the game is installed, launches it and
 * schedules this app's teardown. The cleaning flag blocks overlapping taps, and startInProgress
 * stops a second launch check.
 */
package com.tencent.bootuphelper.fragment;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.utils.LottieValueAnimator;
import com.tencent.bootuphelper.logic.GameUpdateManager;
import com.tencent.bootuphelper.logic.LaunchData;
import com.tencent.bootuphelper.logic.RamManager;
import com.tencent.bootuphelper.wiget.BaseLottieAnimView;
import com.tencent.bootuphelper.wiget.BulletDashBoardView;
import com.tencent.service.event.EventBatch;
import com.tencent.service.event.EventCenter;
import com.tencent.service.event.EventListener;
import com.tencent.service.event.EventType;
import com.tencent.service.app.PackageUtils;
import com.tencent.wegame.base.BaseFragment;
import com.tencent.wegame.core.AppContext;
import com.tencent.wegame.core.utils.thread.MainThread;
import com.tencent.wegame.framework.common.resource.ResourceUtil;
import com.tencent.wegame.service.business.ReportServiceProtocol;
import app.base.R;
import app.base.clean.CleanTask;
import app.im.executor.AppExecutors;
import lib.framework.common.log.Logger;
import core.service.router.registry.ServiceLocator;

import java.io.Serializable;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

public class MemoryCleanFragment extends BaseFragment {
    /**
     * View references filled by initViews; later methods use them without null checks once the
     * view exists.
     */
    private BulletDashBoardView dashBoard = null;
    private TextView percentText = null;
    private FrameLayout boostStartView = null;
    private TextView onlyBoostRamText = null;
    private TextView stateTipText = null;
    private BaseLottieAnimView animView = null;
    private TextView unitText = null;
    private TextView cleanStateText = null;

    private EventBatch eventSubscriber;

    /**
     * Set true in initViews and never cleared here; it gates the dial refresh from
     * setUserVisibleHint and the game-info listener, so neither runs before the dial is bound.
     */
    private boolean viewReady;
    /**
     * Comes from the arguments, then may be replaced by the version query or the game-info event;
     * when null, the clean gets "" as its package and the launch uses "".
     */
    private LaunchData launchData;
    /**
     * Lets only one launch check proceed; cleared after a launch attempt, on a failed check, or
     * when the fragment becomes visible again.
     */
    private boolean startInProgress = false;
    /**
     * Chosen by which view was tapped; decides whether the result step goes on to the launch check
     * or back to idle.
     */
    private boolean fromGameStart = false;

    /**
     * True from a tap until the result has shown for 2 s, or cleared at once when permission is
     * missing; both click handlers ignore taps while it is set.
     */
    private boolean cleaning = false;
    /**
     * One-shot flag that makes the update listener pause the idle animation on the first frame it
     * reports in (0, 3].
     */
    private boolean pauseAtStart = false;
    /**
     * Monitor used for the timed wait in scheduleLaunchCheck; nothing here notifies it, so that
     * wait ends on its timeout or an interrupt.
     */
    private Object waitLock = new Object();

    /**
     * Written on the clean callback's thread and read on the UI thread in showCleanResult; 0 after
     * an error.
     */
    private long freedRam = 0;

    /**
     * Plays a fixed frame range on endless restart; it runs until setIdleAnimation narrows the
     * range again.
     */
    private void playCleaningAnimation() {
        if (animView != null) {
            animView.pauseAnimation();
            setAnimMinFrame(81);
            setAnimMaxFrame(109);
            animView.setRepeatMode(ValueAnimator.RESTART);
            animView.setRepeatCount(ValueAnimator.INFINITE);
            animView.playAnimation();
        }
    }

    private void showCleanResult() {
        // Integer division: 3,145,728 gives 3; anything under 1,048,576 gives 0, so the else
        // branch shows the optimized text instead of a number.
        long freedMb = freedRam / (1024 * 1024);
        if (freedMb >= 1) {
            cleanStateText.setText(ResourceUtil.getString(R.string.cleaned));
            percentText.setVisibility(View.VISIBLE);
            percentText.setText(Long.toString(freedMb));
            unitText.setText(" MB");
        } else {
            cleanStateText.setText(ResourceUtil.getString(R.string.cleaned));
            percentText.setText(" ");
            unitText.setText(ResourceUtil.getString(R.string.has_optimized));
        }

        playCleaningAnimation();
        // cleaning stays true until this runs, so taps made while the result is on screen are
        // ignored.
        MainThread.getHandler().postDelayed(() -> {
            unitText.setText(" %");
            unitText.setVisibility(View.VISIBLE);
            percentText.setText("0");
            percentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 56);
            cleanStateText.setText(ResourceUtil.getString(R.string.ram_used));
            refreshDashBoard();
            if (fromGameStart) {
                String gameName = (launchData != null) ? launchData.gameName : "";
                stateTipText.setText(ResourceUtil.getString(R.string.start_game, gameName));
                scheduleLaunchCheck();

            } else {
                setIdleAnimation();
            }
            cleaning = false;
        }, 2000);
    }

    private void tryStartClean() {
        // Set before the permission check so a second tap is ignored while the check runs.
        cleaning = true;
        if (RamManager.getInstance().checkPermission()) {
            startCleanProcess();
        } else {
            // Without permission the flag is cleared at once, and the usage-access dialog opens
            // only if the fragment is still attached.
            cleaning = false;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                new UsageAccessDialog(activity).show();
            }
        }
    }

    private void showBoostingState() {
        if (animView != null) {
            animView.pauseAnimation();
            setAnimMinFrame(0);
            setAnimMaxFrame(80);
            animView.playAnimation();
        }
        if (dashBoard != null) {
            // The dial's finish is one of the two conditions the waiting thread in
            // startCleanProcess needs before the result can show.
            dashBoard.startDeceleration();
        }

        if (stateTipText != null) {
            stateTipText.setText(ResourceUtil.getString(R.string.boosting_ram));
        }
    }

    private void scheduleLaunchCheck() {
        AppExecutors.getInstance().backgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Object.wait requires holding the monitor; if interrupted, the check is still
                // posted after the stack trace.
                synchronized (waitLock) {
                    try {
                        waitLock.wait(2 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Posted to the main thread, so onGameStartChecked runs there and not on this
                    // executor thread.
                    MainThread.runOnUiThread(()-> onGameStartChecked());
                }
            }
        });
    }

    private void initViews() {
        // Called from onViewCreated, so getView() is non-null here.
        View view = getView();
        FrameLayout dashBoardContainer = view.findViewById(R.id.memory_preview_container);
        dashBoard = view.findViewById(R.id.memory_preview_view);
        percentText = view.findViewById(R.id.memory_percent);
        boostStartView = view.findViewById(R.id.memory_boost_start);
        onlyBoostRamText = view.findViewById(R.id.only_boost_ram);
        animView = view.findViewById(R.id.memory_boost_anim_bkg_view);
        stateTipText = view.findViewById(R.id.boost_state_tip);
        unitText = view.findViewById(R.id.memory_unit);
        cleanStateText = view.findViewById(R.id.memory_clean_state);

        viewReady = true;
        dashBoard.setDuration(1000);

        Bundle arguments = getArguments();
        if (arguments != null) {
            Serializable serializable = arguments.getSerializable("LaunchData");
            // An absent key or a value of another type leaves launchData as it was.
            if (serializable instanceof LaunchData) {
                launchData = (LaunchData) serializable;
            }
        }
        animView.setAnimation(R.raw.assistant_button_largest);
        animView.loop(true);
        setIdleAnimation();
        bindClickListeners();
        // A view made again lets go of the subscription of the one before.
        if (eventSubscriber != null) {
            eventSubscriber.flush();
        }
        eventSubscriber = new EventBatch();
        eventSubscriber.add(EventType.ON_PROFILE_GAME_INFO_CHANGE, gameInfoListener);

        refreshDashBoard();
    }

    /**
     * Plays only frames 1 to 3 from progress 0; the listener pauses on the first such frame,
     * leaving the view still.
     */
    private void setIdleAnimation() {
        if (animView == null) {
            return;
        }
        animView.setSpeed(0.8f);
        setAnimMinFrame(1);
        setAnimMaxFrame(3);
        animView.setProgress(0.F);
        animView.playAnimation();
        pauseAtStart = true;

        stateTipText.setText(ResourceUtil.getString(R.string.pubgm_boost));
        stateTipText.setTextColor(Color.WHITE);
        // Replaces the listener of an earlier idle start, so one runs per frame.
        animView.removeAllUpdateListeners();
        animView.addAnimatorUpdateListener((ValueAnimator valueAnimator) -> {
                    if (valueAnimator == null) {
                        return;
                    }
                    if (!(valueAnimator instanceof LottieValueAnimator)) {
                        return;
                    }
                    LottieValueAnimator whiteAnimValueAnimator = (LottieValueAnimator) valueAnimator;
                    float frame = whiteAnimValueAnimator.getFrame();
                    // With frame 2.0 and pauseAtStart true, the animation pauses and the flag
                    // clears, so later frames in this range do not pause it again.
                    if (frame > 0.0f && frame <= 3.0f) {
                        if (pauseAtStart) {
                            animView.pauseAnimation();
                            pauseAtStart = false;
                        }
                    } else if (frame >= 59.0f && frame <= 75.0f) {
                        stateTipText.setTextColor(Color.BLACK);
                    }
                }
        );
    }

    /**
     * Both taps share the cleaning guard and report their own event name whether or not permission
     * is later granted.
     */
    private void bindClickListeners() {
        boostStartView.setOnClickListener((View v) -> {
            if (cleaning) {
                return;
            }
            fromGameStart = true;
            tryStartClean();
            reportEvent("53002001", null);
        });

        onlyBoostRamText.setOnClickListener((View v) -> {
            if (cleaning) {
                return;
            }
            fromGameStart = false;
            tryStartClean();
            reportEvent("53002002", null);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_memory_clean_card_v2, null);
    }

    @Override
    public void onDestroy() {
        if (eventSubscriber != null) {
            // Flushing drops the game-info subscription so the listener no longer refreshes this
            // fragment.
            eventSubscriber.flush();
            eventSubscriber = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancels a teardown posted by launchGameApp when the user comes back within its 2 s
        // delay.
        MainThread.getHandler().removeCallbacks(killProcessTask);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can be called before the view exists, hence the viewReady check; clearing
        // startInProgress allows a new launch check.
        if (isVisibleToUser && viewReady) {
            startInProgress = false;
            refreshDashBoard();
        }
    }

    private void refreshDashBoard() {
        // Animates from 0 to used/total of the scale. For example, 3 GB used of 8 GB gives
        // floor(0.375 × 212) = 79.
        dashBoard.reset();
        Context context = AppContext.get();
        // 表盘总刻度为 212
        int target = (int) Math.floor((RamManager.getInstance().getUsedRam() * 1.F / RamManager.getInstance().getTotalRam()) * 212.F);
        dashBoard.start(0, target, context.getResources().getColor(R.color.neutural_6));
        dashBoard.setOnValueChangedListener(new BulletDashBoardView.OnValueChangedListener() {
            // Used RAM as a percent rounded up, e.g. 37.5 % gives 38.
            private int calcMax() {
                return (int) Math.ceil(RamManager.getInstance().getUsedRam() * 1.f / RamManager.getInstance().getTotalRam() * 100.f);
            }
            @Override
            public void onValueChanged(float from, float to) {
                if (from == to) {
                    return;
                }
                // Scales the dial value to a percent: to = 500 with calcMax 38 gives ceil(19.0) =
                // 19, and results above 100 fall back to calcMax.
                int calVal = (int) Math.ceil(to * 1.f / 1000.f * calcMax());
                if (calVal > 100) {
                    calVal = calcMax();
                }
                percentText.setText(Integer.toString(calVal));
            }
        });
        // A needRam of 0 counts as unknown, so the latest version is queried and the allocation is
        // marked, animated, when it arrives.
        if (launchData == null || launchData.needRam == 0L) {
            GameUpdateManager.getInstance().queryLatestVersion(new GameUpdateManager.UpdateCallback() {
                @Override
                public void onSuccess(LaunchData info) {
                    MainThread.runOnUiThread(()-> {
                        // launchData is replaced on the UI thread before the allocation is drawn
                        // from it.
                        launchData= info;
                        updateDashBoard(target, info, true);
                    });
                }

                @Override
                public void onError(int code, String message) {
                    // On error only a log line is written; the dial shows usage without an
                    // allocation mark.
                    Log.i("MemoryCleanFragment", "get info failed : " + message);
                }
            });
            dashBoard.startAcceleration();
        } else {
            updateDashBoard(target, launchData, false);
            dashBoard.startAcceleration();
        }
    }

    private void setAnimMaxFrame(int max) {
        animView.setMaxFrame(max);
    }

    private void setAnimMinFrame(int min) {
        animView.setMinFrame(min);
    }

    // 在表盘上标出游戏所需内存, 超出表盘时以红色显示
    private void updateDashBoard(int target, LaunchData launchData, boolean needAnimate) {
        // With no launch data nothing is marked.
        if (launchData == null) {
            return;
        }
        Context context = AppContext.get();
        // Converts needed RAM into dial ticks: 2 GB of 8 GB gives 53; with target 179 the sum 232
        // exceeds 212, so alloc is cut to 33 and drawn in red.
        float alloc = launchData.needRam * 1.F / RamManager.getInstance().getTotalRam() * 212.F;
        int color = R.color.brand;
        if (target + alloc > 212.F) {
            alloc = 212 - target;
            color = R.color.sub_red;
        }
        dashBoard.startAllocation(target, (int) alloc, context.getResources().getColor(color), needAnimate);
    }

    /**
     * Posted 2 s after a game launch and cancelled in onResume. It broadcasts to this package
     * only, finishes the task's activities and asks to kill this package's background processes.
     * Any exception, such as from a detached fragment, is only logged.
     */
    private Runnable killProcessTask = new Runnable() {
        @Override
        public void run() {
            try {
                Intent intent = new Intent("com.tencent.im.KILL_IM_PROCESS");
                intent.setPackage(getContext().getPackageName());
                getContext().sendBroadcast(intent);
                getActivity().finishAffinity();
                // finishAndRemoveTask exists only from API 21.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().finishAndRemoveTask();
                }
                ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
                am.killBackgroundProcesses(getContext().getPackageName());
            } catch (Exception e) {
                Logger.error("MemoryCleanFragment", "" + e);
            }
        }
    };

    private void startCleanProcess() {
        Logger.info("MemoryCleanFragment", "clean start ");
        // Starts the boosting animation and the dial's slowdown first; the waiting thread later
        // needs that slowdown to have finished.
        showBoostingState();
        // Set by the callback's thread and read by the waiting thread, so it must be seen across
        // threads.
        AtomicBoolean done = new AtomicBoolean();
        RamManager ramManager = RamManager.getInstance();
        CleanTask.CleanCallback cleanCallback = new CleanTask.CleanCallback() {
            @Override
            public void onSuccess(long scanned, long cleaned) {
                freedRam = cleaned;
                done.set(true);
            }

            @Override
            public void onError(int code, String msg) {
                freedRam = 0L;
                done.set(true);
            }
        };
        // The list always has one element: the game's package, or "" when no launch data is known.
        ramManager.cleanRam(cleanCallback, Collections.singletonList(launchData != null ? launchData.pkg :""));
        // 等待清理回调和表盘动画都结束后再展示结果
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (!(done.get() && dashBoard.isFinished())) {
                        continue;
                    }
                    MainThread.runOnUiThread(()-> {
                        showCleanResult();
                    });
                    break;
                }
            }
        });
        thread.start();
    }

    /**
     * Synchronized on the fragment, as launchGameApp is. When the game is installed,
     * startInProgress stays true until launchGameApp clears it 2 s later.
     */
    private synchronized void onGameStartChecked() {
        if (startInProgress) {
            return;
        }
        startInProgress = true;
        Properties prop = new Properties();
        if (launchData != null && PackageUtils.isInstalled(launchData.pkg)) {
            prop.put("startGameSuccess", 1);
            stateTipText.setText(ResourceUtil.getString(R.string.start_game, launchData.gameName));
            MainThread.getHandler().postDelayed(()-> launchGameApp(), 2 * 1000);
        } else {
            prop.put("startGameSuccess", 0);
            // When the game is not installed, ON_PROFILE_SWITCH_MAIN is posted after 1 s, the
            // toast shows if still attached, and the card returns to idle.
            MainThread.getHandler().postDelayed(() -> EventCenter.getInstance().post(EventType.ON_PROFILE_SWITCH_MAIN, null), 1 * 1000);
            if (getContext() != null) {
                Toast.makeText(getContext(), ResourceUtil.getString(R.string.game_not_installed), Toast.LENGTH_SHORT).show();
            }
            startInProgress = false;
            setIdleAnimation();
        }
    }

    /**
     * The cast and assignment run on the UI thread; null data clears launchData, so the next
     * refresh queries the latest version.
     */
    private EventListener gameInfoListener = (type, data) -> {
        switch (type) {
            case ON_PROFILE_GAME_INFO_CHANGE:
                MainThread.runOnUiThread(()-> {
                    launchData = (LaunchData) data;
                    if (viewReady) {
                        refreshDashBoard();
                    }
                });
                break;
            default:
                break;
        }
    };

    private synchronized void launchGameApp() {
        // Returns to idle first; a null context then returns early with startInProgress still true
        // until the fragment is shown again.
        setIdleAnimation();
        String pkgName = launchData != null ? launchData.pkg : "";
        Context context = getContext();
        if (context == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            // Starts the game in its own task, and closes this app 2 s later. When the package has
            // no launch intent, nothing is started and this app stays.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            MainThread.getHandler().postDelayed(killProcessTask, 2 * 1000);
        }
        startInProgress = false;
    }

    private void reportEvent(String eventName, Properties prop) {
        // Reports only while attached; both callers pass null properties.
        if (getContext() != null) {
            ReportServiceProtocol reportServiceProtocol = ServiceLocator.get(ReportServiceProtocol.class);
            reportServiceProtocol.report(getContext(), eventName, prop);
        }
    }


}
