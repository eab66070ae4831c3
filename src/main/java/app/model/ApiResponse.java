package app.model;

/**
 * Server envelope: {"errCode":0,"errMsg":"","data":...}; errCode 0 is success.
 */
public class ApiResponse<T> {
    private int errCode;
    private String errMsg;
    private T data;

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
