package app.core.task;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsatec.framework.dto.DataFromServer;
import com.selsatec.framework.dto.LoginInfo2;

import java.util.HashMap;

import chatserver.ChatServer;

/**
 * The verification-code login against the chat server stand-in, as LoginActivity's SendCodeTask and
 * LoginTask call GroupApi: the user, with the token that the stand-in issues (the host's token).
 */
public final class CodeLogin {

    public static RosterElementEntity login(ChatServer server, String mobile) {
        if (!GroupApi.sendVerifyCode("+86" + mobile).isSuccess()) {
            throw new IllegalStateException("no verification code for " + mobile);
        }
        LoginInfo2 li = new LoginInfo2();
        li.setMobile(mobile);
        li.setAreaCode("+86");
        li.setVcode(server.lastCode("+86" + mobile));
        li.setOsType(LoginInfo2.OS_TYPE_ANDRIOD);
        DataFromServer dfs = GroupApi.submitLogin(li);
        HashMap<String, String> values = new Gson().fromJson((String) dfs.getReturnValue(), new TypeToken<HashMap<String, String>>() {}.getType());
        return GroupApi.parseRosterElement(values.get("authed_info"));
    }
}
