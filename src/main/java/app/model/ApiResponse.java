package app.model;

/**
 * The video SDK's name for the server envelope {"errCode":0,"errMsg":"","data":...}; errCode 0 is success.
 */
public class ApiResponse<T> extends adsdk.model.ApiResponse<T> {
}
