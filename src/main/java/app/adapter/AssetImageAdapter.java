package app.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.listeners.commonproject.CollageImageHelper;

import java.util.ArrayList;

public class AssetImageAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> items;
    private final String basePath;
    private final boolean fitXY;
    /**
     * -1 means no tint; any other value is applied in getView as a SRC_ATOP color filter over the
     * loaded image.
     */
    private int tintColor = -1;
    // 100 keeps the card's own layout height
    private int itemHeight = 100;

    public AssetImageAdapter(Context context, ArrayList<String> items, String basePath, boolean fitXY) {
        this.context = context;
        this.fitXY = fitXY;
        this.items = items;
        this.basePath = basePath;
    }

    /**
     * Converts dp to pixels by display density and truncates the result, so 120 dp at density 2.0
     * gives 240 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * this.context.getResources().getDisplayMetrics().density);
    }

    @Override
    public String getItem(int i) {
        return this.basePath + "/" + items.get(i);
    }

    public void setItemHeight(int height) {
        this.itemHeight = height;
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_grid_image, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.cardView = view.findViewById(R.id.item_card_view);
            viewHolder.image = view.findViewById(R.id.image);
            if (this.fitXY) {
                viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            // Height is only applied to newly inflated rows, so calling setItemHeight after rows
            // exist does not resize recycled ones.
            if (this.itemHeight != 100) {
                viewHolder.cardView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(itemHeight)));
            }
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        CollageImageHelper.loadImage(this.context, viewHolder.image, "assets://" + this.basePath + "/" + items.get(i));
        if (this.tintColor != -1) {
            viewHolder.image.setColorFilter(this.tintColor, PorterDuff.Mode.SRC_ATOP);
        }
        return view;
    }

    static class ViewHolder {
        ImageView image;
        CardView cardView;
    }
}
