/*
 * Serializable bean carrying the registration fields: code, mobile, nickname, mail, password, sex
 * and user id, all held as strings.
 */
package com.garmevex.wowchat.http.logic.dto;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until its
 * setter runs.
 */
public class UserRegisterDTO implements Serializable
{
	private String code;
	
	private String mobile;
	
	private String nickname;
	
	private String user_mail;
	
	private String user_psw;
	
	private String user_sex;
	
	private String user_uid;

	public String getCode()
	{
		return code;
	}

	public String getMobile()
	{
		return mobile;
	}

	public String getNickname()
	{
		return nickname;
	}

	public String getUser_mail()
	{
		return user_mail;
	}

	public String getUser_psw()
	{
		return user_psw;
	}

	public String getUser_sex()
	{
		return user_sex;
	}

	public String getUser_uid()
	{
		return user_uid;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public void setUser_mail(String user_mail)
	{
		this.user_mail = user_mail;
	}

	public void setUser_psw(String user_psw)
	{
		this.user_psw = user_psw;
	}

	public void setUser_sex(String user_sex)
	{
		this.user_sex = user_sex;
	}

	public void setUser_uid(String user_uid)
	{
		this.user_uid = user_uid;
	}
}
