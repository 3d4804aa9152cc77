/*
 * Shows a full-screen dialog where the user types sticker text and picks its color and font, then
 * hands the result back through the TextEditor callback. A static show call packs the starting
 * text, color, font name, list sizes and font list title into the fragment arguments, and
 * onViewCreated reads them back, loads the font from assets and wires two horizontal pickers.
 * Picker clicks update the shared color, typeface and font-name fields and restyle the edit box at
 * once. onStart sizes the window, keeps the keyboard up and sets the backdrop. The done and close
 * buttons dismiss the dialog and report only to a listener set through setOnTextEditorListener.
 */
package com.calnoto.stickerlib;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.R;
import com.calnoto.photoeditor.TextStickerData;

public class TextEditorDialogFragment extends DialogFragment {
    /**
     * Tag under which show registers the fragment with the activity's fragment manager.
     */
    private static final String TAG = TextEditorDialogFragment.class.getSimpleName();
    /**
     * Argument keys; show writes each one and onViewCreated reads each back under the same key.
     */
    private static final String EXTRA_INPUT_TEXT = "extra_input_text";
    private static final String EXTRA_COLOR_CODE = "extra_color_code";
    private static final String EXTRA_INPUT_TYPEFACE = "extra_input_typeface";
    private static final String COUNT_FONTS = "count_fonts";
    private static final String COUNT_COLORS = "count_colors";
    private static final String FONT_ADAPTER_TITLE = "font_adapter_title";
    /**
     * Receiver of the outcome; while null, both buttons only dismiss the dialog.
     */
    private TextEditor mTextEditor;
    private EditText mAddTextEditText;
    /**
     * Current typeface, color and font name: they start from the arguments, change on each picker
     * click and go into the TextStickerData on done.
     */
    private Typeface mTypeFace;
    private int mColorCode;
    private String mFontName;
    /**
     * Set in onStart; until then setEditDialogBackColor does nothing.
     */
    private Dialog dialog;

    /**
     * Callback for the result: onDone carries the finished sticker data, onClose reports that the
     * user closed the dialog.
     */
    public interface TextEditor {
        void onDone(TextStickerData textStickerData);

        void onClose();
    }

    /**
     * Builds the arguments and shows the fragment right away, returning it so the caller can
     * attach a listener.
     */
    public static TextEditorDialogFragment show(@NonNull AppCompatActivity appCompatActivity,
                                                @NonNull String inputText,
                                                @ColorInt int colorCode,
                                                @NonNull String typeface,
                                                int countFonts,
                                                int countColors,
                                                @NonNull String fontAdapterTitle) {
        Bundle args = new Bundle();
        args.putString(EXTRA_INPUT_TEXT, inputText);
        args.putInt(EXTRA_COLOR_CODE, colorCode);
        args.putString(EXTRA_INPUT_TYPEFACE, typeface);
        args.putInt(COUNT_FONTS, countFonts);
        args.putInt(COUNT_COLORS, countColors);
        args.putString(FONT_ADAPTER_TITLE, fontAdapterTitle);
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.setArguments(args);
        fragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public static TextEditorDialogFragment show(@NonNull AppCompatActivity appCompatActivity,
                                                @ColorInt int colorCode,
                                                int countFonts,
                                                int countColors,
                                                @NonNull String fontAdapterTitle) {
        // Starts with empty text and the font named "1", which onViewCreated loads from the asset
        // font/1.ttf.
        return show(appCompatActivity, "", colorCode, "1", countFonts, countColors, fontAdapterTitle);
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Both sizes fill the screen, so the dialog covers the whole activity.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            // Keeps the keyboard shown with focus in the edit box so typing can start immediately.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            mAddTextEditText.requestFocus();
            // Applies the backdrop for the starting color now that the dialog field is set.
            setEditDialogBackColor();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_text_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAddTextEditText = view.findViewById(R.id.add_text_edit_text);
        ImageView addTextDoneTextView = view.findViewById(R.id.add_done_tv);
        ImageView addTextCloseTextView = view.findViewById(R.id.add_close_tv);
        RecyclerView addTextColorPickerRecyclerView = view.findViewById(R.id.add_text_color_picker_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        addTextColorPickerRecyclerView.setLayoutManager(layoutManager);
        addTextColorPickerRecyclerView.setHasFixedSize(true);
        // for fonts
        RecyclerView addTextFontPickerRecyclerView = view.findViewById(R.id.add_text_font_picker_recycler_view);
        LinearLayoutManager layoutManagerFonts = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        addTextFontPickerRecyclerView.setLayoutManager(layoutManagerFonts);
        addTextFontPickerRecyclerView.setHasFixedSize(true);

        // Reads the values show stored; getArguments is only filled when the fragment was built
        // through show.
        mAddTextEditText.setText(getArguments().getString(EXTRA_INPUT_TEXT));
        mColorCode = getArguments().getInt(EXTRA_COLOR_CODE);
        int countFonts = getArguments().getInt(COUNT_FONTS);
        int countColors = getArguments().getInt(COUNT_COLORS);
        mFontName = getArguments().getString(EXTRA_INPUT_TYPEFACE);
        String fontAdapterTitle = getArguments().getString(FONT_ADAPTER_TITLE);
        // The font name maps to an asset path, for example "1" gives font/1.ttf.
        mTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "font/" + mFontName + ".ttf");
        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(getActivity(), mColorCode, countColors);
        FontPickerAdapter fontPickerAdapter = new FontPickerAdapter(getActivity(), mFontName, countFonts, fontAdapterTitle);
        // Each adapter reports the entry matching the starting color or font; scrolling there
        // brings the current choice into view.
        int previousColorPos = colorPickerAdapter.getSelectedPos();
        int previousFontPos = fontPickerAdapter.getSelectedPos();
        layoutManager.scrollToPosition(previousColorPos);
        layoutManagerFonts.scrollToPosition(previousFontPos);
        colorPickerAdapter.setOnColorPickerClickListener(new ColorPickerAdapter.OnColorPickerClickListener() {
            @Override
            public void onColorPickerClickListener(int colorCode) {
                // Storing the color, not just painting the text, makes done report the picked
                // color; the backdrop is refreshed because black text changes it.
                mColorCode = colorCode;
                mAddTextEditText.setTextColor(colorCode);
                setEditDialogBackColor();
            }
        });
        fontPickerAdapter.setOnFontPickerClickListener(new FontPickerAdapter.OnFontPickerClickListener() {

            @Override
            public void onFontPickerClickListener(Typeface fontTypeface, String fontName) {
                // Typeface and name change together so the sticker data stays consistent with what
                // the edit box shows.
                mTypeFace = fontTypeface;
                mFontName = fontName;
                mAddTextEditText.setTypeface(fontTypeface);
            }

        });
        addTextColorPickerRecyclerView.setAdapter(colorPickerAdapter);
        addTextFontPickerRecyclerView.setAdapter(fontPickerAdapter);
        // Styles the edit box with the starting color and font before any picker click.
        mAddTextEditText.setTextColor(mColorCode);
        mAddTextEditText.setTypeface(mTypeFace);
        addTextDoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on every press; empty text then produces neither onDone nor
                // onClose.
                dismiss();
                String inputText = mAddTextEditText.getText().toString();
                // onDone fires only with non-empty text, a listener and both font values present.
                if (!TextUtils.isEmpty(inputText) && mTextEditor != null && mTypeFace != null && mFontName != null) {
                    mTextEditor.onDone(new TextStickerData(inputText, mColorCode, mTypeFace, mFontName));
                }
            }
        });

        addTextCloseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close dismisses first, then tells the listener if one is set.
                dismiss();
                if (mTextEditor != null) {
                    mTextEditor.onClose();
                }
            }
        });
        // Puts the cursor after any preloaded text so new typing appends to it.
        mAddTextEditText.setSelection(mAddTextEditText.getText().length());
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        // Must be set after show returns for either callback to reach the caller.
        mTextEditor = textEditor;
    }

    private void setEditDialogBackColor() {
        if (dialog != null) {
            // Only pure black text gets a tinted backdrop; any other color leaves the window
            // transparent.
            if (mColorCode == Color.BLACK)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xb0ffffff));
            else
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
