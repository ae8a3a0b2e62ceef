/*
 * Sends a client request to the server as UTF-8 JSON and turns the JSON reply back into a
 * DataFromServer with Gson. Before handing off to the parent service, send adds the local user's
 * token, a fixed device code and the app language to the request. The overridden writeRequest and
 * readResponse hooks do the serializing and parsing.
 */
package app.core.task;

import com.selsatec.android.HttpService;
import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;

import app.wowchat.WowChatSdk;
import app.util2.AppLogger;
import app.util2.PreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JsonHttpTask extends HttpService{
	private final static String TAG = "e";

	public JsonHttpTask(String serverAddr, String actionName, String msgBodyJson) {
		super(serverAddr, actionName, msgBodyJson);
	}


	@Override
	public synchronized DataFromServer send(DataFromClient baseDataFromClient, boolean gzip) {
		// 把当前用户的token带到请求中
		final RosterElementEntity ue = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
		// The token is set only when a local user is logged in; otherwise the request goes out
		// with no token.
		if (WowChatSdk.getInstance() != null && ue != null) {
			baseDataFromClient.setToken(ue.getToken());
		}

		// The device code is always 0 for every request sent through this class.
		baseDataFromClient.setDevice(0);
		baseDataFromClient.setAppLang(PreferenceHelper.getLanguage(WowChatSdk.getAppContext())); //国际化支持

		return super.send(baseDataFromClient, gzip);
	}

	@Override
	protected InputStream readResponse(InputStream conn, DataFromServer[] packetContainer) throws IOException {
		// 将一个inputStream流传入，顺序读入一个byte数组，并将其存入ByteArrayOutputStream
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		int i;
		// Reads one byte at a time until end of stream (-1). The whole body is buffered before
		// decoding, so multi-byte UTF-8 characters are never split.
		while( (i = conn.read()) != -1)
		{
			byteOut.write(i);
		}
		conn.close();

		// 将传入流的所有字节存入byte数组bytes，并用utf-8的方式将byte数组转码
		byte[] bytes = byteOut.toByteArray();
		byteOut.close();

		String json = new String(bytes, "UTF-8");
		AppLogger.verbose(TAG, "【HTTP】收到服务端的JSON反馈："+json);

		// The parsed reply goes back through slot 0 of packetContainer, not the return value, so
		// the caller must pass an array of length at least 1.
		packetContainer[0] = new Gson().fromJson(json, DataFromServer.class);

		return conn;
	}

	@Override
	protected OutputStream writeRequest(DataFromClient baseDataFromClient, OutputStream conn) throws IOException {
		// The whole DTO is serialized with a fresh Gson. The stream is closed right after
		// flushing, so the returned stream is already closed.
		conn.write(new Gson().toJson(baseDataFromClient).getBytes("UTF-8"));
		conn.flush();
		conn.close();

		return conn;
	}
}
