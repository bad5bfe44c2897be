/*
 * Shows the hearted words in the favourites dialog with DataAdapter's row holder. Rows are always
 * Edo word first and meaning second, and play sets the blackboard and plays the stored audio.
 */
package com.jalreza.edolanguagedictionary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalreza.edolanguagedictionary.R;
import com.jalreza.edolanguagedictionary.model.WordEntity;

import java.util.ArrayList;

/**
 * The favourites dialog's rows: word, meaning and play.
 */
public class AdapterFav extends RecyclerView.Adapter<DataAdapter.WordHolder> {
    private final ArrayList<WordEntity> items;

    public AdapterFav(ArrayList<WordEntity> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public DataAdapter.WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DataAdapter.WordHolder holder = new DataAdapter.WordHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_word, parent, false));
        // Hidden once per holder at creation, so every rebinding keeps them hidden; this adapter
        // sets no listeners on share or heart.
        holder.share.setVisibility(View.GONE);
        holder.heart.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(DataAdapter.WordHolder holder, int position) {
        WordEntity item = items.get(position);
        holder.bind(item.Word, item.WordMeaning, item.Word, item.WordAudio);
    }
}
