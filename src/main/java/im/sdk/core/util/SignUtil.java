package im.sdk.core.util;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs wallet requests: the MD5 (hex) of "key=value&…" over the arguments in key order, then
 * "tmp=" the timestamp and "code=" the client code.
 * The server's own scheme is not known here; the stand-in server does not check it.
 */
public class SignUtil {

    public static String sign(TreeMap<String, String> params, String timestamp, String code) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(String.valueOf((Object) e.getValue())).append('&');
        }
        sb.append("tmp=").append(timestamp).append("&code=").append(code);
        return DigestUtils.md5Hex(sb.toString());
    }
}
