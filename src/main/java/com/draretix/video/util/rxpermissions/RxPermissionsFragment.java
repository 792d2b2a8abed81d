package com.draretix.video.util.rxpermissions;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

/**
 * Headless fragment that asks the platform for permissions and hands each result to the subject
 * waiting for that permission.
 */
public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;

    private final Map<String, PublishSubject<Permission>> subjects = new LinkedHashMap<>();

    public RxPermissionsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across configuration changes, so a pending result still reaches its subscriber.
        setRetainInstance(true);
    }

    /**
     * Returns the subject for a permission already being asked for, or a new one together with
     * adding the permission to toRequest.
     */
    PublishSubject<Permission> subjectFor(String permission, List<String> toRequest) {
        PublishSubject<Permission> subject = subjects.get(permission);
        if (subject == null) {
            subject = PublishSubject.create();
            subjects.put(permission, subject);
            toRequest.add(permission);
        }
        return subject;
    }

    void request(List<String> permissions) {
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> answered = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            answered.add(permissions[i]);
            PublishSubject<Permission> subject = subjects.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(granted,
                    !granted && shouldShowRequestPermissionRationale(permissions[i])));
            subject.onComplete();
        }
        // An interrupted request comes back with empty arrays: its permissions count as denied.
        if (answered.isEmpty()) {
            for (Map.Entry<String, PublishSubject<Permission>> entry : new LinkedHashMap<>(subjects).entrySet()) {
                subjects.remove(entry.getKey());
                entry.getValue().onNext(new Permission(false, false));
                entry.getValue().onComplete();
            }
        }
    }
}
