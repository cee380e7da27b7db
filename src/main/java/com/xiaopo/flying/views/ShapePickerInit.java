package com.xiaopo.flying.views;

import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import editor.core.app.res.R;
import editor.ui.widgets.palette.ColorPalettes;
import editor.ui.widgets.palette.ShapesAdapter;
import editor.ui.widgets.popup.Popup;

/**
 * Fills the shape picker list; shapeMode selects text color shaders instead of backgrounds.
 */
class ShapePickerInit implements Popup.OnViewListener {

  final boolean shapeMode;
  final EditorView editorView;

  ShapePickerInit(EditorView stickerView, boolean isShapeMode) {
    editorView = stickerView;
    shapeMode = isShapeMode;
  }

  @Override
  public void onViewCreated(View view, Popup popup) {
    RecyclerView recyclerView = view.findViewById(R.id.shape_list);
    LinearLayoutManager layoutManager = new LinearLayoutManager(editorView.getContext());
    layoutManager.E2(shapeMode ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);

    recyclerView.setLayoutManager(layoutManager);

    // Shape mode uses text colors drawn as ovals; background mode uses background colors with no
    // shape.
    ShapesAdapter adapter = new ShapesAdapter(
        shapeMode ? ColorPalettes.getTextColors() : ColorPalettes.getBackgroundColors(),
        shapeMode ? new OvalShape() : null);
    adapter.setOnItemSelectedListener(new ShapeSelectListener(this));
    recyclerView.setAdapter(adapter);
  }
}
