/*
 * Builds a list of gradient preset swatches for a RecyclerView. Each row gets a ShapeDrawable
 * whose shader comes from its GradientItem, sized to the view. When the row's key equals
 * selectedKey, that swatch is wrapped in a dark frame. A tap goes through selectGradient, which
 * rebinds every row, and then reaches the listener if one is set.
 */
package app.editor.gradient;

import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One swatch per preset, drawn in the given shape (a rectangle when null). A tap selects the
 * swatch, which gets a dark frame, and reports the preset.
 */
public class GradientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<GradientItem> items;
    private final Shape shape;
    private Listener listener;
    /**
     * Compared with each item's getKey during binding; while it is null, no row is framed.
     */
    private String selectedKey;

    public interface Listener {
        void onGradientSelected(GradientItem item);
    }

    public GradientAdapter(List<GradientItem> items, Shape shape) {
        this.items = items;
        this.shape = shape;
    }

    public void setOnGradientSelected(Listener listener) {
        this.listener = listener;
    }

    public void selectGradient(String key) {
        selectedKey = key;
        // Rebinding every row is what removes the frame from the row that was selected before.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 48 dp in pixels; for example, a density of 2.0 gives 96 px.
        int size = (int) (48 * parent.getResources().getDisplayMetrics().density);
        View view = new View(parent.getContext());
        // Without a shape, the row spans the parent's width at 48 dp tall; with a shape, it is a
        // 48 dp square.
        view.setLayoutParams(new RecyclerView.LayoutParams(shape == null ? ViewGroup.LayoutParams.MATCH_PARENT : size, size));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GradientItem item = items.get(position);
        ShapeDrawable swatch = new ShapeDrawable(shape == null ? new RectShape() : shape);
        // The factory is asked for a shader whenever the drawable is resized, so the gradient
        // always fits the row's current bounds.
        swatch.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return item.createShader(width, height);
            }
        });
        Drawable background = swatch;
        if (item.getKey().equals(selectedKey)) {
            ShapeDrawable frame = new ShapeDrawable(shape == null ? new RectShape() : shape);
            frame.getPaint().setColor(Color.DKGRAY);
            // The frame is drawn underneath and the swatch sits inset 8 px on every side, which
            // leaves an 8 px dark border showing.
            background = new LayerDrawable(new Drawable[]{frame, new InsetDrawable(swatch, 8)});
        }
        holder.itemView.setBackground(background);
        // Rebinding replaces the listener, so each click reports the item bound at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGradient(item.getKey());
                if (listener != null) listener.onGradientSelected(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
