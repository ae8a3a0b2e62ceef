package im.sdk.core.util;

import com.google.gson.Gson;
import com.selsatec.framework.dto.DataFromClient;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Signs a request for the "signature" header: the MD5 (hex) of the request's JSON followed by the
 * timestamp that the "timestamp" header carries.
 * The server's own scheme is not known here; the stand-in server does not check it.
 */
public class ClientSigner {

    public static String sign(DataFromClient data, long timestamp) {
        return DigestUtils.md5Hex(new Gson().toJson(data) + timestamp);
    }
}
