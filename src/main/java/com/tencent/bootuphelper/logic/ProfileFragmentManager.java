/*
 * Switches a container between profile fragments in response to profile-switch events, keyed by
 * integer tab ids. The constructor subscribes one listener to three event types, which map to tabs
 * 1 to 3. setup supplies the container and FragmentManager and shows tab 1. showProfile defers the
 * transaction to the main thread, reusing weakly cached fragments or creating new ones
 * reflectively. setLaunchData pushes the current LaunchData into the arguments of every live
 * cached fragment, and destroy drops the event subscriptions and the cache.
 */
package com.tencent.bootuphelper.logic;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.bootuphelper.fragment.MemoryCleanFragment;
import com.tencent.service.event.EventBatch;
import com.tencent.service.event.EventCenter;
import com.tencent.service.event.EventListener;
import com.tencent.service.event.EventType;
import com.tencent.wegame.core.utils.thread.MainThread;

import lib.sdk.debug.log.Log;
import lib.sdk.res.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ProfileFragmentManager {

    /**
     * Only tab 1 has a class; for a tab id with no entry, showProfile's posted task returns
     * without touching any fragment.
     */
    private static Map<Integer, Class> fragmentClasses = new HashMap<Integer, Class>() {
        {
            put(1, MemoryCleanFragment.class);
        }
    };
    private Fragment currentFragment;
    /**
     * Weak references let fragments be collected once nothing else holds them; a cleared entry is
     * replaced the next time that tab is shown.
     */
    private Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

    private int containerId;
    private FragmentManager fragmentManager;
    private LaunchData launchData;
    private int currentTab = -1;

    private EventBatch eventDispatcher;

    /**
     * Field initialisers run before the constructor body, so profileSwitchListener is already set
     * when it is added here.
     */
    public ProfileFragmentManager() {
        eventDispatcher = new EventBatch();
        eventDispatcher.add(EventType.ON_PROFILE_SWITCH_MAIN, profileSwitchListener);
        eventDispatcher.add(EventType.ON_PROFILE_SWITCH_BOOST_RAM, profileSwitchListener);
        eventDispatcher.add(EventType.ON_PROFILE_SWITCH_CLEAN_JUNK_FILE, profileSwitchListener);
    }

    private EventListener profileSwitchListener = (type, data) -> {
        switch (type) {
            case ON_PROFILE_SWITCH_MAIN:
                showProfile(1);
                break;
            case ON_PROFILE_SWITCH_BOOST_RAM:
                showProfile(2);
                break;
            case ON_PROFILE_SWITCH_CLEAN_JUNK_FILE:
                showProfile(3);
                break;
            default:
                break;
        }
    };

    /**
     * currentTab is updated synchronously, before the posted task runs, so repeated events for the
     * same tab return at once even if that tab's class lookup later finds nothing.
     */
    private synchronized void showProfile(int tabId) {
        if (tabId == currentTab) {
            return;
        }
        currentTab = tabId;
        MainThread.post(() -> {
            Class profileClass = fragmentClasses.get(tabId);
            if (profileClass == null) {
                return;
            }

            if (profileClass.isInstance(currentFragment)) {
                return;
            }

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim_fragment_alpha_in, R.anim_fragment_alpha_out);
            Fragment fragment = null;
            WeakReference<Fragment> fragmentWeakReference = fragmentCache.get(tabId);
            if (fragmentWeakReference != null) {
                fragment = fragmentWeakReference.get();
            }

            if (currentFragment != null) {
                ft.hide(currentFragment);
                currentFragment.setUserVisibleHint(false);
            }

            if (fragment == null) {
                try {
                    fragment = (Fragment) profileClass.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            if (fragment == null) {
                return;
            }

            applyLaunchData(fragment);

            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                // A fragment that is not added is first removed in a separate commit, and any
                // failure there is only logged. It is then added to the container, and if add
                // throws IllegalStateException it is shown instead.
                try {
                    FragmentTransaction ft1 = fragmentManager.beginTransaction();
                    ft1.remove(fragment);
                    ft1.commit();
                } catch (Exception e) {
                    Log.debug("ProfileFragmentManager", e.toString());
                }
                try {
                    ft.add(containerId, fragment);
                } catch (IllegalStateException e) {
                    ft.show(fragment);
                }
            }

            ft.commitAllowingStateLoss();
            currentFragment = fragment;
            currentFragment.setUserVisibleHint(true);

            // put in cache
            if (fragmentWeakReference == null || fragmentWeakReference.get() == null) {
                fragmentCache.put(tabId, new WeakReference<>(fragment));
            }
        });
    }

    /**
     * The posted showProfile task dereferences fragmentManager, so the container and manager are
     * stored before showProfile(1) is called.
     */
    public void setup(int containerId, FragmentManager manager) {
        this.containerId = containerId;
        fragmentManager = manager;
        showProfile(1);
    }

    public void destroy() {
        eventDispatcher.flush();
        fragmentCache.clear();
    }

    /**
     * The arguments are replaced only while the fragment's state is unsaved. When the fragment
     * already had a bundle, putSerializable still writes into that same bundle in either case.
     */
    private void applyLaunchData(Fragment fragment) {
        if (launchData != null && fragment != null) {
            Bundle bundle = fragment.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putSerializable("LaunchData", launchData);
            if (!fragment.isStateSaved()) {
                fragment.setArguments(bundle);
            }
        }
    }

    /**
     * A null launchData is stored but not pushed to cached fragments or broadcast; a non-null one
     * is also posted as ON_PROFILE_GAME_INFO_CHANGE.
     */
    public void setLaunchData(LaunchData launchData) {
        this.launchData = launchData;
        if (launchData != null) {
            for (WeakReference<Fragment> fragmentWeakReference : fragmentCache.values()) {
                if (fragmentWeakReference != null) {
                    Fragment fragment = fragmentWeakReference.get();
                    if (fragment != null) {
                        applyLaunchData(fragment);
                    }
                }
            }
            EventCenter.getInstance().post(EventType.ON_PROFILE_GAME_INFO_CHANGE, launchData);
        }
    }

}
