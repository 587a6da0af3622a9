package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Answer of the semantic analysis: the intent found in a sentence.
 */
public class SemAnalysisResponseBean implements Serializable {
    private IntentDTO intent;

    public SemAnalysisResponseBean() {
    }

    public IntentDTO getIntent() {
        return intent;
    }

    public void setIntent(IntentDTO intent) {
        this.intent = intent;
    }

    public static class IntentDTO implements Serializable {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
