package com.tencent.bootuphelper.fragment;

import android.animation.ValueAnimator;

import com.airbnb.lottie.utils.LottieValueAnimator;

import java.lang.ref.WeakReference;

/**
 * Keeps the cleaning part of the scan animation (frames 120..239) circling while the fragment is
 * still cleaning, and takes itself off once it is not.
 */
class CleanAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final WeakReference<CleanFileFragment> fragmentRef;

    CleanAnimUpdateListener(CleanFileFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        CleanFileFragment fragment = fragmentRef.get();
        if (fragment == null || fragment.state != CleanFileFragment.ScanState.CLEANING) {
            animation.removeUpdateListener(this);
            return;
        }
        if (animation instanceof LottieValueAnimator && ((LottieValueAnimator) animation).getFrame() >= 238) {
            // 120 is made the min frame again first: a clean that started at 239 is not held there
            fragment.scanAnim.setMinFrame(120);
            fragment.scanAnim.setFrame(120);
        }
    }
}
