/*
 * Shows saved posters as images in a staggered grid, loading each image link with Glide. Taps are
 * reported with the tapped position and view to a listener held in a static field. Because that
 * field is static, setting a listener on any PosterAdapter replaces it for every instance.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.model.CardSaved;

import java.util.List;

public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.PosterViewHolder> {
    List<CardSaved> posters;
    Context context;
    /**
     * Static, so one listener is shared by all instances. onClick calls it directly, so it must be
     * set before the first tap.
     */
    private static OnPosterClickListener clickListener;

    public PosterAdapter(Context context, List<CardSaved> posters) {
        this.context = context;
        this.posters = posters;
    }
    @NonNull
    @Override
    public PosterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poster, parent, false);
        return new PosterViewHolder(view);
    }
    /**
     * Writes the shared static field, replacing any listener set earlier through another instance.
     */
    public void setOnPosterClickListener(OnPosterClickListener listener) {
        PosterAdapter.clickListener = listener;
    }
    @Override
    public void onBindViewHolder(@NonNull PosterViewHolder holder, int position) {
        Log.d("MydesignStaggeredGridAd", "onBindViewHolder: ");
        Glide.with(context).load(posters.get(position).getLinkImage())
                .into(holder.posterImage);
        // extra space below the last poster
        if(position==posters.size()-1){
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).bottomMargin=170;
        }
        else {
            ((StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams()).bottomMargin=0;
        }
        // The margin is set on every bind, 170 for the last poster and 0 otherwise, because a
        // recycled holder keeps the margin from its previous position. The casts require the list
        // to use a StaggeredGridLayoutManager. Setting the same params again makes the view lay
        // out anew, so the changed margin takes effect.
        holder.itemView.setLayoutParams(holder.itemView.getLayoutParams());
    }
    @Override
    public int getItemCount() {
        return posters.size();
    }

    public class PosterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView posterImage;

        public PosterViewHolder(View view) {
            super(view);
            posterImage = view.findViewById(R.id.imageView);
            // The holder is its own click listener and is set once at creation, so rebinding adds
            // no listeners.
            itemView.setOnClickListener(this);
        }

        /**
         * getAdapterPosition() can return RecyclerView.NO_POSITION (-1) while an item is being
         * removed or before a pending layout runs.
         */
        @Override
        public void onClick(View v) {
            // Passes the adapter position and the tapped view to the shared static listener.
            clickListener.onPosterClick(getAdapterPosition(), v);
        }
    }
    public interface OnPosterClickListener {
        /**
         * position is the adapter position at tap time, and v is the whole item view.
         */
        void onPosterClick(int position, View v);
    }
}
