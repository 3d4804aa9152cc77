/*
 * Opens the text editing dialog on a bare AppCompatActivity with three fonts, five colors and
 * white text, then checks what a listener receives: the typed text, picked color and font on done,
 * nothing when the text is empty, and one onClose on close. It also checks that the dialog
 * backdrop follows the picked color.
 */
package com.calnoto.stickerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.R;
import com.calnoto.photoeditor.TextStickerData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextEditorDialogFragmentTest {
    private TextEditorDialogFragment dialog;
    private TextStickerData done;
    private int closed;

    @Before
    public void setUp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dialog = TextEditorDialogFragment.show(activity, Color.WHITE, 3, 5, "Abc");
        // Running queued main-thread work lets the fragment transaction from show finish, so
        // getView is non-null below.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
            @Override
            public void onDone(TextStickerData textStickerData) {
                done = textStickerData;
            }

            @Override
            public void onClose() {
                closed++;
            }
        });
    }

    private void tap(int recyclerId, int position) {
        RecyclerView rv = dialog.getView().findViewById(recyclerId);
        // The pickers get no layout pass in a test, so a measure and a wide 2000x200 layout make
        // the view holder for the tapped position exist.
        rv.measure(0, 0);
        rv.layout(0, 0, 2000, 200);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void click(int id) {
        dialog.getView().findViewById(id).performClick();
        // Idling after the click lets work the click posts, such as dismissal, finish before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int backdrop() {
        return ((ColorDrawable) dialog.getDialog().getWindow().getDecorView().getBackground()).getColor();
    }

    @Test
    public void doneGivesTypedTextPickedColorAndFont() {
        EditText editText = dialog.getView().findViewById(R.id.add_text_edit_text);
        Typeface font1 = editText.getTypeface();
        editText.setText("Hi");
        // Color position 2 is red.
        tap(R.id.add_text_color_picker_recycler_view, 2);
        // Font position 1 comes back with the name "2".
        tap(R.id.add_text_font_picker_recycler_view, 1);
        click(R.id.add_done_tv);
        assertEquals("Hi", done.getInputText());
        assertEquals(Color.RED, done.getColorCode());
        assertEquals("2", done.getFontName());
        // The returned typeface is the one the edit field now uses, not the first font it started
        // with.
        assertSame(editText.getTypeface(), done.getTypeFace());
        assertNotSame(font1, done.getTypeFace());
        assertEquals(0, closed);
        // Done also dismisses the dialog, so no Dialog is left.
        assertNull(dialog.getDialog());
    }

    @Test
    public void emptyTextGivesNoDone() {
        // With nothing typed, done calls neither onDone nor onClose.
        click(R.id.add_done_tv);
        assertNull(done);
        assertEquals(0, closed);
    }

    @Test
    public void closeGivesOnClose() {
        click(R.id.add_close_tv);
        assertEquals(1, closed);
        assertNull(done);
    }

    @Test
    public void blackGivesLightBackdropOtherColorsClear() {
        // White text starts with a clear backdrop.
        assertEquals(0, backdrop());
        tap(R.id.add_text_color_picker_recycler_view, 0);
        // Position 0 gives a translucent white backdrop, alpha 0xb0, behind the text; picking
        // position 3 clears it again.
        assertEquals(0xb0ffffff, backdrop());
        tap(R.id.add_text_color_picker_recycler_view, 3);
        assertEquals(0, backdrop());
    }
}
