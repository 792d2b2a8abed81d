/*
 * Shows a three-part onboarding overlay whose state lives in an activity-scoped GuideViewModel,
 * shared with anything else in the activity that asks for it. Changes to the step mask or the
 * visible flag lead to refreshState, which shows the part for the lower of bits 1 and 2 still set,
 * else the third part, or removes the fragment once the mask is 0. A tap on the overlay hides the
 * first or second part without changing the mask, and in the third part completes step 4, whose
 * posted mask then reaches refreshState.
 */
package com.draretix.video.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.draretix.video.databinding.GuideFragBinding;

public class GuideFragment extends Fragment {
    GuideFragBinding binding;
    GuideViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = GuideFragBinding.inflate(getLayoutInflater(), container, false);
        viewModel = ViewModelProviders.of(requireActivity()).get(GuideViewModel.class);

        // The fragment is the lifecycle owner, so these observers are dropped when the fragment is
        // destroyed.
        viewModel.getStep().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(final Integer step) {
                refreshState();
            }
        });

        viewModel.getVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(final Boolean visible) {
                // Hiding only changes views; the step mask stays as it is, so a later true value
                // shows the same part again.
                if (!visible){
                    hideFirstStep();
                } else {
                    refreshState();
                }
            }
        });

        binding.guideRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // isStepOnePending is false while bit 1 is still set, which is when the first part
                // is on screen; the tap tests the same conditions in the same order as
                // refreshState.
                if (!viewModel.isStepOnePending()){
                    hideFirstStep();
                } else if (!viewModel.isStepTwoPending()){
                    hideSecondStep();
                } else {
                    viewModel.completeStep(4);
                }
            }
        });
        return binding.getRoot();
    }

    private void refreshState() {
        // With mask 6 (bit 1 clear, bit 2 set) this shows the second part; with mask 4 only the
        // third part remains.
        if (viewModel.isAllDone()){
            finishGuide();
        } else if (!viewModel.isStepOnePending()) {
            showFirstStep();
        } else if (!viewModel.isStepTwoPending()) {
            showSecondStep();
        } else  {
            showThirdStep();
        }
    }

    private void showFirstStep() {
        binding.guideRoot.setVisibility(View.VISIBLE);
        binding.slideUp.setVisibility(View.GONE);
        binding.guideRecordFunc.setVisibility(View.GONE);

        binding.slideLeft.setVisibility(View.VISIBLE);
        binding.guideLeftAnim.playAnimation();
    }

    private void showSecondStep() {
        binding.guideRoot.setVisibility(View.VISIBLE);
        binding.slideLeft.setVisibility(View.GONE);
        binding.guideRecordFunc.setVisibility(View.GONE);

        binding.slideUp.setVisibility(View.VISIBLE);
        binding.guideUpAnim.playAnimation();
    }

    private void showThirdStep() {
        binding.guideRoot.setVisibility(View.VISIBLE);
        binding.slideLeft.setVisibility(View.GONE);
        binding.slideUp.setVisibility(View.GONE);

        binding.guideRecordFunc.setVisibility(View.VISIBLE);
        binding.guideRecordFuncAnim.playAnimation();
    }

    private void hideFirstStep() {
        binding.guideLeftAnim.cancelAnimation();
        binding.slideLeft.setVisibility(View.GONE);
        binding.guideRoot.setVisibility(View.GONE);
    }

    private void hideSecondStep() {
        binding.guideUpAnim.cancelAnimation();
        binding.slideUp.setVisibility(View.GONE);
        binding.guideRoot.setVisibility(View.GONE);
    }

    private void finishGuide() {
        binding.guideUpAnim.cancelAnimation();
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
