package com.draretix.video.feed.voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.draretix.video.R;
import com.draretix.video.data.FeedItem;
import com.draretix.video.databinding.ActivityVoicePanelBinding;
import com.draretix.video.feed.VoicePanelFragment;

/**
 * Hosts the voice panel of one video; the feed item goes to VoicePanelFragment under
 * "KEY_FEED_ITEM".
 */
public class VoicePanelActivity extends AppCompatActivity {
    private ActivityVoicePanelBinding binding;

    public static void start(Context context, FeedItem feedItem) {
        Intent intent = new Intent(context, VoicePanelActivity.class);
        intent.putExtra("KEY_FEED_ITEM", feedItem);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_voice_panel);
        // The layout's root has no id, so the panel goes into the content view beside it.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putParcelable("KEY_FEED_ITEM", getIntent().getParcelableExtra("KEY_FEED_ITEM"));
            VoicePanelFragment fragment = new VoicePanelFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }
}
