/*
 * Carries an auth result, and is Serializable so it can travel as an Intent extra. The two
 * constructors fill separate fields: a failure keeps null seq, data and token, and a success keeps
 * subCode 0.
 */
package com.sdk.base.framework.bean;

import java.io.Serializable;

/**
 * An auth result: a success carries seq, data and token; a failure carries subCode and no seq.
 */
public class OauthResultMode implements Serializable {
    private int code;
    private String msg;
    /**
     * Boxed so that a failure's seq stays null instead of 0.
     */
    private Integer seq;
    private Object data;
    private String token;
    private int subCode;

    public OauthResultMode(int code, String msg, int seq, Object data, String token) {
        this.code = code;
        this.msg = msg;
        this.seq = seq;
        this.data = data;
        this.token = token;
    }

    public OauthResultMode(int code, String msg, int subCode) {
        this.code = code;
        this.msg = msg;
        this.subCode = subCode;
    }

    public Integer getSeq() {
        return seq;
    }

    public Object getData() {
        return data;
    }

    public String getToken() {
        return token;
    }

    public int getSubCode() {
        return subCode;
    }
}
