/*
 * Holds the same eight public string fields as EdoWordEntity but implements no ItemInterface, so
 * it carries no section flag.
 */
package com.jalreza.edolanguagedictionary.model;

public class WordEntity {

    public String Word;
    public String WordMeaning;
    public String WordEsan;
    public String WordIcon;

    public String WordAudio;

    public String WordEsanAudio;

    public String WordState;

    public String WordCat;

    /**
     * Arguments map to fields by position; swapping two strings still compiles because every
     * parameter is a String.
     */
    public WordEntity(String word, String wordMeaning, String wordEsan, String wordIcon, String wordAudio, String wordEsanAudio, String wordState, String wordCat) {
        Word = word;
        WordMeaning = wordMeaning;
        WordEsan = wordEsan;
        WordIcon = wordIcon;
        WordAudio = wordAudio;
        WordEsanAudio = wordEsanAudio;
        WordState = wordState;
        WordCat = wordCat;
    }
}
