/*
 * Carries one integer percent value, readable through the public field or the getter.
 */
package com.alvevex.tmap.Music.bean;

public class PercentEvent {
    public int percent;

    public PercentEvent(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }
}
