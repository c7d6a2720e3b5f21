package com.zennotec.sport.stub.server;

import com.zennotec.sport.stub.server.StubServer.Reply;
import com.zennotec.sport.stub.server.StubServer.Request;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.zennotec.sport.stub.server.StubServer.map;

/**
 * Server stand-in for the user center (the paths of usercenter.sdk.network.UCIService): accounts,
 * passwords, access tokens, SMS codes (printed to stdout and kept per phone instead of sent),
 * profiles, avatars, phone binding, the NewEgg login and the WeChat login; and its user agreement
 * page. Errors: 401 {"message"}, 422 [{"field","message"}].
 */
final class UserCenter {
    private final StubServer server;
    /** sync token of a 302 NewEgg answer -> the NewEgg account. */
    private final Map<String, String> syncTokens = new HashMap<>();

    UserCenter(StubServer server) {
        this.server = server;
    }

    Reply handle(Request request) {
        if (request.is("GET", "/site/pages")) {
            return Reply.html("User agreement", "The user agreement page of the server stand-in.");
        } else if (request.is("POST", "/v1/oauth2/token")) {
            Account account = find(request.field("username"));
            if (account == null || !request.field("password").equals(account.password)) {
                return Reply.message(401, "Incorrect account or password.");
            }
            return Reply.ok(server.session(account));
        } else if (request.is("POST", "/v1/sms")) {
            String phone = request.field("phone");
            if (phone.trim().isEmpty()) {
                return invalid("phone", "Phone cannot be blank.");
            }
            String code = String.format("%06d", StubServer.RANDOM.nextInt(1000000));
            server.smsCodes.put(phone, code);
            System.out.println("SMS code for " + phone + ": " + code);
            return Reply.ok(map("phone", phone));
        } else if (request.is("POST", "/v1/users")) {
            String phone = request.field("phone");
            List<Map<String, Object>> errors = new ArrayList<>();
            check(errors, !codeMatches(phone, request.field("verify_code")), "verify_code", "The verification code is incorrect.");
            check(errors, find(phone) != null, "phone", "This phone number is already registered.");
            check(errors, request.field("password").isEmpty(), "password", "Password cannot be blank.");
            if (!errors.isEmpty()) {
                return Reply.invalid(errors);
            }
            server.smsCodes.remove(phone);
            Account account = server.register(phone, request.field("password"));
            return Reply.json(201, map("id", account.id, "phone", phone));
        } else if (request.is("POST", "/v1/password/reset")) {
            String phone = request.field("phone");
            Account account = find(phone);
            List<Map<String, Object>> errors = new ArrayList<>();
            check(errors, account == null, "phone", "This phone number is not registered.");
            check(errors, !codeMatches(phone, request.field("verify_code")), "verify_code", "The verification code is incorrect.");
            check(errors, request.field("password").isEmpty(), "password", "Password cannot be blank.");
            if (!errors.isEmpty()) {
                return Reply.invalid(errors);
            }
            server.smsCodes.remove(phone);
            account.password = request.field("password");
            return Reply.ok(map("id", account.id, "phone", phone));
        } else if (request.is("POST", "/v1/newegg/login")) {
            String name = request.field("account");
            String password = server.newEggAccounts.get(name);
            if (password == null || !password.equals(request.field("password"))) {
                return invalid("password", "Incorrect account or password.");
            }
            Account account = server.account(name);
            if (account != null) {
                return Reply.ok(server.session(account));
            }
            // not synced yet: the app syncs with this token first
            String token = StubServer.randomHex(32);
            syncTokens.put(token, name);
            return Reply.json(302, map("token", token));
        } else if (request.is("POST", "/v1/newegg/sync")) {
            String name = syncTokens.remove(request.field("token"));
            if (name == null) {
                return invalid("token", "The sync token is invalid or was used.");
            }
            Account account = server.newAccount();
            account.newEggAccount = name;
            return Reply.ok(server.session(account));
        } else if (request.is("POST", "/v1/wechat/login")) {
            String openid = request.field("openid");
            if (!server.wechatOpenids.contains(openid)) {
                return Reply.message(401, "Unknown WeChat user.");
            }
            Account account = server.account(openid);
            if (account == null) {
                account = server.newAccount();
                account.wechatOpenid = openid;
                account.nickname = request.field("nickname");
            }
            return Reply.ok(server.session(account));
        } else if (request.method.equals("GET") && request.path.startsWith("/v1/avatars/")) {
            for (Account account : server.accounts) {
                if (account.avatar != null && request.path.equals("/v1/avatars/" + account.id)) {
                    return new Reply(200, "image/jpeg", account.avatar);
                }
            }
            return Reply.message(404, "No such avatar.");
        }
        Account user = server.user(request);
        if (user == null) {
            return request.path.startsWith("/v1/") ? Reply.unauthorized() : null;
        }
        if (request.is("GET", "/v1/user")) {
            List<String> expand = Arrays.asList(request.query.getOrDefault("expand", "").split(","));
            return Reply.ok(user(request, user, expand));
        } else if (request.is("PUT", "/v1/user/password")) {
            if (!request.field("old_password").equals(user.password)) {
                return invalid("old_password", "The old password is incorrect.");
            }
            user.password = request.field("password");
            return Reply.ok(map("id", user.id));
        } else if (request.is("PUT", "/v1/user/profile")) {
            Map<?, ?> profile = StubServer.GSON.fromJson(request.text(), Map.class);
            user.sex = profile.containsKey("sex") ? (String) profile.get("sex") : user.sex;
            user.birthday = profile.containsKey("birthday") ? (String) profile.get("birthday") : user.birthday;
            user.height = profile.containsKey("height") ? (String) profile.get("height") : user.height;
            user.weight = profile.containsKey("weight") ? (String) profile.get("weight") : user.weight;
            // an empty nickname is no change: the app sends "" for a nickname the user did not edit
            user.nickname = profile.containsKey("nickname") && !"".equals(profile.get("nickname"))
                    ? (String) profile.get("nickname") : user.nickname;
            return Reply.ok(profile(user));
        } else if (request.is("POST", "/v1/user/avatar")) {
            byte[] image = part(request, "avatar");
            if (image == null) {
                return invalid("avatar", "Please choose an image.");
            }
            user.avatar = image;
            user.avatarVersion++;
            return Reply.ok(map("avatar", avatarUrl(request, user)));
        } else if (request.is("POST", "/v1/user/phone")) {
            String phone = request.field("phone");
            List<Map<String, Object>> errors = new ArrayList<>();
            check(errors, !codeMatches(phone, request.field("verify_code")), "verify_code", "The verification code is incorrect.");
            Account owner = find(phone);
            check(errors, owner != null && owner != user, "phone", "This phone number is already in use.");
            if (!errors.isEmpty()) {
                return Reply.invalid(errors);
            }
            server.smsCodes.remove(phone);
            user.phone = phone;
            if (!request.field("password").isEmpty()) {
                user.password = request.field("password");
            }
            return Reply.ok(map("phone", phone));
        } else if (request.is("PUT", "/v1/user/phone")) {
            // the old number's code first: a 422 without old_verify_code tells the app it is right
            String oldPhone = request.field("old_phone");
            if (!oldPhone.equals(user.phone) || !codeMatches(oldPhone, request.field("old_verify_code"))) {
                return invalid("old_verify_code", "The verification code of the old number is incorrect.");
            }
            String phone = request.field("new_phone");
            if (phone.trim().isEmpty()) {
                return invalid("new_phone", "New phone cannot be blank.");
            }
            List<Map<String, Object>> errors = new ArrayList<>();
            check(errors, !codeMatches(phone, request.field("new_verify_code")), "new_verify_code", "The verification code is incorrect.");
            check(errors, find(phone) != null, "new_phone", "This phone number is already in use.");
            if (!errors.isEmpty()) {
                return Reply.invalid(errors);
            }
            server.smsCodes.remove(oldPhone);
            server.smsCodes.remove(phone);
            user.phone = phone;
            return Reply.ok(map("phone", phone));
        }
        return null;
    }

    /** The user as UserEntity reads it; expand adds profile, access and auth. */
    private Map<String, Object> user(Request request, Account user, List<String> expand) {
        int space = user.phone.indexOf(' ');
        Map<String, Object> entity = map("id", user.id,
                "country_code", space < 0 ? "" : user.phone.substring(0, space),
                "phone", user.phone.substring(space + 1), "email", user.email,
                "avatar", user.avatar == null ? "" : avatarUrl(request, user));
        if (expand.contains("profile")) {
            entity.put("profile", profile(user));
        }
        if (expand.contains("access")) {
            entity.put("access", map("phonebinding", user.phone.isEmpty(), "phonechange", false));
        }
        if (expand.contains("auth")) {
            List<String> auth = new ArrayList<>();
            if (user.wechatOpenid != null) {
                auth.add("wechat");
            }
            if (user.newEggAccount != null) {
                auth.add("newegg");
            }
            entity.put("auth", auth);
        }
        return entity;
    }

    private static Map<String, Object> profile(Account user) {
        return map("sex", user.sex, "birthday", user.birthday, "height", user.height, "weight", user.weight, "nickname", user.nickname);
    }

    private static String avatarUrl(Request request, Account user) {
        return request.base() + "v1/avatars/" + user.id + "?v=" + user.avatarVersion;
    }

    /** The account of a phone or e-mail address that can sign in with a password. */
    private Account find(String name) {
        Account account = name.isEmpty() ? null : server.account(name);
        return account != null && (name.equals(account.phone) || name.equals(account.email)) ? account : null;
    }

    private boolean codeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(server.smsCodes.get(phone));
    }

    private static void check(List<Map<String, Object>> errors, boolean failed, String field, String message) {
        if (failed) {
            errors.add(map("field", field, "message", message));
        }
    }

    private static Reply invalid(String field, String message) {
        List<Map<String, Object>> errors = new ArrayList<>();
        check(errors, true, field, message);
        return Reply.invalid(errors);
    }

    /** The bytes of a multipart/form-data part, or null. */
    private static byte[] part(Request request, String name) {
        String type = request.exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.UTF_8);
        byte[] body = request.body;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + name + "\"")) {
                // the part's data ends with the CRLF before the next boundary
                return Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
