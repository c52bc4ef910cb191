/*
 * Supplies RecyclerView cells for a fixed array of eight crop ratios, each cell a single TextView.
 * The only state that changes is the index of the highlighted ratio. A click moves that index,
 * asks the list to rebind the old and new cells so exactly one shows the selected colour, and then
 * reports the ratio to the listener if one has been set.
 */
package com.zentezo.beauty.crop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jkygames.camb620selfie.photoeditor.R;
import com.steelkiwi.cropiwa.AspectRatio;

/**
 * Horizontal list of crop ratios. 10:10 is the marker for free cropping and comes first, selected,
 * since the crop screen starts in free mode. A tap selects the ratio and reports it.
 */
public class AspectRatioPreviewAdapter extends RecyclerView.Adapter<AspectRatioPreviewAdapter.ViewHolder> {
    private final AspectRatio[] ratios = {
            new AspectRatio(10, 10),
            new AspectRatio(1, 1),
            new AspectRatio(4, 3),
            new AspectRatio(3, 4),
            new AspectRatio(3, 2),
            new AspectRatio(2, 3),
            new AspectRatio(16, 9),
            new AspectRatio(9, 16)
    };
    /**
     * Index into ratios of the highlighted cell; it starts at 0 so the free entry is marked before
     * any tap.
     */
    private int selectedPosition = 0;
    /**
     * May stay null; taps then still move the highlight but report nothing.
     */
    private OnNewSelectedListener listener;

    public interface OnNewSelectedListener {
        void onNewAspectRatioSelected(AspectRatio ratio);
    }

    public void setListener(OnNewSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires item_aspect_ratio to have a TextView as its root view.
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aspect_ratio, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AspectRatio ratio = this.ratios[position];
        // Only the exact pair 10,10 is labelled "Free"; the 1:1 entry at index 1 has the same
        // shape but is labelled "1:1".
        if (ratio.getWidth() == 10 && ratio.getHeight() == 10) {
            holder.txtRatio.setText("Free");
        } else {
            holder.txtRatio.setText(ratio.getWidth() + ":" + ratio.getHeight());
        }
        // The colour is set on every bind, so a recycled holder never keeps the highlight of the
        // row it showed before.
        holder.txtRatio.setBackgroundColor(holder.txtRatio.getResources().getColor(
                position == this.selectedPosition ? R.color.button_selected : R.color.button_normal));
        holder.txtRatio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old index is saved before it is overwritten so both cells can be rebound;
                // tapping the selected cell rebinds that one cell twice and reports its ratio
                // again.
                int previous = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(previous);
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onNewAspectRatioSelected(ratios[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.ratios.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtRatio;

        ViewHolder(TextView itemView) {
            super(itemView);
            this.txtRatio = itemView;
        }
    }
}
