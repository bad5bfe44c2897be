package com.jalreza.edolanguagedictionary;

/**
 * An element of the dictionary list: a word row, or an ad section when isSection() is true.
 */
public interface ItemInterface {
    boolean isSection();
}
