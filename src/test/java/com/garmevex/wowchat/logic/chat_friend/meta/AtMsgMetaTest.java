package com.garmevex.wowchat.logic.chat_friend.meta;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AtMsgMetaTest {

    private static String atMessage(String text, String at) {
        AtMsgMeta meta = new AtMsgMeta();
        meta.setMsg(text);
        meta.setAt(at);
        return new Gson().toJson(meta);
    }

    @Test
    public void aMentionReachesTheNamedMembersAndEveryoneReachesAll() {
        AtMsgMeta named = AtMsgMeta.fromJSON(atMessage("hi", "u1,u2"));
        assertEquals("hi", named.getMsg());
        assertTrue(named.isAtMe("u2"));
        assertFalse(named.isAtMe("u3"));
        assertTrue(AtMsgMeta.fromJSON(atMessage("notice", "-1")).isAtMe("u3"));
    }

    @Test
    public void plainTextReadsAsAMessageWithoutMentions() {
        AtMsgMeta plain = AtMsgMeta.fromJSON("hello there");
        assertEquals("hello there", plain.getMsg());
        assertFalse(plain.isAtMe("u1"));
    }
}
