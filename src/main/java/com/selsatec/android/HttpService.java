/*
 * Posts a request to servletRootUrl + "/" + servletName over HttpURLConnection and turns the reply
 * into a DataFromServer; subclasses supply the body encoding through writeRequest and
 * readResponse. send() sets the method, timeouts and JSON content type, optionally gzips the body,
 * then lets readResponse fill a one-element array. Any IOException becomes a default failed
 * response that carries the registry's network message when one is set. The connection is
 * disconnected on every path.
 */
package com.selsatec.android;

import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/**
 * 一个HTTP服务：把 DataFromClient 以 POST 发到 servletRootUrl/servletName，并把应答读成 DataFromServer。
 * 子类决定请求与应答的编码（writeRequest / readResponse）。
 */
public abstract class HttpService {
    private static final int TIMEOUT = 30000;

    private final String servletRootUrl;
    private final String servletName;

    /** serviceName 是服务在 HttpServiceRegistry 中的名称. */
    public HttpService(String serviceName, String servletRootUrl, String servletName) {
        this.servletRootUrl = servletRootUrl;
        this.servletName = servletName;
    }

    /** 返回服务的根地址 servletRootUrl. */
    public String l() {
        return servletRootUrl;
    }

    /**
     * 发送请求并返回服务端的应答；readResponse 没有放入应答时返回 null。网络出错时返回一个失败的应答，
     * 其消息为 HttpServiceRegistry 的网络失败提示（未设置时用缺省消息）。
     */
    public DataFromServer send(DataFromClient dataFromClient, boolean gzip) {
        HttpURLConnection conn = null;
        try {
            // Example: a root ending in /app and the name chat give .../app/chat.
            conn = (HttpURLConnection) new URL(servletRootUrl + "/" + servletName).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            if (gzip) {
                // Only this header and the GZIPOutputStream wrapper depend on gzip; writeRequest
                // must finish the stream (close it) so the gzip trailer is written before the
                // response is read.
                conn.setRequestProperty("Content-Encoding", "gzip");
            }
            OutputStream out = conn.getOutputStream();
            writeRequest(dataFromClient, gzip ? new GZIPOutputStream(out) : out);

            // A one-element array lets readResponse hand back the parsed packet while its return
            // value is a stream; if it leaves the slot empty, send returns null.
            DataFromServer[] packetContainer = new DataFromServer[1];
            readResponse(conn.getInputStream(), packetContainer);
            return packetContainer[0];
        } catch (IOException e) {
            DataFromServer failed = DataFromServer.createDefaultFailed();
            if (HttpServiceRegistry.c != null) {
                failed.setMessage(HttpServiceRegistry.c);
            }
            return failed;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 把请求写到 out 中（写完后关闭它）. */
    protected abstract OutputStream writeRequest(DataFromClient dataFromClient, OutputStream out) throws IOException;

    /** 从 in 中读出应答并放入 packetContainer[0]. */
    protected abstract InputStream readResponse(InputStream in, DataFromServer[] packetContainer) throws IOException;
}
