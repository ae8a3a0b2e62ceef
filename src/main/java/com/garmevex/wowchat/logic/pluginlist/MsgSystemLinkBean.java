/*
 * Serializable bean whose public fields match MsgPluginMBean's, plus an inner link payload type.
 */
package com.garmevex.wowchat.logic.pluginlist;

import java.io.Serializable;

public class MsgSystemLinkBean implements Serializable
{
    private static final long serialVersionUID = 3151882530519489542L;



    public String data;

    public MiniprogramBean miniprogram;

    public String templateId;

    public String url;

    /**
     * Non-static inner class, so each instance holds its enclosing MsgSystemLinkBean, and
     * serializing it serializes that outer object too.
     */
    public class MsgSystemLinkDataBean implements Serializable
    {
        private static final long serialVersionUID = 6176061424006645845L;

        public String linkText;

        public String linkUrl;

        public String msg;

    }

}
