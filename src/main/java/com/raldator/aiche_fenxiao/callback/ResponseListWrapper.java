package com.raldator.aiche_fenxiao.callback;

import java.util.List;

/**
 * Parsed server envelope: code, message and result.
 */
public class ResponseListWrapper<T> {
    private Integer code;
    private String message;
    private List<T> result;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "code=" + code + ", message=" + message + ", result=" + result;
    }
}
