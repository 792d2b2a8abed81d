/*
 * Shows the report reasons as a list in which each row can be ticked or unticked, and keeps the
 * ticked reason ids in one set. Every toggle updates a LiveData shared with the activity, so the
 * submit button is enabled only while at least one reason is ticked. Reason id 999 additionally
 * opens a text field, whose latest text is kept adapter-wide. createComplain turns the current set
 * and text into the object that is submitted.
 */
package com.draretix.video.feed.complain;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.R;
import com.draretix.video.data.Complain;
import com.draretix.video.data.ReportReason;
import com.draretix.video.databinding.ItemComplainBinding;
import com.draretix.video.util.KeyBordUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ComplainAdapter extends RecyclerView.Adapter<ComplainAdapter.ViewHolder> {

    private List<ReportReason> reasons;
    /**
     * A set, so ticking the same reason twice cannot add a duplicate id.
     */
    private HashSet<Integer> selectedIds;
    private MutableLiveData<Boolean> canSubmit;

    /**
     * Written only by the text watcher on the reason-999 row; it is null until that text first
     * changes.
     */
    private String reportText;

    ComplainAdapter(List<ReportReason> reasons, MutableLiveData<Boolean> canSubmit) {
        this.reasons = reasons;
        selectedIds = new HashSet<>();
        this.canSubmit = canSubmit;
    }

    /**
     * Returns an empty string rather than null if nothing has been typed yet.
     */
    private String getReportText() {
        if (reportText == null) {
            reportText = "";
        }
        return reportText;
    }

    Complain createComplain() {
        Complain complain = new Complain();
        complain.report_ids = new ArrayList<>(selectedIds);
        // The typed text is sent only while reason 999 is ticked; text typed and then unticked is
        // dropped. The id list order follows HashSet iteration, not list order.
        complain.report_text = selectedIds.contains(999) ? getReportText() : "";
        return complain;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemComplainBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_complain, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(reasons.get(position));
    }

    /**
     * Example: ticking reason 3 and then 999 gives a set size of 2, so the value is true;
     * unticking both brings the size to 0, so the value is false.
     */
    private void setReportSelected(int position, boolean selected) {
        if (selected) {
            selectedIds.add(reasons.get(position).id);
        } else {
            selectedIds.remove(reasons.get(position).id);
        }
        canSubmit.setValue(selectedIds.size() != 0);
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ItemComplainBinding binding;
        private TextWatcher textWatcher;

        public ViewHolder(ItemComplainBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @SuppressLint("ClickableViewAccessibility")
        public void bind(ReportReason reportReason) {
            // The position is captured once at bind time and then reused by the click listener
            // below.
            final int position = getAdapterPosition();
            binding.setReport(reportReason);
            // The arrow's visibility doubles as the row's selection state, and the click handler
            // reads it back to decide whether to tick or untick.
            binding.arrow.setVisibility(selectedIds.contains(reportReason.id) ? View.VISIBLE : View.GONE);
            binding.edit.setVisibility(reportReason.id == 999 && selectedIds.contains(reportReason.id) ? View.VISIBLE : View.GONE);
            // reason 999 carries a free text input
            if (reportReason.id == 999) {
                binding.check.setVisibility(View.VISIBLE);
                // The row indicator points right while the row is collapsed and down while it is
                // ticked.
                binding.check.setBackgroundResource(binding.arrow.getVisibility() == View.GONE ? R.drawable.arrow_small_right : R.drawable.arrow_small_down);
                binding.edit.setOnTouchListener((v, event) -> {

                    // This stops the list from taking over touch gestures while a finger is on the
                    // text field, so the field itself can scroll. Returning false lets the
                    // EditText still handle the event.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (MotionEvent.ACTION_UP == event.getAction()) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                });
                // The previous watcher is removed first, so a recycled holder does not pile up
                // several watchers on the same field.
                binding.edit.removeTextChangedListener(textWatcher);
                textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        reportText = s.toString();
                    }
                };
                binding.edit.addTextChangedListener(textWatcher);
            } else {
                binding.check.setVisibility(View.GONE);
            }
            // Each click flips the row between ticked and unticked, and the same branch also sets
            // the visibility of the arrow, the text field and the indicator.
            binding.getRoot().setOnClickListener(v -> {
                if (binding.arrow.getVisibility() == View.GONE) {
                    setReportSelected(position, true);
                    binding.arrow.setVisibility(View.VISIBLE);
                    if (reportReason.id == 999) {
                        binding.edit.setVisibility(View.VISIBLE);
                        binding.check.setVisibility(View.VISIBLE);
                        binding.check.setBackgroundResource(R.drawable.arrow_small_down);
                        KeyBordUtils.showKeyboard(binding.edit);
                    } else {
                        binding.edit.setVisibility(View.GONE);
                    }
                } else {
                    setReportSelected(position, false);
                    binding.arrow.setVisibility(View.GONE);
                    if (reportReason.id == 999) {
                        binding.edit.setVisibility(View.GONE);
                        binding.check.setVisibility(View.VISIBLE);
                        binding.check.setBackgroundResource(R.drawable.arrow_small_right);
                    } else {
                        binding.check.setVisibility(View.GONE);
                    }
                }
            });
            // Applies the new report binding at once, so the row shows the right content before it
            // is laid out.
            binding.executePendingBindings();
        }
    }
}
