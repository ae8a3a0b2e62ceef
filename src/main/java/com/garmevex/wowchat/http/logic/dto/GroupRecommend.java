/*
 * Holds one group recommendation record: the group's number, type and name, whether it is selected
 * by default, its sequence number, when it was recommended, and create and update audit fields. It
 * is a plain Serializable bean with no logic of its own, and every field starts null and is read
 * and written only through its getter and setter pair.
 */
package com.garmevex.wowchat.http.logic.dto;

import java.io.Serializable;
import java.util.Date;

public class GroupRecommend implements Serializable
{
	private Long id;

	/**群号*/
	private Long group_id;

	/**群类型*/
	private String group_type;

	/**是否默认选中**/
	private String select_default;
	
	/**群名*/
	private String g_name;

	/**序号*/
	private Integer sequence_no;

	/**推荐时间*/
	private Date recommend_time;

	private Date create_time;

	private Date create_userid;

	private Date update_time;

	private Date update_userid;

	/**
	 * The no-argument constructor sets nothing, so every field stays null until its setter is
	 * called.
	 */
	public GroupRecommend()
	{

	}


	public Date getCreate_time()
	{
		return create_time;
	}


	public Date getCreate_userid()
	{
		return create_userid;
	}


	public String getG_name()
	{
		return g_name;
	}
	
	public Long getGroup_id()
	{
		return group_id;
	}

	public String getGroup_type()
	{
		return group_type;
	}

	public Long getId()
	{
		return id;
	}


	public Date getRecommend_time()
	{
		return recommend_time;
	}

	/**是否默认选中**/
	public String getSelect_default()
	{
		return select_default;
	}


	/**
	 * The sequence number is a boxed Integer and may be null, so unboxing it into an int, for
	 * example when sorting, throws NullPointerException.
	 */
	public Integer getSequence_no()
	{
		return sequence_no;
	}


	public Date getUpdate_time()
	{
		return update_time;
	}


	public Date getUpdate_userid()
	{
		return update_userid;
	}

	public void setCreate_time(Date create_time)
	{
		this.create_time = create_time;
	}

	public void setCreate_userid(Date create_userid)
	{
		this.create_userid = create_userid;
	}

	public void setG_name(String g_name) 
	{
		this.g_name = g_name;
	}

	public void setGroup_id(Long group_id)
	{
		this.group_id = group_id;
	}

	public void setGroup_type(String group_type)
	{
		this.group_type = group_type;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public void setRecommend_time(Date recommend_time)
	{
		this.recommend_time = recommend_time;
	}

	/**是否默认选中**/
	public void setSelect_default(String select_default)
	{
		this.select_default = select_default;
	}

	public void setSequence_no(Integer sequence_no)
	{
		this.sequence_no = sequence_no;
	}

	public void setUpdate_time(Date update_time)
	{
		this.update_time = update_time;
	}

	public void setUpdate_userid(Date update_userid)
	{
		this.update_userid = update_userid;
	}
}
