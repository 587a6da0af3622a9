package com.alvevex.tmap.view.activity.model;

/**
 * A list row's text with the id it stands for (e.g. a car model's id and name).
 */
public class IndexedLabel {
    private final int index;
    private final String label;

    public IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }
}
