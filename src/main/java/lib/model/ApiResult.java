package lib.model;

/**
 * Server envelope: {"errCode":0,"errMsg":"","data":...}.
 */
public class ApiResult<T> {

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
