package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * A third-party app: its name and package.
 */
public class TripartiteAppInfoBean implements Serializable {
    private String name;
    private String packageStr;

    public TripartiteAppInfoBean(String name, String packageStr) {
        this.name = name;
        this.packageStr = packageStr;
    }

    public String getName() {
        return name;
    }

    public String getPackageStr() {
        return packageStr;
    }
}
