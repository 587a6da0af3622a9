/*
 * Carries a voice content string and its voice type together as a request object; toString prints
 * both.
 */
package com.alvevex.tmap.bean;

public class CollectVocieRequestBean {
    private String voiceContent;
    private String voiceType;

    /**
     * This is the only constructor and it takes both values, so the class cannot be built through
     * a no-argument constructor.
     */
    public CollectVocieRequestBean(String voiceContent, String voiceType) {
        this.voiceContent = voiceContent;
        this.voiceType = voiceType;
    }

    public String getVoiceContent() {
        return voiceContent;
    }

    public void setVoiceContent(String voiceContent) {
        this.voiceContent = voiceContent;
    }

    public String getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }

    @Override
    public String toString() {
        return "CollectVocieRequestBean{" +
                "voiceContent='" + voiceContent + '\'' +
                ", voiceType='" + voiceType + '\'' +
                '}';
    }
}
