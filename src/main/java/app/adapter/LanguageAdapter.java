/*
 * Lists languages with a name, a flag and a check mark on the active entry. A tap is reported to
 * LanguageSelectListener, but the tap itself does not change the selection. The caller marks the
 * chosen language by calling setSelectedLanguage, which rewrites every model's active flag and
 * redraws the whole list. Flags come from a fixed set of eight language codes mapped to local
 * drawables.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.model.LanguageModel;

import app.listener.LanguageSelectListener;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    private List<LanguageModel> languages;
    private LanguageSelectListener listener;
    private Context context;
    public LanguageAdapter(List<LanguageModel> languages, LanguageSelectListener listener, Context context){
        this.languages = languages;
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language,parent,false);
        return new LanguageViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        final LanguageModel language = languages.get(position);
        // A null entry is skipped instead of throwing on getName().
        if (language == null) return;
        holder.nameText.setText(language.getName());
        // GONE hides the check mark without keeping its space in the row.
        holder.checkIcon.setVisibility(language.getActive() ? View.VISIBLE : View.GONE);

        // Each branch calls equals on getCode(), so the code must be non-null. Codes outside the
        // eight listed load no flag.
        if (language.getCode().equals("en")){
            Glide.with(context).asDrawable().load(R.drawable.ic_en).into(holder.flagIcon);
        }else if (language.getCode().equals("de")){
            Glide.with(context).asDrawable().load(R.drawable.ic_ger).into(holder.flagIcon);
        }else if (language.getCode().equals("es")){
            Glide.with(context).asDrawable().load(R.drawable.ic_span).into(holder.flagIcon);
        }else if (language.getCode().equals("fr")){
            Glide.with(context).asDrawable().load(R.drawable.ic_fra).into(holder.flagIcon);
        }else if (language.getCode().equals("hi")){
            Glide.with(context).asDrawable().load(R.drawable.ic_hindi).into(holder.flagIcon);
        }
        else if (language.getCode().equals("in")){
            Glide.with(context).asDrawable().load(R.drawable.ic_indonesia).into(holder.flagIcon);
        }
        else if (language.getCode().equals("pt")){
            Glide.with(context).asDrawable().load(R.drawable.ic_port).into(holder.flagIcon);
        }
        else if (language.getCode().equals("zh")){
            Glide.with(context).asDrawable().load(R.drawable.ic_china).into(holder.flagIcon);
        }


        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the code is reported. The active flags stay as they are until the caller
                // runs setSelectedLanguage.
                listener.onLanguageSelected(language.getCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return languages != null ? languages.size() : 0;
    }

    /**
     * Sets each entry's active flag to whether its code equals languageCode, then redraws all
     * rows. Example: with en, fr and hi and the code "fr", only fr ends active. With "xx", nothing
     * matches and the fallback below turns on en.
     */
    public void setSelectedLanguage(String languageCode) {
        boolean selected = false;
        for (LanguageModel language : languages) {
            if (language.getCode().equals(languageCode)) {
                language.setActive(true);
                selected = true;
            } else {
                language.setActive(false);
            }
        }
        // fall back to English when the code is not in the list
        if (!selected) {
            // The loop above set every entry inactive, so after this only entries coded "en" are
            // active, or none if the list has no English entry.
            languages.forEach(item -> {
                if (item.getCode().equals("en")){
                    item.setActive(true);
                }
            });
        }
        // A full refresh, since any row's check mark may have changed.
        notifyDataSetChanged();
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder{
        private ImageView flagIcon;
        private TextView nameText;
        private ImageView checkIcon;
        private LinearLayout itemLayout;
        public LanguageViewHolder(View view){
            super(view);
            checkIcon = view.findViewById(R.id.imgCheck);
            nameText = view.findViewById(R.id.txtName);
            // The flag ImageView is filled by Glide in onBindViewHolder according to the language
            // code.
            flagIcon = view.findViewById(R.id.icLang);
            itemLayout = view.findViewById(R.id.layoutItem);
        }
    }
}
