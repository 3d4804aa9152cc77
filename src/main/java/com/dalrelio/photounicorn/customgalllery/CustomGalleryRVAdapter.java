/*
 * Binds a list of bitmaps to gallery grid cells and forwards each cell tap, as its layout
 * position, to a CustomGalleryClickListener. The list is stored as passed and never modified here,
 * so the item count and bindings follow the caller's list.
 */
package com.dalrelio.photounicorn.customgalllery;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrelio.photounicorn.R;

import java.util.List;

public class CustomGalleryRVAdapter extends RecyclerView.Adapter<CustomGalleryRVAdapter.ViewHolder> {

    private List<Bitmap> horseList;
    private CustomGalleryClickListener customGalleryClickListener;

    CustomGalleryRVAdapter(CustomGalleryClickListener customGalleryClickListener, List<Bitmap> horseList) {
        this.customGalleryClickListener = customGalleryClickListener;
        this.horseList = horseList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.custom_gallery_item, parent, false);

        return new CustomGalleryRVAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position indexes straight into the list, and a null bitmap leaves the cell's ImageView
        // empty.
        holder.imgSticker.setImageBitmap(horseList.get(position));
    }

    @Override
    public int getItemCount() {
        return horseList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSticker;

        ViewHolder(View itemView) {
            super(itemView);
            // The click listener is attached once per holder rather than on every bind. It reads
            // the position when the tap happens, so a recycled holder reports the item it
            // currently shows.
            imgSticker = itemView.findViewById(R.id.imgSticker);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener, taps do nothing.
                    if (customGalleryClickListener != null) {
                        customGalleryClickListener.onCGImageClick(getLayoutPosition());
                    }
                }
            });

        }
    }
}
