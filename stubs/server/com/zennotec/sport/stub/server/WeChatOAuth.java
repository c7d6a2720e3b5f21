/*
 * Trades any nonempty code, appid and secret for a token, and every other path returns user info
 * for a token it holds.
 */
package com.zennotec.sport.stub.server;

import com.zennotec.sport.stub.server.StubServer.Reply;
import com.zennotec.sport.stub.server.StubServer.Request;

import java.util.HashMap;
import java.util.Map;

import static com.zennotec.sport.stub.server.StubServer.map;

/**
 * Server stand-in for WeChat's OAuth API (usercenter.sdk.wxapi.WXIService): an authorization code
 * gives an access token and an openid ("openid-" + code, so one code is one WeChat user), which
 * give that user's info. Errors come as WeChat sends them: HTTP 200 with errcode and errmsg.
 */
final class WeChatOAuth {
    private final StubServer server;
    /** access token -> openid */
    private final Map<String, String> tokens = new HashMap<>();

    WeChatOAuth(StubServer server) {
        this.server = server;
    }

    Reply handle(Request request) {
        if (request.path.equals("/oauth2/access_token")) {
            String code = request.query.getOrDefault("code", "");
            if (code.isEmpty() || request.query.getOrDefault("appid", "").isEmpty()
                    || request.query.getOrDefault("secret", "").isEmpty()) {
                return Reply.ok(map("errcode", 40029, "errmsg", "invalid code"));
            }
            // Unlike WeChat, a code here can be reused and a token never expires.
            String openid = "openid-" + code;
            String token = StubServer.randomHex(32);
            tokens.put(token, openid);
            server.wechatOpenids.add(openid);
            return Reply.ok(map("access_token", token, "expires_in", 7200, "refresh_token", StubServer.randomHex(32),
                    "openid", openid, "scope", "snsapi_userinfo", "unionid", "unionid-" + code));
        }
        String openid = tokens.get(request.query.getOrDefault("access_token", ""));
        if (openid == null || !openid.equals(request.query.get("openid"))) {
            return Reply.ok(map("errcode", 40001, "errmsg", "invalid credential"));
        }
        String code = openid.substring("openid-".length());
        return Reply.ok(map("openid", openid, "nickname", "WeChat " + code, "sex", 0, "headimgurl", "",
                "unionid", "unionid-" + code));
    }
}
