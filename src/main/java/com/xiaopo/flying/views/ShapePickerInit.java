package com.xiaopo.flying.views;

import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solviren.poster.banner.creator.postermaker.R;
import app.editor.gradient.GradientAdapter;
import app.editor.gradient.GradientColors;
import app.ids.ui.popup.PopupPanel;

/**
 * Fills the gradient picker list; textGradient selects text color shaders instead of backgrounds.
 */
class ShapePickerInit implements PopupPanel.Initializer {

  final boolean textGradient;
  final EditorView editorView;

  ShapePickerInit(EditorView editorView, boolean textGradient) {
    this.editorView = editorView;
    this.textGradient = textGradient;
  }

  @Override
  public void onInit(View view, PopupPanel popup) {
    RecyclerView recyclerView = view.findViewById(R.id.gradientsView);
    LinearLayoutManager layoutManager = new LinearLayoutManager(editorView.getContext());
    layoutManager.setOrientation(textGradient ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);

    recyclerView.setLayoutManager(layoutManager);

    // Text mode uses text colors drawn as ovals; background mode uses background colors with no
    // shape.
    GradientAdapter adapter = new GradientAdapter(
        textGradient ? GradientColors.radialGradients() : GradientColors.linearGradients(),
        textGradient ? new OvalShape() : null);
    adapter.setOnGradientSelected(new ShapeSelectListener(this));
    recyclerView.setAdapter(adapter);
  }
}
