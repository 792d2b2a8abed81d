package com.draretix.video;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.draretix.video.feed.DrawerFeedFragment;
import com.draretix.video.guide.GuideFragment;
import com.draretix.video.http.Configurations;
import com.draretix.video.login.ui.PrivacyAgreementDialogFragment;
import com.draretix.video.selfcheck.VersionCheckManager;
import com.draretix.video.statistics.Statistic;
import com.draretix.video.util.ThreadUtils;
import com.tencent.tauth.Tencent;

/**
 * The launcher and root of the task: hosts the drawer feed with the guide overlay above it. On a
 * first launch it shows the privacy agreement until it is accepted.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG_DRAWER_FEED = "DrawerFeedFragment";
    private static final String TAG_GUIDE = "GuideFragment";

    private DrawerFeedFragment drawerFeedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager manager = getSupportFragmentManager();
        drawerFeedFragment = (DrawerFeedFragment) manager.findFragmentByTag(TAG_DRAWER_FEED);
        if (drawerFeedFragment == null) {
            drawerFeedFragment = new DrawerFeedFragment();
            manager.beginTransaction()
                    .add(android.R.id.content, drawerFeedFragment, TAG_DRAWER_FEED)
                    .add(android.R.id.content, new GuideFragment(), TAG_GUIDE)
                    .commit();
        }
        reportOpen(getIntent());
        // Configurations reads the stored agreement on its single-thread executor, so the check
        // queued behind it sees the stored value.
        ThreadUtils.getSingleThreadExecutor().execute(() -> runOnUiThread(this::checkPrivacyAgreement));
        VersionCheckManager.getInstance().startCheck(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        reportOpen(intent);
    }

    /**
     * The launch source: the "action" extra (12 after a restart by RestartManager) or the intent's
     * action.
     */
    private void reportOpen(Intent intent) {
        Statistic.reportOpen(intent.hasExtra("action")
                ? String.valueOf(intent.getIntExtra("action", 0)) : intent.getAction());
    }

    private void checkPrivacyAgreement() {
        if (!isFinishing() && Configurations.getInstance().getPrivacyAgree() == 0) {
            PrivacyAgreementDialogFragment.show(getSupportFragmentManager());
        }
    }

    public DrawerFeedFragment getDrawerFeedFragment() {
        return drawerFeedFragment;
    }

    @Override
    public void onBackPressed() {
        if (drawerFeedFragment != null && drawerFeedFragment.closeDrawerIfOpen()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }

    @Override
    protected void onDestroy() {
        VersionCheckManager.getInstance().stopCheck();
        super.onDestroy();
    }
}
