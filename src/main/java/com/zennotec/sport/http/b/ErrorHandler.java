/*
 * Turns a failed network call into toast messages. handleError sorts a Throwable by type: unknown
 * host and socket timeout show fixed string resources, HTTP errors go to parseError, and anything
 * else is only printed. Both parse methods read the error body once, then pick a JSON shape by
 * status code: one message object for 400, 403, 404, 410 and 500, or a list of field errors for
 * 422. They return false when there is no exception, when the body is empty or unreadable, or when
 * a 422 list holds an old_verify_code entry, and true otherwise.
 */
package com.zennotec.sport.http.b;

import com.zennotec.sport.R;
import com.zennotec.usercenter.sdk.network.bean.ErrorMessage;
import com.zennotec.usercenter.sdk.network.bean.ErrorMessageBody;
import com.zennotec.usercenter.sdk.tools.AppToast;
import com.zennotec.usercenter.sdk.tools.JsonUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

import retrofit2.adapter.rxjava.HttpException;

public class ErrorHandler {
    /**
     * 处理错误信息
     */
    public static void handleError(Throwable throwable) {
        if (throwable instanceof UnknownHostException) {
            AppToast.showToast(R.string.network_error);
        } else if (throwable instanceof SocketTimeoutException) {
            AppToast.showToast(R.string.time_out);
        } else if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            parseError(httpException);
        } else {
            throwable.printStackTrace();
        }
    }

    /**
     * For example, a 422 listing a phone error and an old_verify_code error toasts only the
     * verify-code message and returns false, because the first loop clears isCodeError before the
     * second loop runs. A 422 with only the phone error toasts that error and returns true.
     */
    public static boolean parseError(HttpException ex) {
        boolean isCodeError = true;
        if (ex != null) {
            String errorInfo;
            try {
                // string() reads the whole error body and closes it, so each response's body can
                // be read only once.
                errorInfo = ex.response().errorBody().string();
                if (errorInfo == null || errorInfo.equals("")) {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // Any parse or toast exception is printed below and leaves isCodeError at its current
            // value, so a malformed 400 body still returns true.
            try {

                switch (ex.code()) {
                    case 400:
                    case 403:
                    case 404:
                    case 410:
                    case 500:
                        ErrorMessageBody errorMessage = JsonUtils.jsonToBean(errorInfo, ErrorMessageBody.class);
                        AppToast.showToast(errorMessage.getMessage());
                        break;
                    case 422:
                        ArrayList<ErrorMessage> list = new JsonUtils<ErrorMessage>().jsonToList(errorInfo, ErrorMessage.class);
                        Iterator it = list.iterator();
                        // A list may hold several old_verify_code entries, and each one is shown.
                        for (ErrorMessage message : list) {
                            if (message.getField().equals("old_verify_code")) {
                                isCodeError = false;
                                AppToast.showToast(message.getMessage());
                            }
                        }
                        // Other field errors are shown only when no verify-code error was found
                        while (it.hasNext()) {
                            ErrorMessage message = (ErrorMessage) it.next();
                            if (isCodeError) {
                                AppToast.showToast(message.getMessage());
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            isCodeError = false;
        }
        return isCodeError;
    }

    /**
     * Works like parseError, except that for 422 only old_verify_code messages are toasted and
     * other field errors are never shown.
     */
    public static boolean parseErrorCode(HttpException ex, int errorId) {
        boolean isCodeError = true;
        if (ex != null) {
            String errorInfo;
            try {
                errorInfo = ex.response().errorBody().string();
                if (errorInfo == null || errorInfo.equals("")) {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            try {

                switch (ex.code()) {
                    case 400:
                    case 403:
                    case 404:
                    case 410:
                    case 500:
                        ErrorMessageBody errorMessage = JsonUtils.jsonToBean(errorInfo, ErrorMessageBody.class);
                        AppToast.showToast(errorMessage.getMessage());
                        break;
                    case 422:
                        ArrayList<ErrorMessage> list = new JsonUtils<ErrorMessage>().jsonToList(errorInfo, ErrorMessage.class);
                        Iterator it = list.iterator();
                        for (ErrorMessage message : list) {
                            if (message.getField().equals("old_verify_code")) {
                                isCodeError = false;
                                AppToast.showToast(message.getMessage());
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            isCodeError = false;
        }
        return isCodeError;
    }
}
