/*
 * Feeds rows of font samples to a RecyclerView. Each row loads a typeface from an asset path in
 * fontPaths and shows a two-digit number plus either the shared display text or the path itself.
 * It also marks the row at selectedPosition with an icon. Tapping a row makes it the selection,
 * redraws every row and passes the path and index to the listener. FontPickerView supplies the
 * list and listens for taps.
 */
package com.solviren.poster.banner.creator.postermaker.listeners.fintviewpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solviren.poster.banner.creator.postermaker.R;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    private String displayText;
    public List<String> fontPaths;
    public FontPickerView.OnFontSelectedListener listener;
    /**
     * -1 means no row is marked. The value is changed by taps, by setItemSelected, and by the
     * first bind when initialSelection is 0 or more.
     */
    public int selectedPosition = -1;
    public int initialSelection = -1;
    private Context context;

    public FontAdapter(Context context, List<String> list, int initialSelection) {
        this.context = context;
        this.fontPaths = list;
        this.initialSelection = initialSelection;
    }

    public void setDisplayText(String text) {
        this.displayText = text;
    }

    public void setOnFontSelectedListener(FontPickerView.OnFontSelectedListener onFontSelectedListener) {
        this.listener = onFontSelectedListener;
    }

    /**
     * Linear search by exact string match. It leaves selectedPosition at the first matching index,
     * or at -1 when no path matches; on an empty list the old value stays. Nothing is notified
     * here, so rows show the change only when they are bound again.
     */
    public void setItemSelected(String fontPath) {
        int i = 0;
        while (true) {
            if (i >= this.fontPaths.size()) {
                break;
            }
            Log.d("FontPickerAdapter", "setItemSelected: " + this.fontPaths.get(i));
            if (this.fontPaths.get(i).equals(fontPath)) {
                this.selectedPosition = i;
                break;
            }
            this.selectedPosition = -1;
            i++;
        }
    }

    @Override
    public int getItemCount() {
        return this.fontPaths.size();
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FontViewHolder(LayoutInflater.from(this.context).inflate(R.layout.font_view_item, null));
    }

    @Override
    public void onBindViewHolder(FontViewHolder fontViewHolder, int i) {
        try {
            // Any exception, such as a path that is not a readable font asset, jumps to the catch.
            // That row then shows the error string, and bind is skipped, so this binding gives it
            // no click listener and no icon update.
            Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), this.fontPaths.get(i));
            fontViewHolder.numberText.setTypeface(typeface);
            // The number is 1-based and zero-padded, so index 4 shows 05.
            fontViewHolder.numberText.setText(String.format("%02d", i + 1));
            fontViewHolder.fontText.setTypeface(typeface);
            // When no display text was set, each row shows its own asset path in its own font.
            String text = this.displayText;
            if (text == null) {
                text = this.fontPaths.get(i);
            }
            fontViewHolder.fontText.setText(text);
            fontViewHolder.bind(i);
        } catch (Exception e) {
            fontViewHolder.fontText.setText(this.context.getString(R.string.Error));
        }
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {

        public AutofitTextView numberText;
        public AutofitTextView fontText;
        private ImageView selectedIcon;
        private View rootView;
        private FrameLayout itemLayout;

        public FontViewHolder(View view) {
            super(view);
            rootView = view;
            itemLayout = view.findViewById(R.id.fontItemLayout);
            numberText = view.findViewById(R.id.tvFontNo);
            fontText = view.findViewById(R.id.tvFontView);
            selectedIcon = view.findViewById(R.id.ivFontSelected);
        }

        @SuppressLint({"WrongConstant"})
        public void bind(int i) {
            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FontAdapter.this.selectedPosition != i) {
                        FontAdapter.this.selectedPosition = i;
                        // Redraws all rows so the previously marked row hides its icon and the new
                        // one shows it.
                        FontAdapter.this.notifyDataSetChanged();
                    }
                    // Called on every tap, including a tap on the row that is already selected.
                    if (FontAdapter.this.listener != null) {
                        FontAdapter.this.listener.onFontSelected(FontAdapter.this.fontPaths.get(i), i);
                    }
                }
            });
            int initial = FontAdapter.this.initialSelection;
            // The first bind takes initialSelection as the selection once; later taps replace it.
            if (initial >= 0) {
                FontAdapter.this.selectedPosition = initial;
                FontAdapter.this.initialSelection = -1;
            }
            // Only the row whose index equals selectedPosition shows the icon; with -1, no row
            // shows it.
            this.selectedIcon.setVisibility(i == FontAdapter.this.selectedPosition ? View.VISIBLE : View.GONE);
            Log.e("FontPickerAdapter", "setOnClickListener: " + FontAdapter.this.selectedPosition);
        }
    }
}
