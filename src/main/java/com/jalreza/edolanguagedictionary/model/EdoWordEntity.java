/*
 * Holds one word with its meaning, Esan form, icon, two audio references, state and category as
 * public strings, and marks itself as a non-section item for ItemInterface consumers.
 */
package com.jalreza.edolanguagedictionary.model;

import com.jalreza.edolanguagedictionary.ItemInterface;

public class EdoWordEntity implements ItemInterface{

    public String Word;
    public String WordMeaning;
    public String WordEsan;
    public String WordIcon;

    public String WordAudio;

    public String WordEsanAudio;

    public String WordState;

    public String WordCat;

    public EdoWordEntity(String word, String wordMeaning, String wordEsan, String wordIcon, String wordAudio, String wordEsanAudio, String wordState, String wordCat) {
        Word = word;
        WordMeaning = wordMeaning;
        WordEsan = wordEsan;
        WordIcon = wordIcon;
        WordAudio = wordAudio;
        WordEsanAudio = wordEsanAudio;
        WordState = wordState;
        WordCat = wordCat;
    }

    @Override
    public boolean isSection() {
        // Returning false sets word rows apart from AdsDataModel headers, which return true.
        return false;
    }

}
