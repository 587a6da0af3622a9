/*
 * Checked exception carrying only a message string, handed to Exception's constructor.
 */
package com.alvevex.tmap.baidu.common;

public class DemoException extends Exception {

    public DemoException(String errorMsg) {
        super(errorMsg);
    }

}
