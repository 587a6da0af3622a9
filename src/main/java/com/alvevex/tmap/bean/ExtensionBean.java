/*
 * Wraps a single public int code; the no-argument constructor leaves it at 0.
 */
package com.alvevex.tmap.bean;

public class ExtensionBean {
    public int code;

    public ExtensionBean(int code) {
        super();
        this.code = code;
    }

    public ExtensionBean() {
        super();
    }

    @Override
    public String toString() {
        return "ExtensionBean{" +
                "code=" + code +
                '}';
    }
}
