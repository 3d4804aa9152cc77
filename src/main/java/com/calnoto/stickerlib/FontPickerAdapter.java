package com.calnoto.stickerlib;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fonts "1" to countFonts, each loaded from the asset font/<name>.ttf.
 */
public class FontPickerAdapter extends RecyclerView.Adapter<FontPickerAdapter.ViewHolder> {

    private Context context;
    private List<String> fontNames = new ArrayList<>();
    private List<Typeface> fontTypefaces = new ArrayList<>();
    private String fontName;
    private String fontAdapterTitle;
    private OnFontPickerClickListener onFontPickerClickListener;

    public interface OnFontPickerClickListener {
        void onFontPickerClickListener(Typeface fontTypeface, String fontName);
    }

    public FontPickerAdapter(Context context, String fontName, int countFonts, String fontAdapterTitle) {
        this.context = context;
        this.fontName = fontName;
        this.fontAdapterTitle = fontAdapterTitle;
        for (int i = 1; i <= countFonts; i++) {
            fontNames.add(String.valueOf(i));
            fontTypefaces.add(Typeface.createFromAsset(context.getAssets(), "font/" + i + ".ttf"));
        }
    }

    public void setOnFontPickerClickListener(OnFontPickerClickListener onFontPickerClickListener) {
        this.onFontPickerClickListener = onFontPickerClickListener;
    }

    public int getSelectedPos() {
        return fontNames.indexOf(fontName);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.font_picker_item_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.fontPickerView.setText(fontAdapterTitle);
        holder.fontPickerView.setTypeface(fontTypefaces.get(position));
    }

    @Override
    public int getItemCount() {
        return fontNames.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView fontPickerView;

        ViewHolder(View itemView) {
            super(itemView);
            fontPickerView = itemView.findViewById(R.id.font_picker_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFontPickerClickListener != null) {
                        int position = getAdapterPosition();
                        onFontPickerClickListener.onFontPickerClickListener(fontTypefaces.get(position), fontNames.get(position));
                    }
                }
            });
        }
    }
}
