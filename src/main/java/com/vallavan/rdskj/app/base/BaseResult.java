package com.vallavan.rdskj.app.base;

/** The envelope of the backend's answers: success flag, messages and the data. */
public class BaseResult<T> {

    private boolean success;
    private String msg;
    private String errorMsg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getData() {
        return data;
    }
}
