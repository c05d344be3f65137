/*
 * Runs every backend request on a shared thread pool. post encodes name/value pairs as a form,
 * sends them to SdkConfig.serverUrl plus a path and parses the JSON answer; load adds the rc check
 * on top of that. The account and coupon requests write their results into AccountData before
 * calling back, so a callback can read the new state. Requests run in parallel with no order
 * between them, and every callback runs on a pool thread. A caller that touches views must
 * therefore move to the UI thread itself.
 */
package com.lorretra.xysdk.core;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.bean.CouponOwnedInfo;
import com.lorretra.xysdk.bean.PaymentInfo;
import com.lorretra.xysdk.callback.RequestCallback;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend's requests. Each posts a form to SdkConfig.serverUrl off the UI thread and answers
 * its callback on that thread; what it loads for the account goes into AccountData.
 */
public class ApiClient {
    // The result code for a backend that cannot be reached, as PaymentTask reports it.
    private static final int ERROR_NO_CONNECTION = 3001;
    private static final int TIMEOUT_MILLIS = 10000;
    private static final Gson GSON = new Gson();
    /**
     * A cached pool starts threads as needed and reuses idle ones, so requests never queue behind
     * each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void getAccountInfo(final RequestCallback<AccountResultBean> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject result = load("/account", callback, "phone", SdkConfig.accountPhone);
                if (result != null) {
                    AccountResultBean account = GSON.fromJson(result, AccountResultBean.class);
                    // Stores the balance and marks the account fresh before calling back. On
                    // failure, both are left as they were.
                    AccountData.balance = account.getBalance();
                    AccountData.setReloadBill(false);
                    callback.onSuccess(account);
                }
            }
        });
    }

    public static void getCoupons(final int type, final String channel, final RequestCallback<CouponOwnedInfo> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // type is sent as its decimal text. A null channel, such as an unset
                // SdkConfig.couponChannel, is sent as an empty value.
                JsonObject result = load("/coupons", callback, "phone", SdkConfig.accountPhone, "type", String.valueOf(type), "channel", channel);
                if (result != null) {
                    CouponOwnedInfo coupons = GSON.fromJson(result, CouponOwnedInfo.class);
                    // The list is stored as Gson built it, which is null when the answer lacks
                    // data.
                    AccountData.setCouponsList(coupons.getData());
                    callback.onSuccess(coupons);
                }
            }
        });
    }

    /**
     * The internal rebate as a percentage of the amount, 0 for none.
     */
    public static void getInternalRebate(final RequestCallback<Double> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject result = load("/rebate", callback, "appid", SdkConfig.appInfo.getAppid());
                if (result != null) {
                    callback.onSuccess(result.get("rebate").getAsDouble());
                }
            }
        });
    }

    /**
     * Asks the backend to pay. Any result code is a success here; the JSON carries it as "rc".
     */
    public static void pay(final int payMode, final PaymentInfo paymentInfo, final String couponId, final RequestCallback<JsonObject> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Null fields such as couponId or the custom app id are sent as empty values.
                    // Mode and amount are sent as decimal text, so amount 3000 goes out as "3000".
                    callback.onSuccess(post("/pay", "phone", SdkConfig.accountPhone, "appid", SdkConfig.appInfo.getAppid(),
                            "custom_appid", paymentInfo.getCustomAppId(), "mode", String.valueOf(payMode),
                            "amount", String.valueOf(paymentInfo.getAmount()), "product", paymentInfo.getProductName(),
                            "role", paymentInfo.getRoleName(), "coupon", couponId));
                } catch (IOException | JsonParseException e) {
                    // An unreachable backend or an unreadable answer is the only path to onFailure
                    // for this request.
                    callback.onFailure(ERROR_NO_CONNECTION, e.getMessage());
                }
            }
        });
    }

    /**
     * Answers true once the order is paid.
     */
    public static void getOrderState(final String orderNo, final String appId, final RequestCallback<Boolean> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject result = load("/order", callback, "orderno", orderNo, "appid", appId);
                if (result != null) {
                    callback.onSuccess(result.get("paid").getAsBoolean());
                }
            }
        });
    }

    /**
     * Sends an event with no callback; a failure is only printed, so the caller never hears of it.
     */
    public static void sendStatistics(final String page, final String event, final String extra) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post("/statistics", "appid", SdkConfig.appInfo.getAppid(), "page", page, "event", event, "extra", extra);
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The JSON as text, whether the backend sent a string or an object.
     */
    public static String getText(JsonObject json, String key) {
        JsonElement element = json.get(key);
        // A missing key and a JSON null both give "", so callers never get null.
        if (element == null || element.isJsonNull()) {
            return "";
        }
        // A primitive gives its plain text, so 3 becomes "3" and a string loses its quotes; an
        // object or array gives its JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * The answer when its rc is 0; otherwise the callback is told why and null is returned.
     */
    private static JsonObject load(String path, RequestCallback<?> callback, String... params) {
        try {
            JsonObject result = post(path, params);
            // rc must be present. An rc of 0 is success, and any other value is handed to the
            // callback with the answer's msg.
            int rc = result.get("rc").getAsInt();
            if (rc == 0) {
                return result;
            }
            callback.onFailure(rc, getText(result, "msg"));
        } catch (IOException | JsonParseException e) {
            // Network errors and unparseable answers share one code, so the callback cannot tell
            // them apart.
            callback.onFailure(ERROR_NO_CONNECTION, e.getMessage());
        }
        return null;
    }

    /**
     * params must come in name/value pairs, since the loop reads params[i + 1]; ("type", "1",
     * "channel", null) becomes "type=1&channel=". Names are sent as given, and values are
     * URL-encoded in UTF-8.
     */
    private static JsonObject post(String path, String... params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            String value = params[i + 1] == null ? "" : params[i + 1];
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }

        // The path is appended directly, so serverUrl must have no trailing slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(SdkConfig.serverUrl + path).openConnection();
        try {
            // Connecting and reading may each take up to 10 seconds, so a dead backend fails with
            // an IOException instead of holding a pool thread.
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            // For an HTTP error status, getInputStream throws an IOException, which the callers
            // report as 3001.
            Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
            try {
                return JsonParser.parseReader(reader).getAsJsonObject();
            } finally {
                reader.close();
            }
        } finally {
            // Runs even when writing or reading fails, so no connection is left open.
            connection.disconnect();
        }
    }
}
