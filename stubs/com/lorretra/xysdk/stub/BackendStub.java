/*
 * Serves a JSON payment backend over HTTP on a loopback address and a port picked when the server
 * is created; getUrl gives its base address. Each request's URL-encoded form body is decoded and
 * handled by path under this object's lock, so the handler thread and the setters called by the
 * test share the balance, rebate, coupons, orders, forced result codes and counters safely. A pay
 * in mode 0 with no forced code is charged to the balance, with the rebate percent applied and
 * rounded up. Any other pay opens an unpaid order, which stays unpaid until markOrdersPaid is
 * called.
 */
package com.lorretra.xysdk.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDK's payment server, which these machines cannot have: a small HTTP server on
 * 127.0.0.1 and a free port that answers ApiClient's forms. It keeps one account's balance,
 * coupons and internal rebate as its starter sets them, and the orders it creates. An order stays
 * unpaid until the starter's own call marks it paid.
 */
public class BackendStub {
    private final HttpServer server;
    private int balance;
    private int rebate;
    private final List<JsonObject> coupons = new ArrayList<>();
    // order number -> paid
    private final Map<String, Boolean> orders = new LinkedHashMap<>();
    // pay mode -> the result code the starter asked for
    private final Map<Integer, Integer> answers = new HashMap<>();
    private final List<String> statistics = new ArrayList<>();
    private int orderQueries;

    public BackendStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answer(exchange.getRequestURI().getPath(), readForm(exchange.getRequestBody())).toString()
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void setBalance(int fen) {
        balance = fen;
    }

    public synchronized int getBalance() {
        return balance;
    }

    public synchronized void setRebate(int percent) {
        rebate = percent;
    }

    /**
     * A coupon as the backend lists it: id, category, rate, overamount, reduceamount,
     * mreduceamount, locktime.
     */
    public synchronized void addCoupon(String json) {
        coupons.add(JsonParser.parseString(json).getAsJsonObject());
    }

    /**
     * Answers payments in this mode with this result code instead of the mode's own.
     */
    public synchronized void answer(int payMode, int code) {
        answers.put(payMode, code);
    }

    public synchronized void markOrdersPaid() {
        for (String orderNo : orders.keySet()) {
            orders.put(orderNo, true);
        }
    }

    public synchronized int getOrderQueries() {
        return orderQueries;
    }

    /**
     * Each click as "page/event".
     */
    public synchronized List<String> getStatistics() {
        return new ArrayList<>(statistics);
    }

    private synchronized JsonObject answer(String path, Map<String, String> form) {
        JsonObject result = new JsonObject();
        result.addProperty("rc", 0);
        switch (path) {
            case "/account":
                result.addProperty("balance", balance);
                break;
            case "/coupons":
                result.add("data", JsonParser.parseString(coupons.toString()));
                break;
            case "/rebate":
                result.addProperty("rebate", rebate);
                break;
            case "/pay":
                return pay(form);
            case "/order":
                orderQueries++;
                Boolean paid = orders.get(form.get("orderno"));
                if (paid == null) {
                    return reply(3003, "订单不存在");
                }
                result.addProperty("paid", paid);
                break;
            case "/statistics":
                statistics.add(form.get("page") + "/" + form.get("event"));
                break;
            default:
                return reply(404, path);
        }
        return result;
    }

    private JsonObject pay(Map<String, String> form) {
        String couponId = form.get("coupon");
        if (!"0".equals(couponId) && !isUsable(couponId)) {
            return reply(3030, "优惠券不可用");
        }

        int payMode = Integer.parseInt(form.get("mode"));
        Integer asked = answers.get(payMode);
        if (payMode == 0 && asked == null) {
            int price = Integer.parseInt(form.get("amount"));
            if (rebate > 0) {
                price = (int) Math.ceil(price * rebate / 100.0);
            }
            if (balance < price) {
                return reply(2029, "XY币余额不足");
            }
            balance -= price;
            return reply(2003, "");
        }

        String orderNo = "XY" + (orders.size() + 1);
        orders.put(orderNo, false);
        int code = asked != null ? asked : payMode == 2 ? 2002 : payMode == 3 ? 2000 : 2030;
        JsonObject result = reply(code, "");
        if (code == 2002 || code == 2030) {
            JsonObject data = new JsonObject();
            data.addProperty("orderno", orderNo);
            if (code == 2002) {
                data.addProperty("amount", form.get("amount"));
                data.addProperty("subject", form.get("product"));
            }
            result.add("data", data);
        } else if (code == 2000 || code == 2001 || code == 1989) {
            result.addProperty("data", getUrl() + "/h5pay?orderno=" + orderNo);
        }
        return result;
    }

    private boolean isUsable(String couponId) {
        for (JsonObject coupon : coupons) {
            if (coupon.get("id").getAsString().equals(couponId)) {
                return !coupon.has("locktime") || coupon.get("locktime").getAsLong() <= System.currentTimeMillis() / 1000;
            }
        }
        return false;
    }

    private static JsonObject reply(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("rc", code);
        result.addProperty("msg", message);
        return result;
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                form.put(pair.substring(0, split), URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
            }
        }
        return form;
    }
}
