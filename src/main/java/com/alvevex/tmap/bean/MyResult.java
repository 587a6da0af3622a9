package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Envelope of every API answer: code (AppConfig.successCode on success), message and the payload.
 */
public class MyResult<T> implements Serializable {
    public String code;
    public String message;
    public T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return message;
    }

    public T getData() {
        return data;
    }
}
