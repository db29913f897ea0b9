/*
 * Plain RecyclerView holder that only wraps the given item view, adding no fields.
 */
package com.lorverix.musicplayer.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
	public ItemViewHolder(View itemView) {
		super(itemView);
	}
}
