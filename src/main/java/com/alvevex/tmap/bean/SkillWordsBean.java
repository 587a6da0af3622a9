package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 技能说法: a phrase of the voice skills list; type 1 is a heading, 0 an example.
 */
public class SkillWordsBean implements Serializable {
    private int type;
    private String name;

    public SkillWordsBean(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
