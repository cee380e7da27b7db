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
 * Fills the shape picker list; shapeMode selects text color shaders instead of backgrounds.
 */
class ShapePickerInit implements PopupPanel.Initializer {

  final boolean shapeMode;
  final EditorView editorView;

  ShapePickerInit(EditorView stickerView, boolean isShapeMode) {
    editorView = stickerView;
    shapeMode = isShapeMode;
  }

  @Override
  public void onInit(View view, PopupPanel popup) {
    RecyclerView recyclerView = view.findViewById(R.id.gradientsView);
    LinearLayoutManager layoutManager = new LinearLayoutManager(editorView.getContext());
    layoutManager.setOrientation(shapeMode ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);

    recyclerView.setLayoutManager(layoutManager);

    // Shape mode uses text colors drawn as ovals; background mode uses background colors with no
    // shape.
    GradientAdapter adapter = new GradientAdapter(
        shapeMode ? GradientColors.radialGradients() : GradientColors.linearGradients(),
        shapeMode ? new OvalShape() : null);
    adapter.setOnGradientSelected(new ShapeSelectListener(this));
    recyclerView.setAdapter(adapter);
  }
}
