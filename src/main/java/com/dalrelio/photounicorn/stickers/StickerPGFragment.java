/*
 * Shows one sticker category as a grid and reports a tapped sticker to the hosting activity.
 * newInstance stores the 1-based category number and sticker count as arguments. onCreate reads
 * them and picks the column count. onCreateView loads every sticker of the category through
 * Common.decodeSampledBitmap into StickerPGFragmentAdapter. A tap reloads that sticker from assets
 * with a plain decode and passes it to the StickerClickListener captured in onAttach.
 */
package com.dalrelio.photounicorn.stickers;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrelio.photounicorn.R;
import com.dalrelio.photounicorn.utils.Common;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerPGFragment extends Fragment {
    public static final String STICKER_CATEGORIES = "STICKER_CATEGORIES";
    public static final String STICKER_COUNT = "STICKER_COUNT";

    private int categories;
    private int stickersCount;

    private GridLayoutManager gridLayoutManager;
    private int spanCount = 3;

    private StickerClickListener stickerClickListener;

    /**
     * The host activity must implement StickerClickListener; otherwise attaching fails with a
     * ClassCastException that names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            stickerClickListener = (StickerClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement StickerClickListener");
        }

    }

    /**
     * The values go into the arguments bundle rather than fields, so a fragment recreated by the
     * system still gets them.
     */
    public static StickerPGFragment newInstance(int categories, int stickersCount) {
        Bundle args = new Bundle();
        args.putInt(STICKER_CATEGORIES, categories);
        args.putInt(STICKER_COUNT, stickersCount);
        StickerPGFragment fragment = new StickerPGFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, categories and stickersCount stay 0, so the grid is empty and
        // spanCount keeps its default of 3.
        if (getArguments() != null) {
            categories = getArguments().getInt(STICKER_CATEGORIES);
            stickersCount = getArguments().getInt(STICKER_COUNT);

            // Category 3 gets four columns; every other category gets three.
            if (categories == 3) {
                spanCount = 4;
            } else {
                spanCount = 3;
            }
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bottom_sticker_emoji_dialog, container, false);
        RecyclerView rvStickersList = v.findViewById(R.id.rvEmoji);

        // spanCount has already been set by onCreate, which runs before this method.
        gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        rvStickersList.setLayoutManager(gridLayoutManager);

        StickerPGFragmentAdapter emAdapter = new StickerPGFragmentAdapter(initStickerList());
        rvStickersList.setAdapter(emAdapter);
        return v;
    }

    /**
     * Asset files are numbered from 1 to stickersCount; for category 3 and i = 5 the path is
     * stickers/c_3/5.png. Every bitmap is decoded before the grid is shown.
     */
    private List<Bitmap> initStickerList() {
        List<Bitmap> stickerList = new ArrayList<>();
        for (int i = 1; i <= stickersCount; i++) {
            stickerList.add(getBitmapFromAssetScale(getContext(), "stickers/c_" + categories + "/" + String.valueOf(i) + ".png"));
        }
        return stickerList;
    }

    /**
     * A failed open returns null, which lands in the list and shows as an empty cell.
     */
    private Bitmap getBitmapFromAssetScale(Context context, String path) {
        AssetManager am = context.getAssets();
        try (InputStream is = am.open(path)) {
            return Common.decodeSampledBitmap(is);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getBitmapFromAssetScale, but decodes with BitmapFactory directly; used for
     * the tapped sticker.
     */
    private Bitmap getBitmapFromAsset(Context context, String path) {
        AssetManager am = context.getAssets();
        try (InputStream is = am.open(path)) {
            return BitmapFactory.decodeStream(is);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * A non-static inner class, so cell taps can reach the fragment's listener, its category and
     * its asset helpers.
     */
    public class StickerPGFragmentAdapter extends RecyclerView.Adapter<StickerPGFragmentAdapter.ViewHolder> {

        List<Bitmap> stickerList;

        public StickerPGFragmentAdapter(List<Bitmap> stickerList) {
            this.stickerList = stickerList;
        }

        @Override
        public StickerPGFragmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.row_sticker, parent, false);

            return new StickerPGFragmentAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(StickerPGFragmentAdapter.ViewHolder holder, int position) {

            holder.imgSticker.setImageBitmap(stickerList.get(position));
        }

        @Override
        public int getItemCount() {
            return stickerList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgSticker;

            ViewHolder(View itemView) {
                super(itemView);
                imgSticker = itemView.findViewById(R.id.imgSticker);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stickerClickListener!=null) {
                            // Reload the sticker at full size rather than the scaled preview
                            int pos = getLayoutPosition()+1;
                            // Layout positions start at 0 and files at 1, so the cell at position
                            // 4 loads 5.png.
                            stickerClickListener.onStickerClick(getBitmapFromAsset(getContext(), "stickers/c_" + categories + "/" + String.valueOf(pos) + ".png"));
                        }
                    }
                });

            }
        }
    }
}
