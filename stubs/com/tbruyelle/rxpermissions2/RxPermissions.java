/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry here serves. It asks
 * the platform for runtime permissions through a headless fragment and emits one Permission per
 * name, granted ones at once and the others when the system answers, or one for them all.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {
    private static final String TAG = "RxPermissionsRequester";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    answers.add(Observable.just(new Permission(permission, true, false)));
                } else {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                answers.add(requester().request(missing.toArray(new String[0])));
            }
            // Granted names come first, asked ones after; the library keeps the order given.
            return Observable.concat(answers);
        });
    }

    /**
     * One Permission for all the names: granted when every one is, and asking again may help when
     * any denied one may be asked again.
     */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEach(permissions).toList().toObservable().map(answers -> {
            boolean granted = true;
            boolean shouldShowRationale = false;
            for (Permission answer : answers) {
                granted &= answer.granted;
                shouldShowRationale |= answer.shouldShowRationale;
            }
            return new Permission(String.join(", ", permissions), granted, shouldShowRationale);
        });
    }

    private RequesterFragment requester() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RequesterFragment fragment = (RequesterFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequesterFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * Receives the system's answer to requestPermissions.
     */
    public static class RequesterFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private ReplaySubject<Permission> answers;

        Observable<Permission> request(String[] permissions) {
            // A new request replaces the subject, so one still unanswered never completes; the
            // library keeps a subject per name.
            answers = ReplaySubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            return answers;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || answers == null) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                answers.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            answers.onComplete();
        }
    }
}
