// Stand-in for RxPermissions 0.10 (not on Maven Central). On subscribe, permissions already granted
// are answered at once from the activity's permission state; the others are asked for through a
// headless fragment, and answered from the system's result. request gives one Boolean, true when
// all are granted; requestEach gives a Permission for each.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final String TAG = "RxPermissionsFragment";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().toObservable().map(list -> {
            for (Permission permission : list) {
                if (!permission.granted) {
                    return false;
                }
            }
            return true;
        });
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    emitter.onNext(new Permission(permission, true, false));
                } else {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emitter.onComplete();
            } else {
                RequestFragment fragment = new RequestFragment();
                fragment.emitter = emitter;
                FragmentManager manager = activity.getFragmentManager();
                manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
                fragment.requestPermissions(missing.toArray(new String[0]), 42);
            }
        });
    }

    /**
     * Receives the system's answer and removes itself.
     */
    public static class RequestFragment extends Fragment {
        ObservableEmitter<Permission> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                emitter.onNext(new Permission(permissions[i], granted,
                        !granted && getActivity().shouldShowRequestPermissionRationale(permissions[i])));
            }
            emitter.onComplete();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
