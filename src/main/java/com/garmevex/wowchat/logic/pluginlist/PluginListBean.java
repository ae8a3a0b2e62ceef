/*
 * Serializable container of two PluginBean lists, for order plugins and service plugins.
 * RequestMsgPluginListTask fills it from the server's JSON and hands it to the SDK.
 */
package com.garmevex.wowchat.logic.pluginlist;

import java.io.Serializable;
import java.util.ArrayList;

public class PluginListBean implements Serializable
{
    private static final long serialVersionUID = -8040397225836752274L;



    /**
     * Both lists are stored and returned by reference, not copied, so changes made through a
     * getter's result change this bean. Either list is null when the JSON lacks it.
     */
    private ArrayList<PluginBean> orderPluginList;

    private ArrayList<PluginBean> servicePluginList;

    public PluginListBean()
    {
        super();
    }

    public PluginListBean(ArrayList<PluginBean> orderPluginList,
            ArrayList<PluginBean> servicePluginList)
    {
        super();
        this.orderPluginList = orderPluginList;
        this.servicePluginList = servicePluginList;
    }

    public ArrayList<PluginBean> getOrderPluginList()
    {
        return orderPluginList;
    }

    public ArrayList<PluginBean> getServicePluginList()
    {
        return servicePluginList;
    }

    public void setOrderPluginList(ArrayList<PluginBean> orderPluginList)
    {
        this.orderPluginList = orderPluginList;
    }

    public void setServicePluginList(ArrayList<PluginBean> servicePluginList)
    {
        this.servicePluginList = servicePluginList;
    }

}
