/*
 * Holds a user's points summary: current points, level, the points for the next level and the gap
 * to it, plus two fractional values about other users. Each value is stored exactly as set, and
 * none is computed from another here. Keeping them consistent is up to whoever fills the object.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class IntegralInfoVo implements Serializable {

    private int distanceNextLevelIntegral;
    private int integral;
    private int level;
    private int nextLevelIntegral;
    /**
     * These two are doubles, unlike the integer point fields, so they can carry fractional values.
     */
    private double overUser;
    private double overUserChange;

    public int getDistanceNextLevelIntegral() {
        return distanceNextLevelIntegral;
    }

    public void setDistanceNextLevelIntegral(int distanceNextLevelIntegral) {
        this.distanceNextLevelIntegral = distanceNextLevelIntegral;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getNextLevelIntegral() {
        return nextLevelIntegral;
    }

    public void setNextLevelIntegral(int nextLevelIntegral) {
        this.nextLevelIntegral = nextLevelIntegral;
    }

    public double getOverUser() {
        return overUser;
    }

    public void setOverUser(double overUser) {
        this.overUser = overUser;
    }

    public double getOverUserChange() {
        return overUserChange;
    }

    public void setOverUserChange(double overUserChange) {
        this.overUserChange = overUserChange;
    }

    @Override
    public String toString() {
        // Lists all six fields, which helps when checking a parsed response.
        return "IntegralInfoVo{" +
                "distanceNextLevelIntegral=" + distanceNextLevelIntegral +
                ", integral=" + integral +
                ", level=" + level +
                ", nextLevelIntegral=" + nextLevelIntegral +
                ", overUser=" + overUser +
                ", overUserChange=" + overUserChange +
                '}';
    }
}
