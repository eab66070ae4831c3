package lib.model;

/**
 * The news SDK's name for the server envelope {"errCode":0,"errMsg":"","data":...}.
 */
public class ApiResult<T> extends adsdk.model.ApiResponse<T> {
}
