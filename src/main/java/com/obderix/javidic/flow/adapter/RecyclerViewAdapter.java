/*
 * Lists Word records in card rows, showing the word, an optional second form between kep1 and
 * kep2, its description and the name of its language type. A tap on a card reads the word at the
 * holder's position and opens DetailOfflineActivity with the word as a Parcelable extra under
 * Contants.NameExtra.WORDOBJECT. setDataNotifyChange swaps in a new list and redraws every row,
 * and a null list shows no rows.
 */
package com.obderix.javidic.flow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderix.javidic.R;
import com.obderix.javidic.flow.activity.DetailOfflineActivity;
import com.obderix.javidic.flow.entities.Word;
import com.obderix.javidic.util.Contants;
import com.obderix.javidic.util.Utils;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private List<Word> realmResultWords;
    /**
     * Shared by all holders and overwritten by each new one. Each holder attaches its listener
     * right after storing its card, so every card keeps its own listener.
     */
    private RelativeLayout itemCard;
    private Context context;

    public RecyclerViewAdapter(Context context, List<Word> realmResultWords) {
        this.realmResultWords = realmResultWords;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_row, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Word dataWord = realmResultWords.get(position);
        // A null entry returns early, so a recycled holder keeps the text of the word it showed
        // before.
        if (dataWord == null) {
            return;
        }
        holder.tvWord.setText(dataWord.getWord());
        if (!TextUtils.isEmpty(dataWord.getWord2())) {
            holder.tvWord2.setText(dataWord.getWord2());
            holder.kep1.setVisibility(View.VISIBLE);
            holder.kep2.setVisibility(View.VISIBLE);
        } else {
            holder.tvWord2.setText("");
            holder.kep1.setVisibility(View.GONE);
            holder.kep2.setVisibility(View.GONE);
        }
        holder.tvMeanWord.setText(dataWord.getDescWord());
        // The stored language type is turned into a readable name by Utils.
        holder.tvWordLanguageTypes.setText(Utils.ConvertLanguageTypeToLanguageName(dataWord.getWordLanguageType()));
    }

    @Override
    public int getItemCount() {
        return realmResultWords != null ? realmResultWords.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvWord, tvWord2, kep1, kep2, tvMeanWord, tvWordLanguageTypes;
        /**
         * Through this reference the holder reads the adapter's list and context at click time, so
         * a list swapped in later is the one read.
         */
        RecyclerViewAdapter adapter;

        public ViewHolder(View itemView, RecyclerViewAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            initView(itemView);
        }

        private void initView(View view) {
            tvWord = view.findViewById(R.id.tvWord);
            tvWord2 = view.findViewById(R.id.tvWord2);
            kep1 = view.findViewById(R.id.kep1);
            kep2 = view.findViewById(R.id.kep2);
            tvMeanWord = view.findViewById(R.id.tvMeanWord);
            tvWordLanguageTypes = view.findViewById(R.id.tvWordLanguageTypes);
            adapter.itemCard = view.findViewById(R.id.itemCard);
            addEventForView();
        }

        private void addEventForView() {
            adapter.itemCard.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.itemCard:
                    // The word is read at the holder's current adapter position, and only when the
                    // list is non-empty and the holder has a position.
                    if (adapter.realmResultWords != null && adapter.realmResultWords.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        sentData(adapter.realmResultWords.get(getAdapterPosition()));
                    }
                    break;

            }
        }

        private void sentData(Word wordObject) {
            if (wordObject == null) {
                return;
            }
            try {
                Intent intent = new Intent(adapter.context, DetailOfflineActivity.class);
                // The cast requires Word to be Parcelable. A failed cast or a failed activity
                // start is caught and ignored, so the tap does nothing.
                intent.putExtra(Contants.NameExtra.WORDOBJECT, (Parcelable) wordObject);
                adapter.context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<Word> getListWord() {
        return realmResultWords;
    }

    public void setDataNotifyChange(List<Word> realmResultWords) {
        // notifyDataSetChanged rebinds every visible row; the new list may be null, which gives
        // zero rows.
        this.realmResultWords = realmResultWords;
        notifyDataSetChanged();
    }
}
