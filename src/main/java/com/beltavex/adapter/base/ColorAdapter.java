/*
 * Binds a palette's colour ints to inflated item views, painting each row's background with the
 * colour at its adapter position.
 */
package com.beltavex.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jkygames.camb620selfie.photoeditor.R;

/**
 * One colour swatch per palette entry. Taps are handled by RecyclerItemClickListener, and the
 * position is the palette index.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Kept as the caller's array, not copied, so changed entries show on the next bind.
     */
    private final int[] colors;

    public ColorAdapter(Context context, int[] colors, boolean flag) {
        this.inflater = LayoutInflater.from(context);
        this.colors = colors;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching to RecyclerView, which adds the view itself.
        return new ViewHolder(this.inflater.inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes colors directly; getItemCount keeps it below colors.length.
        holder.itemView.setBackgroundColor(this.colors[position]);
    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }

    /**
     * Holds only itemView, since binding just sets its background.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
