// Stand-in for the RxPermissions library (not served): asks for permissions through the activity's
// own permission check and request (its ActivityResultRegistry) and answers on an RxJava 2
// Observable: true when every permission is granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {

    private static final AtomicInteger requests = new AtomicInteger();

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public RxPermissions(Fragment fragment) {
        this(fragment.requireActivity());
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        ReplaySubject<Boolean> answer = ReplaySubject.create();
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("rxpermissions-" + requests.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    answer.onNext(!result.isEmpty() && !result.containsValue(false));
                    answer.onComplete();
                    launcher[0].unregister();
                });
        // This stub launches the request as soon as request is called; the library only asks once
        // the Observable is subscribed to. The ReplaySubject keeps the answer for a later
        // subscriber.
        launcher[0].launch(permissions);
        return answer;
    }
}
