/*
 * Runs the photo editor screen: a PhotoEditor built over the layout's PhotoEditorView receives
 * every edit, starting from an asset image named by the "CustomGImage" intent extra. Toolbar
 * handlers and the sticker pager feed stickers, text, a frame, rotations, flips and color filters
 * into that one editor. Picking a photo and saving both pass a storage permission check first;
 * when the check fails, onRequestPermissionsResult resumes the same action once FileUtil's
 * matching request code comes back granted. Saving goes through RewardedSave, which holds this
 * activity as its RewardedListener, and the write itself happens in saveImageRewarded, which
 * flattens overlays into the editor's bitmap and stores it as a JPEG.
 */
package com.dalrelio.photounicorn;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.calnoto.photoeditor.ColorFilterEnum;
import com.calnoto.photoeditor.PhotoEditor;
import com.calnoto.photoeditor.PhotoEditorView;
import com.calnoto.photoeditor.TextStickerData;
import com.calnoto.photoeditor.TransformEnum;
import com.calnoto.stickerlib.OnTextClickListener;
import com.calnoto.stickerlib.TextEditorDialogFragment;
import com.calnoto.stickerlib.TextSticker;
import com.dalrelio.photounicorn.rewarded.RewardedListener;
import com.dalrelio.photounicorn.rewarded.RewardedSave;
import com.dalrelio.photounicorn.stickers.StickerClickListener;
import com.dalrelio.photounicorn.stickers.StickerPGAdapter;
import com.dalrelio.photounicorn.utils.Common;
import com.dalrelio.photounicorn.utils.FileUtil;
import com.dalrelio.photounicorn.utils.InterstitialManager;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The editor screen: the photo from the gallery or the device, with stickers, text, a frame,
 * transforms and filters, saved as a JPEG.
 */
public class MainActivity extends AppCompatActivity implements StickerClickListener, RewardedListener, OnTextClickListener {

    /**
     * Request code for the gallery pick; onActivityResult ignores results carrying any other code.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * Both text dialogs, for new text and for editing, get the same font and color counts, so they
     * offer identical choices.
     */
    private static final int COUNT_FONTS = 3;
    private static final int COUNT_COLORS = 14;

    private PhotoEditorView photoEditorView;
    private PhotoEditor photoEditor;
    private RewardedSave rewardedSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        photoEditorView = findViewById(R.id.photoEditorView);
        // Ties the editor to photoEditorView; every later photoEditor call changes what that view
        // shows.
        photoEditor = new PhotoEditor.Builder(this, photoEditorView).build();
        // Tapping a text sticker calls back onTextClick below, which opens the editing dialog.
        photoEditor.setOnTextStickerListener(this);
        // A touch on the photo that no sticker takes clears the current sticker selection.
        photoEditor.setUnselectedAllStickersOnBackTouch(true);
        photoEditorView.setImageBitmap(Common.loadBitmapImageFromAsset(this, getIntent().getStringExtra("CustomGImage")));

        initStickerPanel();
        initColorBars();

        rewardedSave = new RewardedSave(this, this);
        InterstitialManager.getInstance(getApplicationContext()).showInterstitial(this);
    }

    private void initStickerPanel() {
        ViewPager viewPager = findViewById(R.id.viewPager);
        final TabLayout tabLayout = findViewById(R.id.tabLayout);
        final StickerPGAdapter stickerPGAdapter = new StickerPGAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(stickerPGAdapter);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Replaces each tab's default label with the adapter's own view; this must run after
            // setupWithViewPager, which creates the tabs.
            tabLayout.getTabAt(i).setCustomView(stickerPGAdapter.getTabView(i));
        }
        // The listener is added afterwards and gets no call for the tab that starts selected, so
        // tab 0 gets its selected look here.
        stickerPGAdapter.SetOnSelectView(tabLayout, 0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                stickerPGAdapter.SetOnSelectView(tabLayout, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                stickerPGAdapter.SetUnSelectView(tabLayout, tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initColorBars() {
        final SeekBar brightnessBar = findViewById(R.id.brightnessBar);
        SeekBar saturationBar = findViewById(R.id.saturationBar);
        // One listener serves both bars and tells them apart by identity, which is why
        // brightnessBar is final.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar == brightnessBar) {
                    // Progress 100 is the neutral point: progress 150 gives an offset of +50,
                    // which lifts a pixel of (100,150,200) to (150,200,250). Each setColorFilter
                    // call replaces the previous filter instead of stacking, so moving one bar
                    // drops the other bar's effect.
                    photoEditor.setColorFilter(0, progress - 100, ColorFilterEnum.BRIGHTNESS);
                } else {
                    // Saturation is the progress as a fraction: 100 gives 1.0, and 0 gives 0.0,
                    // which turns the photo gray.
                    photoEditor.setColorFilter(progress / 100f, 0, ColorFilterEnum.SATURATION);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        brightnessBar.setOnSeekBarChangeListener(listener);
        saturationBar.setOnSeekBarChangeListener(listener);
    }

    public void onPhoto(View v) {
        // When this returns false, pickImage runs only later, from onRequestPermissionsResult
        // under the read request code.
        if (FileUtil.checkPermissionREAD_EXTERNAL_STORAGE(this)) {
            pickImage();
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    public void onStickers(View v) {
        View stickerPanel = findViewById(R.id.stickerPanel);
        stickerPanel.setVisibility(stickerPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void onText(View v) {
        // New text starts white; the sample string is what the font choices are shown with.
        TextEditorDialogFragment.show(this, Color.WHITE, COUNT_FONTS, COUNT_COLORS, getString(R.string.font_sample))
                .setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
                    @Override
                    public void onDone(TextStickerData textStickerData) {
                        photoEditor.addTextSticker(textStickerData);
                    }

                    @Override
                    public void onClose() {
                    }
                });
    }

    @Override
    public void onTextClick(final TextSticker textSticker) {
        // Opens the dialog prefilled with the sticker's current text, color and font, so editing
        // starts from what is shown.
        TextEditorDialogFragment.show(this, textSticker.getText(), textSticker.getTextColor(), textSticker.getFontName(),
                COUNT_FONTS, COUNT_COLORS, getString(R.string.font_sample))
                .setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
                    @Override
                    public void onDone(TextStickerData textStickerData) {
                        // The same sticker object is updated in place, then resized so its box
                        // fits the new text.
                        textSticker.setText(textStickerData.getInputText());
                        textSticker.setTextColor(textStickerData.getColorCode());
                        textSticker.setTypeface(textStickerData.getTypeFace());
                        textSticker.setFontName(textStickerData.getFontName());
                        textSticker.resizeText();
                        // replaceSticker keeps the sticker's center, scale and angle, so the
                        // edited text stays where it was.
                        photoEditor.replaceSticker(textSticker);
                    }

                    @Override
                    public void onClose() {
                    }
                });
    }

    public void onFrame(View v) {
        // The frame button toggles: it adds the fixed frame asset when no frame is shown and
        // removes the frame otherwise.
        if (photoEditorView.getFrameImageView().isEmpty()) {
            photoEditor.addFrame(Common.loadBitmapImageFromAsset(this, "frames/1.png"));
        } else {
            photoEditor.cleanFrameView();
        }
    }

    public void onRotateLeft(View v) {
        photoEditor.transformImage(TransformEnum.ROTATE_LEFT);
    }

    public void onRotateRight(View v) {
        photoEditor.transformImage(TransformEnum.ROTATE_RIGHT);
    }

    public void onFlipH(View v) {
        photoEditor.transformImage(TransformEnum.FLIP_HORIZONTAL);
    }

    public void onFlipV(View v) {
        photoEditor.transformImage(TransformEnum.FLIP_VERTICAL);
    }

    public void onSave(View v) {
        // As with onPhoto, a false result leaves the save to onRequestPermissionsResult under the
        // write request code.
        if (FileUtil.checkPermissionWRITE_EXTERNAL_STORAGE(this)) {
            rewardedSave.saveWithRewarded(this);
        }
    }

    @Override
    public void onStickerClick(Bitmap sticker) {
        // A null bitmap from the sticker panel is ignored.
        if (sticker != null) {
            photoEditor.addImageSticker(new BitmapDrawable(getResources(), sticker));
        }
    }

    @Override
    public void saveImageRewarded() {
        // Text stickers are merged into the photo bitmap before the sticker layer is cleared; the
        // frame branch then runs only while a frame is shown and ends with the frame view empty,
        // so after a save the screen shows no overlays.
        photoEditor.saveTextStickersToBitmap();
        photoEditor.removeAllStickers();
        if (!photoEditorView.getFrameImageView().isEmpty()) {
            photoEditor.saveStickersToBitmap();
            photoEditor.cleanFrameView();
        }

        // The message starts as the failure text and becomes the saved path only after compress
        // returns inside the try, so a null file or an IOException both end in the failure toast.
        File file = FileUtil.getNewFile(this, getString(R.string.app_name));
        String message = getString(R.string.save_failed);
        if (file != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 90; try-with-resources closes the stream whether or not compress
                // succeeds.
                photoEditor.getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
                message = getString(R.string.saved_to, file.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing Intent leaves the current photo
        // unchanged.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            Bitmap bitmap = Common.loadBitmapUriFromFile(this, data.getData());
            // An unreadable image also leaves the current photo in place.
            if (bitmap != null) {
                photoEditorView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as denied; only the
        // first permission's result is read.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == FileUtil.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            if (granted) {
                // Resumes the pick that onPhoto could not start.
                pickImage();
            } else {
                // Records the refusal in FileUtil; nothing is retried here.
                FileUtil.setPermissionReadDenied(true);
            }
        } else if (requestCode == FileUtil.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            if (granted) {
                // Resumes the save that onSave could not start.
                rewardedSave.saveWithRewarded(this);
            } else {
                FileUtil.setPermissionWriteDenied(true);
            }
        }
    }
}
