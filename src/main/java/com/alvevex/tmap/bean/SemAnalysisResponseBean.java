package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Answer of the semantic analysis: the intent found in a sentence.
 */
public class SemAnalysisResponseBean implements Serializable {
    private String intent;

    public SemAnalysisResponseBean() {
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public static class IntentDTO implements Serializable {
        private String text;

        public void setText(String text) {
            this.text = text;
        }
    }
}
