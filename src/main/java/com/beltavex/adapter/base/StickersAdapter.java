/*
 * Shows one thumbnail per drawable id: the array length is the item count, and binding sets the id
 * at a position on that holder's ImageView, so a recycled row always shows its current entry.
 */
package com.beltavex.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jkygames.camb620selfie.photoeditor.R;

/**
 * A strip of sticker thumbnails. Taps are handled by RecyclerItemClickListener, and the position
 * indexes the matching full-size sticker array.
 */
public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Kept as given, not copied.
     */
    private final int[] drawableIds;

    public StickersAdapter(Context context, int[] drawableIds, boolean flag) {
        this.inflater = LayoutInflater.from(context);
        this.drawableIds = drawableIds;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must itself be an ImageView, or this cast throws
        // ClassCastException.
        return new ViewHolder((ImageView) this.inflater.inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The order of this array must match the full-size sticker array that a tapped position
        // indexes.
        holder.imgSticker.setImageResource(this.drawableIds[position]);
    }

    @Override
    public int getItemCount() {
        return this.drawableIds.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgSticker;

        ViewHolder(ImageView itemView) {
            super(itemView);
            this.imgSticker = itemView;
        }
    }
}
