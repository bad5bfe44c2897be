/*
 * Holds one header string and reports itself as a section item through ItemInterface, where
 * EdoWordEntity reports false.
 */
package com.jalreza.edolanguagedictionary.model;

import com.jalreza.edolanguagedictionary.ItemInterface;

public class AdsDataModel implements ItemInterface {

    public String header;

    public AdsDataModel(String hdr){
        header = hdr;
    }

    @Override
    public boolean isSection() {
        return true;
    }

}
