/*
 * Turns a mixed list of ad sections and EdoWordEntity words into RecyclerView rows.
 * getItemViewType picks the banner or word layout from isSection(). onBindViewHolder loads an ad
 * into banner rows and binds word rows through leading and following, which EngDataAdapter
 * overrides to swap the order. Hearts live in the myHeartPref preferences keyed by the word, so
 * they survive rebinding and restarts. setfilter swaps the whole list for plain words.
 */
package com.jalreza.edolanguagedictionary.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.jalreza.edolanguagedictionary.Activity.EdoDictionaryActivity;
import com.jalreza.edolanguagedictionary.ItemInterface;
import com.jalreza.edolanguagedictionary.R;
import com.jalreza.edolanguagedictionary.model.EdoWordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Edo → English list: banner rows for AdsDataModel items, word rows led by the Edo word.
 */
public class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SECTION = 0;
    private static final int WORD = 1;
    /**
     * Not final because setfilter replaces it; every non-section element must be an EdoWordEntity,
     * as onBindViewHolder casts to it.
     */
    private List<ItemInterface> items;
    private final EdoDictionaryActivity activity;

    public DataAdapter(ArrayList<ItemInterface> items, EdoDictionaryActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    public void setfilter(List<EdoWordEntity> words) {
        // The filtered list holds only words, so no banner rows appear while a search is active;
        // typing OK, for example, leaves four word rows starting at position 0.
        items = new ArrayList<ItemInterface>(words);
        notifyDataSetChanged();
    }

    /**
     * Package-private hooks for a row's first and second line, which subclasses in this package
     * reorder.
     */
    String leading(EdoWordEntity item) {
        return item.Word;
    }

    String following(EdoWordEntity item) {
        return item.WordMeaning;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isSection() ? SECTION : WORD;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == SECTION) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the banner
            // layout, whose root must be an AdView for the cast in onBindViewHolder.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.row_ad, parent, false)) { };
        }
        return new WordHolder(inflater.inflate(R.layout.row_word, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof WordHolder)) {
            ((AdView) holder.itemView).loadAd(EdoDictionaryActivity.adRequest);
            return;
        }
        final EdoWordEntity item = (EdoWordEntity) items.get(position);
        final WordHolder wordHolder = (WordHolder) holder;
        // Play always gets the Edo word itself, so the blackboard shows the Edo word whichever
        // line leads the row.
        wordHolder.bind(leading(item), following(item), item.Word, item.WordAudio);
        wordHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.shareMe(item.Word, item.WordMeaning);
            }
        });

        final SharedPreferences hearts = activity.getSharedPreferences(EdoDictionaryActivity.myHeartPref, Context.MODE_PRIVATE);
        // Set on every bind because holders are reused between words.
        showHeart(wordHolder.heart, hearts.contains(item.Word));
        wordHolder.heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored state at click time rather than at bind, so repeated taps
                // toggle. The first tap stores Koyo~hello~, the audio link and ~fav under Koyo;
                // the next removes it.
                boolean hearted = !hearts.contains(item.Word);
                SharedPreferences.Editor editor = hearts.edit();
                if (hearted) {
                    // read back by getFavouriteList: meaning at index 1, audio at 2; the last part
                    // keeps an empty audio link from being dropped by String.split
                    editor.putString(item.Word, item.Word + "~" + item.WordMeaning + "~" + item.WordAudio + "~fav");
                } else {
                    editor.remove(item.Word);
                }
                editor.apply();
                showHeart(wordHolder.heart, hearted);
            }
        });
    }

    private static void showHeart(TextView heart, boolean hearted) {
        heart.setBackgroundResource(hearted ? R.drawable.heart_on : R.drawable.heart_off);
    }

    /**
     * A word row: two lines of text, play, share and heart.
     */
    public static class WordHolder extends RecyclerView.ViewHolder {
        final TextView first, second, play, share, heart;

        WordHolder(View view) {
            super(view);
            first = view.findViewById(R.id.word_first);
            second = view.findViewById(R.id.word_second);
            play = view.findViewById(R.id.word_play);
            share = view.findViewById(R.id.word_share);
            heart = view.findViewById(R.id.word_heart);
        }

        /**
         * Replaces the play listener on each bind so a reused holder plays its current word;
         * blackboard and playAudio are static on EdoDictionaryActivity, so that screen must be set
         * up first.
         */
        void bind(String firstText, String secondText, final String word, final String audio) {
            first.setText(firstText);
            second.setText(secondText);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EdoDictionaryActivity.blackboard.setText(word);
                    EdoDictionaryActivity.playAudio(audio);
                }
            });
        }
    }
}
