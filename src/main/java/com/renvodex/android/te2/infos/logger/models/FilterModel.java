package com.renvodex.android.te2.infos.logger.models;

/**
 * One choice of the debug logger's filter: the text shown and the export filter key it selects
 * ("ALL" for no filter).
 */
public class FilterModel {
    private String textToShow;
    private String key;

    public String getTextToShow() {
        return textToShow;
    }

    public void setTextToShow(String textToShow) {
        this.textToShow = textToShow;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return textToShow;
    }
}
