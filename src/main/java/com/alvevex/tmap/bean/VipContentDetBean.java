/*
 * Describes one VIP level for display: whether it is the current level, its name, its rights text
 * and its numeric level. Values arrive through the four-argument constructor, since there is no
 * no-argument one, and setters can change them afterwards.
 */
package com.alvevex.tmap.bean;

/**
 * VIP内容详细数据
 */

public class VipContentDetBean {
    boolean current;
    String level;
    String  levelRights;
    /**
     * Kept apart from level and never synchronised with it, so the two can disagree if either is
     * set separately.
     */
    int levelInt;

    public VipContentDetBean(boolean current, String level, String levelRights, int levelInt) {
        this.current = current;
        this.level = level;
        this.levelRights = levelRights;
        this.levelInt = levelInt;
    }

    public int getLevelInt() {
        return levelInt;
    }

    public void setLevelInt(int levelInt) {
        this.levelInt = levelInt;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelRights() {
        return levelRights;
    }

    public void setLevelRights(String levelRights) {
        this.levelRights = levelRights;
    }

    @Override
    public String toString() {
        // levelInt is left out of this text.
        return "VipContentDetBean{" +
                "current=" + current +
                ", level='" + level + '\'' +
                ", levelRights='" + levelRights + '\'' +
                '}';
    }
}
