/*
 * Shows twelve bundled asset images in a two-column grid and, on a tap, opens MainActivity with
 * the tapped image's asset path. initHorseList decodes gallery/1.jpg through gallery/12.jpg into
 * bitmaps. initRVCustomGallery hands that list to CustomGalleryRVAdapter with this activity as the
 * click listener. onCGImageClick turns the zero-based grid position back into a file name.
 */
package com.dalrelio.photounicorn.customgalllery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrelio.photounicorn.MainActivity;
import com.dalrelio.photounicorn.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CustomGallery extends AppCompatActivity implements CustomGalleryClickListener {

    /**
     * Highest of the 1-based file numbers read from the gallery folder.
     */
    private static final int LIST_COUNT = 12;
    private static final String IMG_FOLDER = "gallery/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gallery);

        initHorseList();
        initRVCustomGallery();
    }

    /**
     * Opens each numbered file in turn. An IOException is printed and that file is skipped, so the
     * list can hold fewer than LIST_COUNT bitmaps. try-with-resources closes each stream once it
     * has been decoded.
     */
    private ArrayList<Bitmap> initHorseList() {
        ArrayList<Bitmap> cgList = new ArrayList<>();
        for (int i = 1; i <= LIST_COUNT; i++) {
            try (InputStream ims = getAssets().open(IMG_FOLDER + i + ".jpg")) {
                Bitmap bmp = BitmapFactory.decodeStream(ims);
                cgList.add(bmp);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        }
        return cgList;
    }

    private void initRVCustomGallery() {
        RecyclerView rvList = findViewById(R.id.rvCustomGallery);
        rvList.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvList.setLayoutManager(gridLayoutManager);

        // This activity is passed as the click listener, so taps come back to onCGImageClick.
        CustomGalleryRVAdapter cgAdapter = new CustomGalleryRVAdapter(CustomGallery.this, initHorseList());
        rvList.setAdapter(cgAdapter);
    }

    @Override
    public void onCGImageClick(int position) {
        Intent data = new Intent(CustomGallery.this, MainActivity.class);
        // Positions start at 0 and files at 1, so position 0 sends gallery/1.jpg and position 11
        // sends gallery/12.jpg under the extra key CustomGImage.
        data.putExtra("CustomGImage", IMG_FOLDER +String.valueOf(position+1)+".jpg");
        Log.i("click", IMG_FOLDER +String.valueOf(position+1)+".jpg");
        startActivity(data);
    }
}
