/*
 * Shows a list of HelpMode entries in a RecyclerView, one row per entry holding an image resource
 * and a text taken from the model. onCreateViewHolder inflates the row and caches its two views in
 * GuideViewHolder, and onBindViewHolder fills them for each position.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.model.HelpMode;

import java.util.ArrayList;

public class HelpGuideAdapter extends RecyclerView.Adapter<HelpGuideAdapter.GuideViewHolder> {
    private ArrayList<HelpMode> helpModes;
    public HelpGuideAdapter(ArrayList<HelpMode> helpModes) {
        this.helpModes = helpModes;
    }

    @Override
    public void onBindViewHolder(GuideViewHolder guideViewHolder, int i) {
        HelpMode helpMode = helpModes.get(i);
        // A null entry returns early, so a reused holder keeps whatever it showed for the entry it
        // last bound.
        if (helpMode ==null){
            return;
        }
        guideViewHolder.imgGuide.setImageResource(helpMode.getImg());
        guideViewHolder.tvContent.setText(helpMode.getContent());
    }

    @Override
    public GuideViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_help_guide,viewGroup,false);
        return new GuideViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called against it.
        if (helpModes != null){
            return helpModes.size();
        }
        return 0;
    }

    public class GuideViewHolder extends RecyclerView.ViewHolder{

        private ImageView imgGuide;
        private TextView tvContent;

        public GuideViewHolder(View itemView) {
            super(itemView);
            imgGuide = itemView.findViewById(R.id.img_guide);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
