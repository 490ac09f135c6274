// Replacement backend for the app's server, which can't be had here: answers the form POSTs of the
// app's four services from state kept in memory. Run alone: java stubs/java/stubs/backend/BackendServer.java 18088
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    // Failure codes of the app's domain.constant.ErrorCode
    static final int FAIL = -1, AUTH_FAIL = 10002, ILLEGAL_PARAMETER = 20003, NOT_FIND = 20005,
            SMS_CODEFAIL = 10101, TOKEN_ALREADY_EXPIRE = 20107, LOAN_APPLY_NO_AUTH = 50122,
            LOAN_APPLY_HAD_AUTHED = 50123, LOAN_APPLY_NOT_EXIST = 50126, LOAN_BANK_NO_EXIST = 50128,
            LOAN_APPLY_NO_ENOUGH = 50129;
    // Loan terms (months) and their rates in basis points. Amounts asked and quotas are in yuan; the
    // service charge is in fen: money × rate × 100, the fee the app shows for the term.
    static final int[] MONTHS = {1, 3, 6}, RATE_BP = {300, 250, 200};
    // Merchant settings of the WeChat prepay orders; the app id is the one the app registers.
    static final String APP_ID = "YOUR_WECHAT_APP_ID", MCH_ID = "1900000109", PAY_KEY = "backend-pay-key";

    static class User {
        String id, phone, form;
        int auth, total, available;
        Set<String> uploads = new HashSet<>();
        List<Map<String, Object>> cards = new ArrayList<>(), loans = new ArrayList<>(), messages = new ArrayList<>();
    }

    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> phones = new HashMap<>(), codes = new HashMap<>(), tokens = new HashMap<>();
    private final Set<String> cardNos = new HashSet<>();
    private final Map<String, Map<String, Object>> orders = new HashMap<>();
    private final Random random = new SecureRandom();
    private int seq;
    private File uploadDir;
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18088;
        new BackendServer().start(port);
        System.out.println("backend listening on http://127.0.0.1:" + port + "/");
    }

    public void start(int port) throws IOException {
        uploadDir = Files.createTempDirectory("backend-uploads").toFile();
        uploadDir.deleteOnExit();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code made for this phone and not used yet, or null. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    private void handle(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Map<String, Object> reply;
        try {
            reply = answer(ex.getRequestURI().getPath().substring(1), form);
        } catch (Refusal r) {
            reply = map("code", r.code, "msg", r.getMessage(), "map", map());
        }
        if (reply == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            byte[] out = json(reply, new StringBuilder()).toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private synchronized Map<String, Object> answer(String path, Map<String, String> f) throws IOException {
        switch (path) {
            case "account/send_code": {
                String phone = p(f, "phone");
                check(phone.matches("1\\d{10}"), ILLEGAL_PARAMETER, "手机号码不正确");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[backend] SMS code for " + phone + ": " + code);
                return ok();
            }
            case "account/login": {
                String phone = p(f, "phone"), code = codes.get(phone);
                check(code != null && code.equals(f.get("code")), SMS_CODEFAIL, "验证码错误");
                codes.remove(phone);
                User u = users.get(phones.get(phone));
                if (u == null) {
                    u = new User();
                    u.id = next();
                    u.phone = phone;
                    users.put(u.id, u);
                    phones.put(phone, u.id);
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u.id);
                return ok("result", login(u, token));
            }
            case "account/tokenLogin": {
                User u = users.get(tokens.get(p(f, "token")));
                check(u != null, TOKEN_ALREADY_EXPIRE, "登录已失效");
                return ok("result", login(u, p(f, "token")));
            }
            case "loan/rates": {
                user(f);
                List<Object> rates = new ArrayList<>();
                for (int i = 0; i < MONTHS.length; i++) {
                    rates.add(map("id", String.valueOf(MONTHS[i]), "month", MONTHS[i], "rate", RATE_BP[i] / 10000.0));
                }
                return ok("list", rates);
            }
            case "auth/apply": {
                String content = p(f, "content");
                User u = users.get(field(content, "userId"));
                check(u != null, AUTH_FAIL, "用户不存在");
                check(u.auth != 1, LOAN_APPLY_HAD_AUTHED, "已认证,无需再次认证");
                for (String image : new String[]{"front", "reverse", "withIdcard"}) {
                    check(u.uploads.contains(field(content, image)), ILLEGAL_PARAMETER, "请先上传身份证及银行卡照片");
                }
                u.form = content;
                u.auth = 2;
                message(u, "认证资料已提交，请等待审核");
                return ok();
            }
            case "file/upload_from_phone": {
                User u = user(f);
                String business = p(f, "business");
                byte[] data;
                try {
                    data = Base64.getDecoder().decode(p(f, "data"));
                } catch (IllegalArgumentException e) {
                    data = new byte[0];
                }
                check(data.length > 0 && business.matches("\\w+"), ILLEGAL_PARAMETER, "图片数据不正确");
                File dir = new File(uploadDir, business);
                if (dir.mkdir()) {
                    dir.deleteOnExit();
                }
                File file = new File(dir, u.id + "-" + next() + ".jpg");
                Files.write(file.toPath(), data);
                file.deleteOnExit();
                u.uploads.add(file.getPath());
                return ok("path", file.getPath());
            }
            case "auth/state": {
                User u = user(f);
                int going = 0;
                for (Map<String, Object> loan : u.loans) {
                    going |= loan.get("state").equals(0) ? 1 : 0;
                }
                return ok("result", map("totalMoney", u.total, "avaliableMoney", u.available, "auth", u.auth, "state", going));
            }
            case "auth/bindCard": {
                User u = user(f);
                String cardNo = p(f, "cardNo");
                check(cardNo.matches("\\d{16,19}"), ILLEGAL_PARAMETER, "银行卡号不正确");
                check(cardNos.add(cardNo), LOAN_BANK_NO_EXIST, "银行卡已存在,无需再次绑定");
                u.cards.add(map("id", next(), "bankName", p(f, "bankName"), "cardNo", cardNo, "cardName", p(f, "cardName")));
                return ok();
            }
            case "auth/bankCardList":
                return ok("list", user(f).cards);
            case "loan/apply": {
                User u = user(f);
                check(u.auth == 1, LOAN_APPLY_NO_AUTH, "未认证，无法借款");
                int money = number(f, "money"), month = number(f, "month"), term = -1;
                for (int i = 0; i < MONTHS.length; i++) {
                    term = MONTHS[i] == month ? i : term;
                }
                check(money > 0 && term >= 0, ILLEGAL_PARAMETER, "借款金额或期数不正确");
                check(money <= u.available, LOAN_APPLY_NO_ENOUGH, "额度不够，无法申请");
                check(find(u.cards, p(f, "bankId")) != null, NOT_FIND, "银行卡不存在");
                int price = (int) ((long) money * RATE_BP[term] / 100);
                String id = next();
                u.loans.add(0, map("id", id, "applyMoney", money, "cost", price, "time", System.currentTimeMillis(), "state", 0));
                u.available -= money;
                message(u, "借款申请已提交：" + money + "元，" + month + "期");
                return ok("result", map("price", price, "applyId", id));
            }
            case "loan/list":
                return ok("list", user(f).loans);
            case "loan/pay": {
                Map<String, Object> loan = find(user(f).loans, p(f, "applyId"));
                check(loan != null, LOAN_APPLY_NOT_EXIST, "借款申请不存在");
                Map<String, Object> order = orders.get(p(f, "applyId"));
                if (order == null) {
                    order = prepay();
                    orders.put(p(f, "applyId"), order);
                }
                return ok("result", map("price", loan.get("cost"), "payInfo", order));
            }
            case "msg/list":
                return ok("list", user(f).messages);
            // Back-office review, for tests and tries only: approves a user under review with a quota in yuan.
            case "admin/approve": {
                User u = user(f);
                check(u.auth == 2, FAIL, "用户不在审核中");
                int quota = number(f, "quota");
                check(quota > 0, ILLEGAL_PARAMETER, "额度不正确");
                u.auth = 1;
                u.total = u.available = quota;
                message(u, "认证已通过，信用额度" + quota + "元");
                return ok();
            }
            default:
                return null;
        }
    }

    private String next() {
        return String.valueOf(++seq);
    }

    private User user(Map<String, String> f) {
        User u = users.get(f.get("userId"));
        check(u != null, AUTH_FAIL, "用户不存在");
        return u;
    }

    private void message(User u, String content) {
        u.messages.add(0, map("id", next(), "content", content, "time", System.currentTimeMillis()));
    }

    private Map<String, Object> login(User u, String token) {
        return map("userInfo", map("userId", u.id, "phone", u.phone, "auth", u.auth),
                "authInfo", map("totalMoney", u.total, "avaliableMoney", u.available), "loginToken", token);
    }

    /** A WeChat prepay order, signed as the pay step expects: MD5 of the sorted fields and the key. */
    private Map<String, Object> prepay() {
        // The prepay id is made up locally from the sequence and nonce. A real WeChat prepay id is
        // issued by WeChat's unified-order API.
        String nonce = UUID.randomUUID().toString().replace("-", ""), prepayId = "wx" + next() + nonce.substring(0, 16),
                timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String signed = "appid=" + APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + MCH_ID
                + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + PAY_KEY;
        StringBuilder sign = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02X", b));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return map("appId", APP_ID, "noncestr", nonce, "mchId", MCH_ID, "sign", sign.toString(), "pack", "Sign=WXPay",
                "prepayId", prepayId, "timestamp", timestamp);
    }

    private static void check(boolean ok, int code, String msg) {
        if (!ok) {
            throw new Refusal(code, msg);
        }
    }

    private static String p(Map<String, String> f, String key) {
        String value = f.get(key);
        return value == null ? "" : value;
    }

    private static int number(Map<String, String> f, String key) {
        try {
            return Integer.parseInt(p(f, key));
        } catch (NumberFormatException e) {
            throw new Refusal(ILLEGAL_PARAMETER, key + " 不正确");
        }
    }

    /** A string field of a JSON text, wherever it sits, or null. */
    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String id) {
        for (Map<String, Object> item : items) {
            if (item.get("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Object... keysAndValues) {
        return map("code", 0, "msg", "", "map", map(keysAndValues));
    }

    private static StringBuilder json(Object o, StringBuilder sb) {
        if (o instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                json(e.getKey(), sb.append(sep)).append(':');
                json(e.getValue(), sb);
                sep = ",";
            }
            sb.append(sep.equals("{") ? "{}" : "}");
        } else if (o instanceof List) {
            String sep = "[";
            for (Object item : (List<?>) o) {
                json(item, sb.append(sep));
                sep = ",";
            }
            sb.append(sep.equals("[") ? "[]" : "]");
        } else if (o instanceof String) {
            sb.append('"');
            for (char c : ((String) o).toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        } else {
            sb.append(o);
        }
        return sb;
    }
}
