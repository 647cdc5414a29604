/* Stand-in for the Douyin open platform's sign-in server, on 127.0.0.1: /oauth/access_token/ trades an auth code for
 * tokens and /oauth/userinfo/ gives the user of a token it issued, with the mobile number encrypted as the platform
 * does (AES-256-CBC, key = the 32-byte client secret, IV = its first 16 bytes, Base64). Its starter adds the users. */
package stubs;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class OpenPlatformServer extends LoopbackServer {
    public static final int BAD_CLIENT_OR_CODE = 10002;
    public static final int MISSING_PARAMETERS = 2100005;
    public static final int INVALID_TOKEN = 2190008;

    private final Map<String, Map<String, String>> usersByCode = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> usersByToken = new ConcurrentHashMap<>();

    /** tokenSeconds: how long an access token stays good. */
    public OpenPlatformServer(String clientKey, String clientSecret, long tokenSeconds) throws IOException {
        serve("/oauth/access_token/", query -> {
            Map<String, String> user = usersByCode.remove(String.valueOf(query.get("code")));
            if (!clientKey.equals(query.get("client_key")) || !clientSecret.equals(query.get("client_secret"))
                    || !"authorization_code".equals(query.get("grant_type")) || user == null) {
                return answer(BAD_CLIENT_OR_CODE, "client, secret, grant type or code is wrong");
            }
            String token = UUID.randomUUID().toString();
            usersByToken.put(token, user);
            user.put("expires_at", String.valueOf(System.currentTimeMillis() + tokenSeconds * 1000));
            JSONObject answer = answer(0, "");
            answer.getJSONObject("data").put("access_token", token).put("open_id", user.get("open_id"))
                    .put("expires_in", tokenSeconds).put("refresh_token", UUID.randomUUID().toString());
            return answer;
        });
        serve("/oauth/userinfo/", query -> {
            String token = query.get("access_token"), openId = query.get("open_id");
            if (token == null || token.isEmpty() || openId == null || openId.isEmpty()) {
                return answer(MISSING_PARAMETERS, "access_token or open_id is missing");
            }
            Map<String, String> user = usersByToken.get(token);
            if (user == null || !openId.equals(user.get("open_id"))
                    || Long.parseLong(user.get("expires_at")) <= System.currentTimeMillis()) {
                return answer(INVALID_TOKEN, "access_token is invalid or has expired");
            }
            JSONObject answer = answer(0, "");
            JSONObject data = answer.getJSONObject("data");
            for (String key : new String[]{"nickname", "avatar", "open_id", "union_id"}) {
                data.put(key, user.get(key));
            }
            byte[] key = clientSecret.getBytes("UTF-8");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
            byte[] mobile = cipher.doFinal(user.get("mobile").getBytes("UTF-8"));
            data.put("encrypt_mobile", Base64.getEncoder().encodeToString(mobile));
            return answer;
        });
    }

    /** The user (nickname, avatar, open_id, union_id, mobile) whose consent the Douyin app hands over as this code. */
    public void addUser(String authCode, Map<String, String> user) {
        usersByCode.put(authCode, new HashMap<>(user));
    }

    private static JSONObject answer(int errorCode, String description) throws Exception {
        JSONObject data = new JSONObject().put("error_code", errorCode).put("description", description);
        return new JSONObject().put("data", data).put("message", errorCode == 0 ? "success" : "error");
    }
}
