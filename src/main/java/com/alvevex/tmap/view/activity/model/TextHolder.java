package com.alvevex.tmap.view.activity.model;

/**
 * A group header's text (e.g. a model year) in an expandable list.
 */
public class TextHolder {
    private final String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
