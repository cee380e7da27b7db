/*
 * Fills the gradient popup's list: text mode lays it out horizontally with radial gradients drawn
 * in an oval, background mode vertically with linear gradients and no shape. Selections go to a
 * GradientSelectListener that reads the editor and the mode back through this object.
 */
package com.solviren.poster.banner.creator.postermaker.editer;

import android.annotation.SuppressLint;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.gradient.GradientAdapter;
import app.editor.gradient.GradientColors;
import app.ids.ui.popup.PopupPanel;

import com.solviren.poster.banner.creator.postermaker.R;

class GradientPanel implements PopupPanel.Initializer {
    final EditorView editorView;
    final boolean textGradient;

    GradientPanel(EditorView editorView, boolean textGradient) {
        this.editorView = editorView;
        this.textGradient = textGradient;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onInit(View contentView, PopupPanel popup) {
        RecyclerView gradientsView = contentView.findViewById(R.id.gradientsView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(editorView.getContext());
        layoutManager.setOrientation(textGradient ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
        gradientsView.setLayoutManager(layoutManager);
        GradientAdapter adapter = new GradientAdapter(textGradient ? GradientColors.radialGradients() :
                GradientColors.linearGradients(), textGradient ? new OvalShape() : null);
        // The listener keeps a reference to this panel rather than copies, so it sees the same
        // editor and flag.
        adapter.setOnGradientSelected(new GradientSelectListener(GradientPanel.this));
        gradientsView.setAdapter(adapter);
    }
}
