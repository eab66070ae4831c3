/*
 * Plain field holder for the server envelope; the getters return the parsed values unchanged.
 */
package adsdk.model;

/**
 * The server envelope: errCode 0 means success.
 */
public class ApiResponse<T> {
    public int errCode;
    public String errMsg;
    public T data;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getData() {
        return data;
    }
}
