/*
 * Sends report data to the reporting endpoint by POST and only logs the outcome; nothing goes back
 * to the caller. upload picks the test or production host from SdkConfig's testMode, so
 * SdkConfig's reportConfig must be assigned first. ReportResponseCallback logs a debug line for an
 * HTTP error code, a missing body or a non-zero errCode.
 */
package news.sdk.core;

import lib.http.HttpCall;
import lib.http.HttpCallback;
import lib.http.HttpResponse;
import lib.log.Logger;
import lib.model.ApiResult;
import lib.model.ReportData;
import lib.util.HttpClient;

public class DataReporter {

    public NewsConfig reportConfig;

    private static class Holder {

        static DataReporter instance = new DataReporter();
    }

    public static DataReporter getInstance() {
        return DataReporter.Holder.instance;
    }

    public final void upload(ReportData data) {

        String baseUrl = SdkConfig.getInstance().reportConfig.testMode ?
                "http://api-qa.provider.example" : "https://api.provider.example";

        baseUrl += "/data-report/reportData/upload";
        HttpClient.getInstance().post(baseUrl, data, new ReportResponseCallback(true));
    }

    private static class ReportResponseCallback extends HttpCallback<ApiResult> {

        ReportResponseCallback(boolean isCheckAlive) {
            super(isCheckAlive);
        }

        /**
         * Checks run in order and only the first problem found is logged; a successful response
         * with errCode 0 logs nothing.
         */
        @Override
        public void onResponse(HttpCall call, HttpResponse<ApiResult> response) {
            String msg = null;
            if (!response.isSuccessful()) {
                msg = "code=" + response.code();
            } else if (response.body() == null) {
                msg = "body=null";
            } else if (response.body().getErrCode() != 0) {
                msg = "errCode=" + response.body().getErrCode()
                        + " errMsg=" + response.body().getErrMsg();
            }

            if (msg != null) {
                Logger.d("newssdk", msg);
            }
        }

        @Override
        public void onFailure(HttpCall call, Throwable throwable) {
            // Canceled calls are not logged.
            if (!call.isCanceled()) {
                Logger.d("newssdk", throwable.getMessage());
            }
        }
    }
}
