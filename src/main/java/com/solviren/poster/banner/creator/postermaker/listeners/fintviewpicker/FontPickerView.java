/*
 * A compound view that lists the font files found in one assets folder and lets the user pick one.
 * The constructor reads the folder and the sample text from XML attributes and inflates the
 * layout. initViews then builds the path list, a FontAdapter that holds that same list object, and
 * a horizontal RecyclerView. setFontsDirectory refills the shared list in place so the adapter
 * sees the new fonts. Taps go from the adapter to an inner listener, which scrolls the list and
 * then forwards them to the outer listener.
 */
package com.solviren.poster.banner.creator.postermaker.listeners.fintviewpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solviren.poster.banner.creator.postermaker.R;

import java.io.IOException;
import java.util.ArrayList;

public class FontPickerView extends LinearLayout {
    /**
     * Index of the last selected font, which tells the inner listener which way the selection
     * moved. It starts at 0.
     */
    public int currentPosition;
    private String fontDisplayText;

    public int getPositionSelect() {
        return this.positionSelect;
    }

    private Context context;

    /**
     * The adapter is not notified, so rows that are already bound keep the old text until they are
     * bound again.
     */
    public void setFontDisplayText(String text) {
        this.fontDisplayText = text;
        this.adapter.setDisplayText(text);
    }

    public void setFontPickerViewListener(OnFontSelectedListener listener) {
        this.listener = listener;
    }

    public FontPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView fontRecyclerView;
    public FontAdapter adapter;
    private String fontsDirectory;
    public ArrayList<String> fontPaths;
    private TextView errorView;
    public OnFontSelectedListener listener;
    private int positionSelect;

    /**
     * Clears and refills fontPaths in place rather than replacing it, because the adapter holds
     * the same list object. A new list would leave the adapter showing the old fonts.
     * getFontsPathList also rewrites the error view for the new folder.
     */
    public void setFontsDirectory(String fontsDirectory) {
        this.fontsDirectory = fontsDirectory;
        fontPaths.clear();
        fontPaths.addAll(getFontsPathList());
        Log.e("FontPickerView", "setFontsDirectory 2: " + getFontsPathList());
        Log.e("FontPickerView", "setFontsDirectory 1: " + fontsDirectory);
        adapter.notifyItemRangeChanged(0, fontPaths.size() - 1);
        adapter.notifyDataSetChanged();
    }

    @SuppressLint({"WrongConstant"})
    public FontPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.positionSelect = -1;
        this.currentPosition = 0;
        this.context = context;
        // The array is recycled once both are read.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.FontPickerView);
        // getString yields null when an attribute is absent from the XML. A null folder gives an
        // empty list and the invalid-folder message.
        this.fontsDirectory = array.getString(R.styleable.FontPickerView_fontsDirectory);
        this.fontDisplayText = array.getString(R.styleable.FontPickerView_fontDisplayText);
        array.recycle();
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_font_picker_view, this, true);
        // Must run after inflate, because initViews looks up child views of the inflated layout,
        // and after the attribute read, because the path list depends on fontsDirectory.
        initViews();
    }

    @SuppressLint({"WrongConstant"})
    private void initViews() {
        this.errorView = findViewById(R.id.errorTextView);
        this.fontRecyclerView = findViewById(R.id.recyclerViewItems);
        this.fontRecyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        // errorView has to be found first, since getFontsPathList writes its status into it.
        this.fontPaths = getFontsPathList();
        // positionSelect was set to -1 in the constructor just before this call, so the list
        // starts with no row marked.
        this.adapter = new FontAdapter(this.context, fontPaths, this.positionSelect);
        this.adapter.setDisplayText(this.fontDisplayText);
        this.adapter.setOnFontSelectedListener(new OnFontSelectedListener() {
            @Override
            public void onFontSelected(String fontPath, int position) {
                RecyclerView recyclerView;
                int scrollPosition;
                // Scroll one item past the selection in the direction of movement, clamped to the list ends
                if (FontPickerView.this.currentPosition < position) {
                    // Example with 10 fonts: moving from 2 to 5 scrolls to 6, picking 9 scrolls to
                    // 9, moving from 5 back to 3 scrolls to 2, and picking 0 scrolls to 0. Tapping
                    // the current row takes the backward branch.
                    if (position >= FontPickerView.this.fontPaths.size() - 1) {
                        recyclerView = FontPickerView.this.fontRecyclerView;
                        scrollPosition = position;
                    } else {
                        recyclerView = FontPickerView.this.fontRecyclerView;
                        scrollPosition = position + 1;
                    }
                } else if (position <= 0) {
                    recyclerView = FontPickerView.this.fontRecyclerView;
                    scrollPosition = position;
                } else {
                    recyclerView = FontPickerView.this.fontRecyclerView;
                    scrollPosition = position - 1;
                }
                recyclerView.scrollToPosition(scrollPosition);
                if (FontPickerView.this.listener != null) {
                    FontPickerView.this.listener.onFontSelected(fontPath, position);
                }
                // Updated after the outer listener runs, so the next tap compares against this
                // selection.
                FontPickerView.this.currentPosition = position;
            }
        });
        this.fontRecyclerView.setAdapter(this.adapter);
    }

    /**
     * Returns an empty list whenever the folder is null, empty or missing, the first entry has no
     * dot, or listing fails. Only the first name is checked to decide whether the folder holds files.
     */
    private ArrayList<String> getFontsPathList() {
        ArrayList<String> list = new ArrayList<>();
        try {
            String errorText;
            if (this.fontsDirectory != null) {
                // list returns entry names relative to the folder, not full paths.
                String[] fileNames = this.context.getAssets().list(this.fontsDirectory);
                if (fileNames.length > 0 && fileNames[0].contains(".")) {
                    for (String fileName : fileNames) {
                        // Each entry is stored as folder/name, the asset-relative form that
                        // Typeface.createFromAsset in the adapter loads.
                        list.add(this.fontsDirectory + "/" + fileName);
                    }
                    errorText = "";
                } else {
                    errorText = this.fontsDirectory + this.context.getString(R.string.directory_contains);
                }
            } else {
                errorText = this.fontsDirectory + this.context.getString(R.string.is_invalid);
            }
            // Each call overwrites the error view, and the empty string clears it after a
            // successful listing.
            setErrorText(errorText);
        } catch (IOException e) {
            // The exception comes from list before any path is added, so the returned list is
            // empty and its text is shown instead.
            setErrorText(e.toString());
        }
        return list;
    }

    public void setPositionSelect(int positionSelect) {
        this.positionSelect = positionSelect;
    }

    private void setErrorText(String text) {
        this.errorView.setText(text);
    }

    public interface OnFontSelectedListener {
        void onFontSelected(String fontPath, int index);
    }
}
