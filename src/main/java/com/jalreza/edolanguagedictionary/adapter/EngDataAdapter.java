/*
 * Same rows, hearts and banners as DataAdapter, but each word row shows the English meaning first
 * and the Edo word second; only the two line hooks differ.
 */
package com.jalreza.edolanguagedictionary.adapter;

import com.jalreza.edolanguagedictionary.Activity.EdoDictionaryActivity;
import com.jalreza.edolanguagedictionary.ItemInterface;
import com.jalreza.edolanguagedictionary.model.EdoWordEntity;

import java.util.ArrayList;

/**
 * English → Edo list: the same rows as DataAdapter, led by the English meaning.
 */
public class EngDataAdapter extends DataAdapter {

    public EngDataAdapter(ArrayList<ItemInterface> items, EdoDictionaryActivity activity) {
        super(items, activity);
    }

    @Override
    String leading(EdoWordEntity item) {
        return item.WordMeaning;
    }

    @Override
    String following(EdoWordEntity item) {
        return item.Word;
    }
}
