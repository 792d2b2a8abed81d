/*
 * Animates a follow button between its follow and followed looks in two phases, then tells a
 * caller-supplied listener that the sequence ended. setFollowed swaps the two images' drawables at
 * once, and each animate method calls it from its first phase's end callback, while the images are
 * hidden or turned. The running AnimatorSet is kept as the view's tag, and both animate methods
 * check it so that a request arriving while one plays is dropped.
 */
package com.draretix.video.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draretix.video.R;
import com.draretix.video.databinding.ViewVideoFollowBinding;

public class VideoFollowView extends ConstraintLayout {
    private ViewVideoFollowBinding binding;

    /**
     * Last value given to setFollowed; the animate methods check it to skip work when the view is
     * already in the requested state.
     */
    private boolean followed;

    public VideoFollowView(Context context) {
        this(context, null);
    }

    public VideoFollowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        binding = ViewVideoFollowBinding.inflate(LayoutInflater.from(context), this, true);
        setClipToPadding(false);
        setClipChildren(false);
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
        if (followed) {
            binding.followImage.setImageResource(R.drawable.video_followed_bg);
            binding.followedImage.setImageResource(R.drawable.video_followed);
        } else {
            binding.followImage.setImageResource(R.drawable.video_follow_bg);
            binding.followedImage.setImageResource(R.drawable.video_follow);
        }
    }

    public void animateFollow(@NonNull Animator.AnimatorListener listener) {
        // Already followed: nothing animates, but the listener is still told the animation ended,
        // with a null Animator argument.
        if (followed) {
            listener.onAnimationEnd(null);
            return;
        }
        // The tag must be null or an AnimatorSet for this cast; while that set runs, the request
        // is dropped and the listener is not called.
        if (getTag() != null && ((AnimatorSet) getTag()).isRunning()) {
            return;
        }
        // Phase one, 300 ms: the background fades out while the icon turns a quarter turn.
        ObjectAnimator followAnim = ObjectAnimator.ofFloat(binding.followImage, "alpha", 1f, 0f);
        ObjectAnimator followedAnim = ObjectAnimator.ofFloat(binding.followedImage, "rotation", 0f, 90f);
        AnimatorSet ani1 = new AnimatorSet();
        ani1.playTogether(followAnim, followedAnim);
        ani1.setDuration(300);
        // At the end of phase one the drawables switch to the followed pair and the icon's
        // 90-degree rotation is undone, so the new icon appears upright.
        ani1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setFollowed(true);
                binding.followedImage.setRotation(0f);
            }
        });
        // Phase two, 150 ms: only the background fades back in, since the icon's alpha was never
        // changed; the whole run lasts 300 + 150 = 450 ms.
        ObjectAnimator followedShowAnim = ObjectAnimator.ofFloat(binding.followImage, "alpha", 0f, 1f);
        AnimatorSet ani2 = new AnimatorSet();
        ani2.setDuration(150);
        ani2.play(followedShowAnim);

        AnimatorSet lastSet = new AnimatorSet();
        lastSet.playSequentially(ani1, ani2);
        // Fires only after both phases, passing lastSet as the Animator.
        lastSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                listener.onAnimationEnd(animation);
            }
        });
        setTag(lastSet);
        lastSet.start();
    }

    public void animateUnfollow(@NonNull Animator.AnimatorListener listener) {
        if (!followed) {
            listener.onAnimationEnd(null);
            return;
        }
        if (getTag() != null && ((AnimatorSet) getTag()).isRunning()) {
            return;
        }
        ObjectAnimator followAnim = ObjectAnimator.ofFloat(binding.followImage, "alpha", 1f, 0f);
        ObjectAnimator followedAnim = ObjectAnimator.ofFloat(binding.followedImage, "alpha", 1f, 0f);
        AnimatorSet ani1 = new AnimatorSet();
        ani1.playTogether(followAnim, followedAnim);
        ani1.setDuration(300);
        ani1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Zeroing the scales while both images are fully faded makes them start phase two
                // from nothing, matching the scale animators' start value of 0.
                binding.followImage.setScaleX(0);
                binding.followImage.setScaleY(0);
                binding.followedImage.setScaleX(0);
                binding.followedImage.setScaleY(0);
                setFollowed(false);
            }
        });

        ObjectAnimator followShowScaleXAnim = ObjectAnimator.ofFloat(binding.followImage, "scaleX", 0, 1);
        ObjectAnimator followShowScaleYAnim = ObjectAnimator.ofFloat(binding.followImage, "scaleY", 0, 1);
        ObjectAnimator followedShowScaleXAnim = ObjectAnimator.ofFloat(binding.followedImage, "scaleX", 0, 1);
        ObjectAnimator followedShowScaleYAnim = ObjectAnimator.ofFloat(binding.followedImage, "scaleY", 0, 1);
        ObjectAnimator followShowAlphaAnim = ObjectAnimator.ofFloat(binding.followImage, "alpha", 0, 1);
        ObjectAnimator followedShowAlphaAnim = ObjectAnimator.ofFloat(binding.followedImage, "alpha", 0, 1);
        AnimatorSet ani2 = new AnimatorSet();
        ani2.setDuration(150);
        ani2.playTogether(followShowScaleXAnim, followShowScaleYAnim, followedShowScaleXAnim, followedShowScaleYAnim, followShowAlphaAnim, followedShowAlphaAnim);

        AnimatorSet lastSet = new AnimatorSet();
        lastSet.playSequentially(ani1, ani2);
        lastSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                listener.onAnimationEnd(animation);
            }
        });
        // An AnimatorSet's interpolator is applied to its child animations, so both phases
        // overshoot; in phase two the images briefly grow past full size before settling at 1.
        lastSet.setInterpolator(new OvershootInterpolator());
        setTag(lastSet);
        lastSet.start();
    }
}
