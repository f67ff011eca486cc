// Stands in for the app's remote side: the API at www.service.example, the image and page hosts
// and WeChat's two OAuth calls. A loopback HTTP server keeping users, SMS codes, photos, orders
// and feedback in memory; seed data comes from seed.json beside this file.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    static final String TEST_PHONE = "13400000000";
    static final String TEST_CODE = "123456";
    static final int PAGE_SIZE = 10;
    static final SecureRandom random = new SecureRandom();

    static HttpServer http;
    static JSONObject seed;
    static Map<String, byte[]> images;
    static Map<Integer, JSONObject> users;
    static Map<String, String> smsCodes;
    static Map<String, String> wxTokens;
    static List<JSONObject> orders;
    static List<JSONObject> feedback;
    static int lastId;

    /** Starts the server on the loopback address, a free port and fresh state; returns its base URL. */
    public static String start() throws Exception {
        stop();
        return open();
    }

    static synchronized String open() throws Exception {
        seed = new JSONObject(Files.readString(Paths.get("stubs/server/seed.json")));
        images = new HashMap<>();
        users = new HashMap<>();
        smsCodes = new HashMap<>();
        wxTokens = new HashMap<>();
        orders = new ArrayList<>();
        feedback = new ArrayList<>();
        lastId = 1000;
        JSONObject pics = seed.getJSONObject("images");
        for (Iterator<String> it = pics.keys(); it.hasNext(); ) {
            String path = it.next();
            String[] spec = pics.getString(path).split("[x:]");
            images.put(path, png(Integer.parseInt(spec[0]), Integer.parseInt(spec[1]), Integer.parseInt(spec[2], 16)));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", StandInServer::handle);
        http.start();
        String host = http.getAddress().getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + http.getAddress().getPort();
    }

    /** Stops outside the lock: stopping waits for a request in hand, which needs the lock to finish. */
    public static void stop() {
        HttpServer running;
        synchronized (StandInServer.class) {
            running = http;
            http = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** For tests only: marks an order paid, as a completed payment would. False if there is none. */
    public static synchronized boolean markPaid(String orderNo) throws Exception {
        for (JSONObject o : orders) {
            if (o.getString("ordno").equals(orderNo)) {
                o.put("status", 1);
                return true;
            }
        }
        return false;
    }

    /** For tests only: the code last texted to the phone, as the person would read it. */
    public static synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** For tests only: publishes a new app version, as a release would (u/ver then offers it). */
    public static synchronized void release(String version) throws Exception {
        seed.put("version", version);
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if ("POST".equals(ex.getRequestMethod())) {
                send(ex, 200, "application/json; charset=utf-8", api(ex, path).getBytes(StandardCharsets.UTF_8));
            } else if (seed.getJSONObject("pages").has(path)) {
                send(ex, 200, "text/html; charset=utf-8", seed.getJSONObject("pages").getString(path).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("sns/")) {
                Map<String, String> q = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), q);
                send(ex, 200, "application/json; charset=utf-8", wechat(path, q).toString().getBytes(StandardCharsets.UTF_8));
            } else if (images.containsKey(path)) {
                byte[] img = images.get(path);
                send(ex, 200, (img[0] & 0xff) == 0xff ? "image/jpeg" : "image/png", img);
            } else {
                send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Reads a form or multipart POST, checks s/t, runs the endpoint and wraps the reply. */
    static String api(HttpExchange ex, String path) throws Exception {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> p = new HashMap<>();
        byte[] file = null;
        if (type != null && type.startsWith("multipart/")) {
            file = parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p);
        } else {
            parseForm(new String(body, StandardCharsets.US_ASCII), p);
        }
        JSONObject inner = new JSONObject();
        try {
            checkSign(p);
            inner.put("rs", 1).put("data", endpoint(path, p, file));
        } catch (Refusal r) {
            inner.put("rs", 0).put("eid", r.eid).put("msg", r.getMessage());
        }
        String k = Long.toHexString(random.nextLong());
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        byte[] key = md5(k).substring(10, 26).getBytes(StandardCharsets.UTF_8);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        String data = Base64.getEncoder().encodeToString(cipher.doFinal(inner.toString().getBytes(StandardCharsets.UTF_8)));
        return new JSONObject().put("k", k).put("data", data).toString();
    }

    static void parseForm(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go into p; returns the content of the part with a filename (null if none). */
    static byte[] parseMultipart(byte[] body, String boundary, Map<String, String> p) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        Pattern name = Pattern.compile(";\\s*name=\"([^\"]*)\"");
        byte[] file = null;
        int i = all.indexOf(delimiter);
        while (i >= 0 && !all.startsWith("--", i + delimiter.length())) {
            int start = i + delimiter.length() + 2;
            int next = all.indexOf("\r\n" + delimiter, start);
            int headEnd = all.indexOf("\r\n\r\n", start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = all.substring(start, headEnd);
            byte[] content = all.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            Matcher m = name.matcher(head);
            if (head.contains("filename=")) {
                file = content;
            } else if (m.find()) {
                p.put(m.group(1), new String(content, StandardCharsets.UTF_8));
            }
            i = next + 2;
        }
        return file;
    }

    /** The app's signature: sorted "k=v&" of every field but s and t, then "t=T", md5 with the key. */
    static void checkSign(Map<String, String> p) throws Exception {
        String s = p.remove("s");
        String t = p.remove("t");
        if (s == null || t == null) {
            throw new Refusal(1, "缺少签名");
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        if (!md5(sb.append("t=").append(t).append(SIGN_KEY).toString()).equals(s)) {
            throw new Refusal(1, "签名错误");
        }
    }

    static Object endpoint(String path, Map<String, String> p, byte[] file) throws Exception {
        switch (path) {
            case "u/sms": {
                String phone = phone(p);
                String code = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(phone, code);
                return new JSONObject().put("sec", 60);
            }
            case "u/login": {
                String phone = phone(p);
                String code = need(p, "code");
                if (!code.equals(TEST_PHONE.equals(phone) ? TEST_CODE : smsCodes.get(phone))) {
                    throw new Refusal(3, "验证码错误");
                }
                smsCodes.remove(phone);
                return userReply(findOrCreateUser("phone", phone));
            }
            case "u/wxlogin":
                return userReply(findOrCreateUser("wxid", need(p, "wxid")));
            case "u/i":
                return userReply(user(p));
            case "u/del": {
                JSONObject u = user(p);
                users.remove(u.getInt("id"));
                orders.removeIf(o -> o.optInt("uid") == u.optInt("id"));
                feedback.removeIf(f -> f.optInt("uid") == u.optInt("id"));
                return new JSONObject().put("uid", u.getInt("id"));
            }
            case "u/ver": {
                String latest = seed.getString("version");
                return new JSONObject().put("up", compareVersions(latest, need(p, "ver")) > 0 ? "1" : "0");
            }
            case "u/q": {
                JSONObject u = user(p);
                String txt = need(p, "txt").trim();
                if (txt.isEmpty()) {
                    throw new Refusal(2, "反馈内容不能为空");
                }
                JSONObject f = new JSONObject().put("id", ++lastId).put("state", 0).put("ctime", now())
                        .put("uid", u.getInt("id")).put("type", 1).put("answer", "").put("txt", txt);
                feedback.add(f);
                return new JSONObject().put("id", f.getInt("id"));
            }
            case "u/ql": {
                int uid = user(p).getInt("id");
                JSONArray list = new JSONArray();
                for (int i = feedback.size() - 1; i >= 0; i--) {
                    if (feedback.get(i).getInt("uid") == uid) {
                        list.put(feedback.get(i));
                    }
                }
                return list;
            }
            case "u/orders": {
                int uid = user(p).getInt("id");
                List<JSONObject> mine = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    if (orders.get(i).getInt("uid") == uid) {
                        mine.add(orders.get(i));
                    }
                }
                return page(mine, num(p, "page"));
            }
            case "u/delord":
                orders.remove(order(p));
                return new JSONObject().put("no", p.get("no"));
            case "u/mail": {
                JSONObject o = order(p);
                String mail = need(p, "mail").trim();
                if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    throw new Refusal(2, "邮箱格式不正确");
                }
                if (o.getInt("status") != 1) {
                    throw new Refusal(4, "订单未支付");
                }
                o.put("is_send", 1).put("mail", mail);
                return new JSONObject().put("msg", "照片已发送到 " + mail);
            }
            case "pt/ix":
                return new JSONObject().put("ad", seed.getString("banner"));
            case "pt/all":
                return seed.getJSONArray("categories");
            case "pt/hot":
                return seed.getJSONArray("hot");
            case "pt/look":
                return seed.getJSONArray("look");
            case "pt/co": {
                JSONArray colors = new JSONArray();
                JSONArray all = seed.getJSONArray("colors");
                for (int i = 0; i < all.length(); i++) {
                    colors.put(all.getJSONObject(i).getString("rgb"));
                }
                JSONObject clip = seed.getJSONObject("clip");
                return new JSONObject().put("colors", colors).put("price", clip.getDouble("price"))
                        .put("colors_price", clip.getDouble("colors_price"));
            }
            case "pt/more": {
                int cid = num(p, "cid");
                List<JSONObject> list = new ArrayList<>();
                JSONArray specs = seed.getJSONArray("specs");
                for (int i = 0; i < specs.length(); i++) {
                    if (specs.getJSONObject(i).getInt("cid") == cid) {
                        list.add(specs.getJSONObject(i));
                    }
                }
                return page(list, num(p, "page"));
            }
            case "pt/search": {
                // The app URL-encodes the word before the form encoding, so it is decoded twice.
                String word = URLDecoder.decode(need(p, "name"), StandardCharsets.UTF_8).trim().toLowerCase();
                if (word.isEmpty()) {
                    throw new Refusal(2, "请输入搜索内容");
                }
                List<JSONObject> list = new ArrayList<>();
                JSONArray specs = seed.getJSONArray("specs");
                for (int i = 0; i < specs.length(); i++) {
                    if (specs.getJSONObject(i).getString("name").toLowerCase().contains(word)) {
                        list.add(specs.getJSONObject(i));
                    }
                }
                return page(list, num(p, "page"));
            }
            case "pt/info": {
                JSONObject spec = new JSONObject(spec(num(p, "id")).toString());
                JSONArray base = new JSONArray();
                JSONArray more = new JSONArray();
                List<String> ids = List.of(spec.getString("colors").split(","));
                JSONArray colors = seed.getJSONArray("colors");
                for (int i = 0; i < colors.length(); i++) {
                    JSONObject c = colors.getJSONObject(i);
                    (ids.contains(String.valueOf(c.getInt("id"))) ? base : more).put(c);
                }
                return spec.put("baseColor", base).put("moreColor", more);
            }
            case "pt/first": {
                String name = need(p, "name");
                num(p, "width");
                num(p, "height");
                storePhoto(name, photo(file));
                return new JSONObject().put("name", name).put("img", "temp/" + name + ".png").put("clip_img_name", name);
            }
            case "pt/clip": {
                String name = need(p, "name");
                storePhoto(name, photo(file));
                return new JSONObject().put("name", name).put("img", "temp/" + name + ".png");
            }
            case "pt/second": {
                // Beauty: the result is a copy of the uploaded photo under the result's name.
                String name = need(p, "name");
                byte[] src = uploaded(name);
                int cloth = num(p, "cloth");
                boolean beauty = num(p, "beauty") == 1;
                String result = beauty ? (cloth > 0 ? name + "_beauty_cloth_" + cloth : name + "_beauty" + cloth)
                        : (cloth > 0 ? name + "_cloth_" + cloth : name);
                storePhoto(result, src);
                return new JSONObject().put("beauty", beauty ? name + "_beauty0" : "")
                        .put("beauty_cloth", beauty && cloth > 0 ? result : "").put("cloth", cloth > 0 ? name + "_cloth_" + cloth : "")
                        .put("beauty_preview", "temp/" + result + ".png").put("clip_img_name", result);
            }
            case "pt/third": {
                // Outfit: likewise a copy of the uploaded photo under the outfit result's name.
                String name = need(p, "name");
                byte[] src = uploaded(name);
                int cloth = num(p, "cloth");
                if (cloth <= 0) {
                    throw new Refusal(2, "请选择服装");
                }
                boolean beauty = num(p, "beauty") == 1;
                String plain = name + "_cloth_" + cloth;
                String result = beauty ? name + "_beauty_cloth_" + cloth : plain;
                storePhoto(result, src);
                return new JSONObject().put("beauty", beauty ? name + "_beauty0" : "").put("beauty_cloth", beauty ? result : "")
                        .put("cloth", plain).put("cloth_name", result).put("cloth_preview_url", "temp/" + result + ".png");
            }
            case "pay/idpay": {
                JSONObject u = user(p);
                // A custom spec comes without an id (spec_id 0): it is priced as the custom template, 3.
                int specId = num(p, "spec_id");
                JSONObject spec = spec(specId == 0 ? 3 : specId);
                int cloth = num(p, "cloth");
                String color = need(p, "color");
                double clothPrice = cloth > 0 ? spec.getDouble("cloth_price") : 0;
                double colorPrice = color.endsWith("-all") ? spec.getDouble("all_color_price") : 0;
                double total = checkPrice(p, spec.getDouble("price") + clothPrice + colorPrice);
                JSONObject o = newOrder(u, p, need(p, "name"), color, total, colorPrice);
                o.put("cloth_price", clothPrice).put("cloth_name", String.valueOf(cloth)).put("spec_id", spec.getInt("id"))
                        .put("down_name", need(p, "down_name")).put("remark", need(p, "remark")).put("specs", spec);
                return new JSONObject().put("no", o.getString("ordno"));
            }
            case "pay/clip": {
                JSONObject u = user(p);
                JSONObject clip = seed.getJSONObject("clip");
                String color = need(p, "color");
                double colorPrice = color.endsWith("-all") ? clip.getDouble("colors_price") : 0;
                double total = checkPrice(p, clip.getDouble("price") + colorPrice);
                JSONObject o = newOrder(u, p, need(p, "name"), color, total, colorPrice);
                return new JSONObject().put("no", o.getString("ordno"));
            }
            case "pay/info":
                return order(p);
            case "pay/order": {
                JSONObject o = order(p);
                String way = need(p, "way");
                if (!way.equals("1") && !way.equals("2")) {
                    throw new Refusal(2, "不支持的支付方式");
                }
                if (o.getInt("status") == 1) {
                    throw new Refusal(4, "订单已支付");
                }
                o.put("pway", Integer.parseInt(way));
                return payRequest(o, way);
            }
            case "pt/down": {
                JSONObject o = order(p);
                if (o.getInt("status") != 1) {
                    return new JSONObject().put("msg", "订单未支付，无法下载");
                }
                String main = (o.getInt("do_type") == 1 ? "clips/" : "temp/") + o.getString("pic_name") + ".png";
                JSONArray paths = new JSONArray().put(main);
                String color = o.getString("color");
                if (color.endsWith("-all")) {
                    // All colours bought: one file per other background colour (plain copies).
                    JSONArray colors = seed.getJSONArray("colors");
                    for (int i = 0; i < colors.length(); i++) {
                        String rgb = colors.getJSONObject(i).getString("rgb");
                        if (!color.startsWith(rgb)) {
                            String copy = "down/" + o.getString("ordno") + "_" + rgb + ".png";
                            images.put(copy, images.get(main));
                            paths.put(copy);
                        }
                    }
                }
                o.put("is_down", 1);
                return paths;
            }
            default:
                throw new Refusal(404, "接口不存在: " + path);
        }
    }

    static JSONObject wechat(String path, Map<String, String> q) throws Exception {
        // Only the code is checked: appid, secret and grant_type are ignored, a code can be used
        // again and gives the same openid each time, and the reply lacks the expires_in,
        // refresh_token and scope that WeChat's token call returns.
        if (path.equals("sns/oauth2/access_token")) {
            String code = q.get("code");
            if (code == null || code.isEmpty()) {
                return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
            }
            String token = Long.toHexString(random.nextLong());
            String openid = "o" + md5(code).substring(0, 27);
            wxTokens.put(token, openid);
            return new JSONObject().put("access_token", token).put("openid", openid);
        }
        // Tokens never expire here, and any other sns path, such as sns/auth, gets errcode 40001;
        // userinfo answers with a fixed nickname, sex 0 and avatar, without the province, city,
        // country and privilege fields WeChat sends.
        String openid = wxTokens.get(q.get("access_token"));
        if (!path.equals("sns/userinfo") || openid == null || !openid.equals(q.get("openid"))) {
            return new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential");
        }
        return new JSONObject().put("openid", openid).put("nickname", "微信用户").put("sex", 0)
                .put("headimgurl", "https://images.example/pics/wx_head.png");
    }

    static JSONObject payRequest(JSONObject o, String way) throws Exception {
        String no = o.getString("ordno");
        TreeMap<String, String> f = new TreeMap<>();
        if (way.equals("2")) {
            f.put("appid", "YOUR_WECHAT_APP_ID");
            f.put("partnerid", "YOUR_WECHAT_MCH_ID");
            // The prepay id is made up from the order number rather than obtained from WeChat
            // Pay's unified-order call.
            f.put("prepayid", "wx" + no);
            f.put("package", "Sign=WXPay");
            f.put("noncestr", Long.toHexString(random.nextLong()));
            f.put("timestamp", String.valueOf(now()));
        } else {
            // A flat field set signed with MD5; Alipay's app-pay order string instead wraps these
            // in a biz_content JSON next to method, charset, timestamp, version and sign_type,
            // URL-encodes the values and signs with RSA2.
            f.put("app_id", "YOUR_ALIPAY_APP_ID");
            f.put("out_trade_no", no);
            f.put("subject", o.getString("name"));
            f.put("total_amount", String.format("%.2f", o.getDouble("price")));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        String sign = md5(sb + "key=" + SIGN_KEY).toUpperCase();
        if (way.equals("2")) {
            return new JSONObject(f).put("sign", sign);
        }
        return new JSONObject().put("orderstr", sb + "sign=" + sign);
    }

    static JSONObject newOrder(JSONObject u, Map<String, String> p, String name, String color, double total,
            double colorPrice) throws Exception {
        int type = num(p, "type");
        String pic = need(p, "pic_name");
        if (!images.containsKey((type == 1 ? "clips/" : "temp/") + pic + ".png")) {
            throw new Refusal(3, "照片不存在");
        }
        int id = ++lastId;
        JSONObject o = new JSONObject().put("id", id).put("uid", u.getInt("id")).put("name", name)
                .put("ordno", String.format("%d%06d", now(), id)).put("color", color).put("do_type", type)
                .put("pic_name", pic).put("price", total).put("color_price", colorPrice).put("cloth_price", 0)
                .put("cloth_name", "").put("spec_id", 0).put("pway", Integer.parseInt(need(p, "way")))
                .put("state", 1).put("status", 0).put("ctime", now()).put("is_send", 0).put("is_down", 0);
        orders.add(o);
        return o;
    }

    /** The total the server computes must be the price the app sends. */
    static double checkPrice(Map<String, String> p, double total) throws Refusal {
        total = Math.round(total * 100) / 100.0;
        double sent;
        try {
            sent = Double.parseDouble(need(p, "price"));
        } catch (NumberFormatException e) {
            throw new Refusal(2, "参数 price 有误");
        }
        if (Math.abs(sent - total) > 0.005) {
            throw new Refusal(2, "金额有误，应付 " + total);
        }
        return total;
    }

    static JSONArray page(List<JSONObject> list, int page) throws Refusal {
        if (page < 1) {
            throw new Refusal(2, "参数 page 有误");
        }
        int from = Math.min((page - 1) * PAGE_SIZE, list.size());
        return new JSONArray(list.subList(from, Math.min(from + PAGE_SIZE, list.size())));
    }

    static JSONObject findOrCreateUser(String key, String value) throws Exception {
        for (JSONObject u : users.values()) {
            if (u.optString(key).equals(value)) {
                return u;
            }
        }
        int id = ++lastId;
        JSONObject u = new JSONObject().put("id", id).put("phone", key.equals("phone") ? value : "").put("state", 1);
        users.put(id, u.put(key, value));
        return u;
    }

    static JSONObject userReply(JSONObject u) throws Exception {
        return new JSONObject(u, new String[]{"id", "phone", "state"});
    }

    static JSONObject user(Map<String, String> p) throws Refusal {
        String uid = need(p, "uid");
        JSONObject u = uid.matches("\\d{1,9}") ? users.get(Integer.parseInt(uid)) : null;
        if (u == null) {
            throw new Refusal(3, "用户不存在，请重新登录");
        }
        return u;
    }

    static JSONObject order(Map<String, String> p) throws Exception {
        int uid = user(p).getInt("id");
        String no = need(p, "no");
        for (JSONObject o : orders) {
            if (o.getString("ordno").equals(no) && o.getInt("uid") == uid) {
                return o;
            }
        }
        throw new Refusal(3, "订单不存在");
    }

    static JSONObject spec(int id) throws Exception {
        JSONArray specs = seed.getJSONArray("specs");
        for (int i = 0; i < specs.length(); i++) {
            if (specs.getJSONObject(i).getInt("id") == id) {
                return specs.getJSONObject(i);
            }
        }
        throw new Refusal(3, "规格不存在");
    }

    static byte[] photo(byte[] file) throws Refusal {
        boolean jpeg = file != null && file.length > 3 && (file[0] & 0xff) == 0xff && (file[1] & 0xff) == 0xd8;
        boolean png = file != null && file.length > 8 && (file[0] & 0xff) == 0x89 && file[1] == 'P' && file[2] == 'N';
        if (!jpeg && !png) {
            throw new Refusal(2, "请上传 JPG 或 PNG 照片");
        }
        return file;
    }

    static byte[] uploaded(String name) throws Refusal {
        byte[] src = images.get("temp/" + name + ".png");
        if (src == null) {
            throw new Refusal(3, "照片不存在，请重新上传");
        }
        return src;
    }

    // A photo result is served under both folders the app builds paths from.
    static void storePhoto(String name, byte[] bytes) {
        images.put("temp/" + name + ".png", bytes);
        images.put("clips/" + name + ".png", bytes);
    }

    static String phone(Map<String, String> p) throws Refusal {
        String phone = need(p, "phone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal(2, "手机号不正确");
        }
        return phone;
    }

    static String need(Map<String, String> p, String name) throws Refusal {
        String v = p.get(name);
        if (v == null) {
            throw new Refusal(2, "缺少参数 " + name);
        }
        return v;
    }

    static int num(Map<String, String> p, String name) throws Refusal {
        try {
            return Integer.parseInt(need(p, name).trim());
        } catch (NumberFormatException e) {
            throw new Refusal(2, "参数 " + name + " 有误");
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** A w x h PNG of one RGB colour. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int at = y * (1 + 3 * w) + 1 + 3 * x;
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        new DataOutputStream(ihdr).writeInt(w);
        new DataOutputStream(ihdr).writeInt(h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(data, "IHDR", ihdr.toByteArray());
        chunk(data, "IDAT", z.toByteArray());
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(DataOutputStream out, String type, byte[] content) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(content);
        out.writeInt(content.length);
        out.write(name);
        out.write(content);
        out.writeInt((int) crc.getValue());
    }

    /** An rs 0 reply: eid and msg go to the app. */
    static class Refusal extends Exception {
        final int eid;

        Refusal(int eid, String msg) {
            super(msg);
            this.eid = eid;
        }
    }
}
