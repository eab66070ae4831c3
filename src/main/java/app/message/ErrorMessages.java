package app.message;

import app.error.AppException;

import java.io.IOException;

/**
 * Text shown for a failed load: short for a tip, full for the error view.
 */
public class ErrorMessages {

    public static String getMessage(Throwable error, boolean full) {
        if (error instanceof AppException && error.getMessage() != null) {
            return error.getMessage();
        }
        if (error instanceof IOException) {
            return full ? "网络不给力，点击重试" : "网络不给力";
        }
        return full ? "加载失败，点击重试" : "加载失败";
    }
}
