/*
 * Serializable bean for a plugin template message: a template id, a data string, a URL and an
 * optional MiniprogramBean. SendMsgPluginTask parses a message body into it with Gson and reads
 * only the template id.
 */
package com.garmevex.wowchat.logic.pluginlist;

import java.io.Serializable;

public class MsgPluginMBean implements Serializable
{

    /**
    * 模板编号
    *
    */
    public static class TemplateType
    {
        /**
         * SendMsgPluginTask compares templateId against the literal text of TEMPLATE_002 rather
         * than this constant, so both have to change together.
         */
        public static final String TEMPLATE_001 = "open_template_id_001";

        public static final String TEMPLATE_002 = "open_template_id_002";

    }

    private static final long serialVersionUID = -829257877064221536L;



    private String data;

    private MiniprogramBean miniprogram;

    private String templateId;

    private String url;

    public String getData()
    {
        return data;
    }

    public MiniprogramBean getMiniprogram()
    {
        return miniprogram;
    }

    public String getTemplateId()
    {
        return templateId;
    }

    public String getUrl()
    {
        return url;
    }

    public void setData(String data)
    {
        this.data = data;
    }

    public void setMiniprogram(MiniprogramBean miniprogram)
    {
        this.miniprogram = miniprogram;
    }

    public void setTemplateId(String templateId)
    {
        this.templateId = templateId;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

}
