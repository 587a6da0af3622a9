package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * A third-party app: its name and package.
 */
public class TripartiteAppInfoBean implements Serializable {
    private String name;
    private String packageStr;

    public String getName() {
        return name;
    }

    public String getPackageStr() {
        return packageStr;
    }
}
