package com.draretix.video;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.draretix.video.databinding.ActivityCommentBinding;
import com.draretix.video.feed.CommentActivityLaunchParam;
import com.draretix.video.feed.comment.CommentFragment;

/**
 * Hosts the comment sheet of one video in R.id.root_layout. It is started for request code 1001
 * and always answers RESULT_OK, so the caller shows its panel again once the sheet is closed.
 */
public class CommentActivity extends AppCompatActivity {
    private ActivityCommentBinding binding;

    public static void launch(Fragment fragment, CommentActivityLaunchParam param) {
        Intent intent = new Intent(fragment.getContext(), CommentActivity.class);
        intent.putExtra("KEY_PARAM", param);
        fragment.startActivityForResult(intent, 1001);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_comment);
        setResult(RESULT_OK);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            CommentActivityLaunchParam param = getIntent().getParcelableExtra("KEY_PARAM");
            getSupportFragmentManager().beginTransaction()
                    .add(binding.rootLayout.getId(), CommentFragment.newInstance(param))
                    .commit();
        }
    }
}
