/*
 * Shows languages as radio-button rows, with a flag for each code in a fixed set of eight. Unlike
 * LanguageAdapter, this adapter moves the selection itself when a row is tapped. A tap runs
 * selectLanguage, which sets the tapped code active and all others inactive, then reports the code
 * to LanguageSelectListener and redraws. Callers can also call selectLanguage directly to preset
 * the choice.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.model.LanguageModel;

import app.listener.LanguageSelectListener;

import java.util.List;

public class LanguageStartAdapter extends RecyclerView.Adapter<LanguageStartAdapter.LanguageStartViewHolder> {
    private List<LanguageModel> languages;
    private LanguageSelectListener listener;
    private Context context;
    public LanguageStartAdapter(List<LanguageModel> languages, LanguageSelectListener listener, Context context) {
        this.languages = languages;
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public LanguageStartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language_start,parent,false);
        return new LanguageStartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageStartViewHolder holder, int position) {
        final LanguageModel language = languages.get(position);
        if (language == null) return;

        holder.nameText.setText(language.getName());
        // Both branches set the checked state, so a recycled holder never keeps the previous row's
        // check.
        if (language.getActive()){
            holder.radioButton.setChecked(true);
        }else {
            holder.radioButton.setChecked(false);
        }
        // The radio button only shows state. With clicks turned off, a tap on it is handled by the
        // row layout's listener below.
        holder.radioButton.setClickable(false);

        // Each comparison calls equals on getCode(), so the code must be non-null. Codes outside
        // these eight load no flag.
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
                // The selection is updated before the listener is told, so a listener that reads
                // this list sees the new active entry.
                selectLanguage(language.getCode());
                listener.onLanguageSelected(language.getCode());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return languages != null ? languages.size() : 0;
    }

    public class LanguageStartViewHolder extends RecyclerView.ViewHolder{
        private RadioButton radioButton;
        private TextView nameText;
        private ImageView flagIcon;
        private RelativeLayout itemLayout;
        public LanguageStartViewHolder(View view) {
            super(view);
            radioButton = view.findViewById(R.id.rdbCheck);
            flagIcon = view.findViewById(R.id.icLang);
            nameText = view.findViewById(R.id.tvLang);
            // layoutItem is the RelativeLayout that receives row taps.
            itemLayout = view.findViewById(R.id.layoutItem);
        }
    }

    /**
     * There is no fallback: an unknown code leaves every entry inactive and no radio button
     * checked. Example: with en and de, selectLanguage("de") leaves only de active.
     */
    public void selectLanguage(String code){
        for (LanguageModel language : languages){
            if (language.getCode().equals(code)){
                language.setActive(true);
            }else {
                language.setActive(false);
            }
        }
        notifyDataSetChanged();
    }
}
