/*
 * Requests runtime permissions and reports them as an Observable. Names already granted yield an
 * immediate granted result. The rest get a result from a headless fragment, found by tag or added
 * to the FragmentManager the first time one is needed. Those names are asked for in one request
 * call, and concat replays the results in the order the names were given.
 */
package com.draretix.video.util.rxpermissions;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.draretix.video.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Runtime permissions as an Observable: requestEach asks through a headless fragment added to the
 * given FragmentManager and emits one Permission per name, in the order given. Subscribe on the
 * main thread.
 */
public class RxPermissions {
    /**
     * Fragment tag, so later requests on the same FragmentManager reuse the existing fragment.
     */
    private static final String TAG = "RxPermissions";

    private final FragmentManager fragmentManager;

    public RxPermissions(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public RxPermissions(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    /**
     * True only when every permission given is granted.
     */
    public boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    private boolean isGranted(String permission) {
        // Before API 23 permissions are granted at install time, so this is always true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(Utils.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        // Deferred, so the check and the request happen at subscription time, and each new
        // subscription runs them again.
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                return requestNow(permissions);
            }
        });
    }

    private Observable<Permission> requestNow(String... permissions) {
        // One slot per name, in the given order, whatever kind of result fills it.
        List<Observable<Permission>> results = new ArrayList<>(permissions.length);
        List<String> toRequest = new ArrayList<>();
        RxPermissionsFragment fragment = null;
        for (String permission : permissions) {
            if (isGranted(permission)) {
                results.add(Observable.just(new Permission(true, false)));
                continue;
            }
            if (fragment == null) {
                // The fragment is only looked up or added once some name is still ungranted.
                fragment = getFragment();
            }
            // The fragment's observable for this name fills its slot; it may also put the name
            // into toRequest.
            results.add(fragment.subjectFor(permission, toRequest));
        }
        // Nothing is asked when toRequest is empty; otherwise every collected name goes out in a
        // single request call.
        if (!toRequest.isEmpty()) {
            fragment.request(toRequest);
        }
        // concat subscribes to the slots one after another, so the output stays in the input
        // order.
        return Observable.concat(results);
    }

    private RxPermissionsFragment getFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment instanceof RxPermissionsFragment) {
            return (RxPermissionsFragment) fragment;
        }
        RxPermissionsFragment permissionsFragment = new RxPermissionsFragment();
        fragmentManager.beginTransaction()
                .add(permissionsFragment, TAG)
                .commitNowAllowingStateLoss();
        return permissionsFragment;
    }
}
