/*
 * Carries one offline chat message received from the server, with sender and receiver ids, message
 * type and content, timestamp, chat type, group details and read state. Content is stored as
 * received and decrypted on read whenever a version is set. Static helpers turn a millisecond
 * timestamp string into display text in the device's default time zone. The text comes either from
 * a fixed pattern or from an automatic short form (time only, yesterday, weekday, or date), whose
 * labels come from the SDK's app resources.
 */
package com.garmevex.wowchat.http.logic.dto;

import android.text.TextUtils;

import com.selsatec.epc.common.util.CommonUtils;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.util2.CryptoUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** 
 * this dto is used to receive offline messages.
 * 
 *
 */
public class OfflineMsgDTO {
	/**
	 * user_uid.
	 */
	protected String user_uid = null ;
	/**
	 * nick_name.
	 */
	protected String nickName = null ;
	/**
	 * friend_user_uid.
	 */
	protected String friend_user_uid = null ;
	/**
	 * msg_type.
	 */
	protected int msg_type =0 ;
	/**
	 * msg_content.
	 */
	protected String msg_content = null ;
	/**
	 * history_time2.
	 */
	protected String history_time2 = null;
	/**
	 * chat_type.
	 */
	protected String chat_type = null;
	/**
	 * 群id.
	 */
	protected String group_id = null;//群ID
	/**
	 * 群名称.
	 */
	protected String group_name = null;//群名称
	/**
	 * fingerPrint.
	 */
	protected String fingerP = null;
	/**
	 * readStatus.
	 */
	protected String readStatus = null;
	/**
	 * historyMessage ID.
	 */
	protected String hisrotyMsgId = null;
	/**
	 * 群开放id.
	 */
	private String openGroupId = null;
	/**
	 * version.
	 */
	private String version = null;
	/**
	 * senderUserType.
	 */
	protected String senderUserType =null;

	/**
	 * Carried alongside senderUserType; in this class it is only stored and printed by toString.
	 */
	protected String showLabelIndex =null;
	public OfflineMsgDTO() {

	}

	/**
	 * 文本消息内容，设置了版本号时先解密.
	 * @return String.
	 */
	public String getMsg_content() {
		// An empty or null version means the content is plain text; any non-empty version routes
		// the stored text through AES decryption on every read, while the setter always stores the
		// raw value.
		if (!TextUtils.isEmpty(version)) {
			return CryptoUtil.aesDecryptDefault(msg_content);
		}
		return msg_content;
	}

	/**
	 * 把时间戳按默认时区格式化.
	 * @param timestamp String.
	 * @param pattern String.
	 * @return String.
	 */
	public static String convertTimstampToDefaultTimeZone(String timestamp,String pattern) {
		// A null timestamp gives an empty string rather than an exception.
		String time = "";
		if (timestamp != null) {
			Date conentTime = getDateTime(timestamp);
			time = getTimeString(conentTime,pattern);
		}
		return time;
	}

	/**
	 * @param time long.
	 * @return Date.
	 */
	public static Date getDateTime(long time)
	{
		return new Date(time);
	}

	/**
	 * @param timestamp String.
	 * @return Date.
	 */
	public static Date getDateTime(String timestamp)
	{
		
		// The string is turned into a long by CommonUtils and then read as milliseconds since the
		// epoch.
		return getDateTime(CommonUtils.getLongValue(timestamp));
	}

	/**
	 * Rounds both dates down to the start of their day by a format and parse round trip in the
	 * default zone, then divides the gap by one day's milliseconds. Rounding absorbs 23 or 25 hour
	 * days, so 23:50 and the next day's 00:10 count as 1 day apart. The result is negative when
	 * smdate is later than bdate.
	 */
	private static int getDayBetween(Date smdate,Date bdate) throws ParseException{  
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");  
		smdate=sdf.parse(sdf.format(smdate));  
		bdate=sdf.parse(sdf.format(bdate));  
		long time = Math.round((bdate.getTime() - smdate.getTime()) / (1000d*60*60*24));
		return (int) time;
	}

	/**
	 * 按给定格式和默认时区格式化时间.
	 * @param date Date.
	 * @param pattern String.
	 * @return String.
	 */
	public static String getTimeString(Date date,String pattern)
    {
		try 
		
		{
			SimpleDateFormat tempDate = new SimpleDateFormat(pattern);
			// Formats in the device's current zone, so the same timestamp can display differently
			// on devices set to different zones.
			tempDate.setTimeZone(TimeZone.getDefault());
			return tempDate.format(date);
		    		
		} catch (Exception e) {
			// A bad pattern or a null date gives an empty string instead of throwing.
			return "";
		}
    }

	 /**
	  * 返回消息时间的简短显示形式.
	  * @param date Date.
	  * @return String.
	  */
	public static String getTimeStringAutoShort(Date date) {
		 String time = "";
		 try {

			 GregorianCalendar now = new GregorianCalendar();
			 now.setTime(new Date());
			 int cnow_year = now.get(Calendar.YEAR);
			 int nowday = now.get(Calendar.DAY_OF_YEAR);

			 GregorianCalendar c = new GregorianCalendar();
			 c.setTime(date);
			 int cc_year = c.get(Calendar.YEAR);
			 int cc_day = c.get(Calendar.DAY_OF_YEAR);

			 int days=getDayBetween(c.getTime(), now.getTime());

			 // Day of year alone repeats every year, so the year must also match before showing
			 // only the time.
			 if(nowday==cc_day && cnow_year==cc_year){
				 return getTimeString(date, "HH:mm");
			 }
			 if(days==1){
				 time = WowChatSdk.getAppContext().getResources().getString(R.string.wc_common_time_yesterday)+" " + getTimeString(date, "HH:mm");
				 return time;
			 }
			 if (days < 7&&days>1) {
				 time=getWeek(date);
				 return time;
			 }

			 if(cnow_year==cc_year){
				 time = getTimeString(date, "M-d HH:mm");
			 }else{
				 time = getTimeString(date, "yy-M-d HH:mm");
			 }

		 } catch (Exception e) {
			 // Errors, including a null date that fails in setTime, are only logged, and the
			 // method still returns whatever time holds, which is usually empty.
			 System.err.println("【DEBUG-getTimeStringAutoShort】Calculation error："+e.getMessage()+" 【NO】");
		 }
		 return time;
	}

	 /**
	  * The format and parse round trip drops seconds. If parsing fails, the stack trace is printed
	  * and the calendar keeps the current time.
	  */
	 private static String getWeek(Date date) {
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		 sdf.setTimeZone(TimeZone.getDefault());
		 Calendar calendar = Calendar.getInstance();

		 try {
			 calendar.setTime(sdf.parse(sdf.format(date)));
		 } catch (ParseException e) {
			 e.printStackTrace();
		 }
		 int hour = calendar.get(Calendar.HOUR_OF_DAY);
		 int minute = calendar.get(Calendar.MINUTE);
		 String time = "";

		 // Calendar numbers weekdays from 1 for Sunday through 7 for Saturday, and exactly one of
		 // these checks matches.
		 if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
			 time +=WowChatSdk.getAppContext().getResources().getString(R.string.wc_str_week_Sunday);
		 }
		 if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
			 time += WowChatSdk.getAppContext().getResources().getString(R.string.wc_str_week_Monday);
		 }
		 if (calendar.get(Calendar.DAY_OF_WEEK) == 3) {
			 time +=WowChatSdk.getAppContext().getResources().getString(R.string.wc_str_week_Tuesday);
		 }
		 if (calendar.get(Calendar.DAY_OF_WEEK) == 4) {
			 time +=WowChatSdk.getAppContext().getResources().getString(R.string.wc_str_week_Wednesday);
		 }
		 if (calendar.get(Calendar.DAY_OF_WEEK) == 5) {
			 time +=WowChatSdk.getAppContext().getResources().getString(R.string.wc_str_week_Thursday);
		 }
		 if (calendar.get(Calendar.DAY_OF_WEEK) == 6) {
			 time +=WowChatSdk.getAppContext().getResources().getString(R.string.wc_str_week_Friday);
		 }
		 if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
			 time +=WowChatSdk.getAppContext().getResources().getString(R.string.wc_str_week_Saturday);
		 }
		 // Hour and minute are zero-padded by hand, so hour 9 and minute 5 become 09:05.
		 time += " " + (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute;
		 return time;
	}


	public String getUser_uid() {
		return user_uid;
	}
	public void setUser_uid(String user_uid) {
		this.user_uid = user_uid;
	}

	public String getFriend_user_uid() {
		return friend_user_uid;
	}
	public void setFriend_user_uid(String friend_user_uid) {
		this.friend_user_uid = friend_user_uid;
	}

	public int getMsg_type() {
		return msg_type;
	}
	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}


	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

	public String getHistory_time2() {
		return history_time2;
	}
	public void setHistory_time2(String history_time2) {
		this.history_time2 = history_time2;
	}

	public String getChat_type() {
		return chat_type;
	}
	public void setChat_type(String chat_type) {
		this.chat_type = chat_type;
	}

	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getFingerP() {
		return fingerP;
	}
	public void setFingerP(String fingerP) {
		this.fingerP = fingerP;
	}

	public String getReadStatus() {
		return readStatus;
	}
	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}

	public String getHisrotyMsgId() {
		return hisrotyMsgId;
	}
	public void setHisrotyMsgId(String hisrotyMsgId) {
		this.hisrotyMsgId = hisrotyMsgId;
	}

	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getOpenGroupId() {
		return openGroupId;
	}
	public void setOpenGroupId(String openGroupId) {
		this.openGroupId = openGroupId;
	}

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * A null history_time2 yields an empty string.
	 */
	public String getHistoryTime2ForDefaultTimeZone(){
		return convertTimstampToDefaultTimeZone(history_time2, "MM-dd HH:mm");
	}



	@Override
	public String toString() {
		// Prints the stored msg_content field directly, so encrypted content appears here as
		// stored, not decrypted.
		return "OfflineMsgDTO{" +
				"user_uid='" + user_uid + '\'' +
				", nickName='" + nickName + '\'' +
				", friend_user_uid='" + friend_user_uid + '\'' +
				", msg_type=" + msg_type +
				", msg_content='" + msg_content + '\'' +
				", history_time2='" + history_time2 + '\'' +
				", chat_type='" + chat_type + '\'' +
				", group_id='" + group_id + '\'' +
				", group_name='" + group_name + '\'' +
				", fingerP='" + fingerP + '\'' +
				", readStatus='" + readStatus + '\'' +
				", hisrotyMsgId='" + hisrotyMsgId + '\'' +
				", openGroupId='" + openGroupId + '\'' +
				", version='" + version + '\'' +
				", senderUserType='" + senderUserType + '\'' +
				", showLabelIndex='" + showLabelIndex + '\'' +
				'}';
	}

	public String getSenderUserType() {
		return senderUserType;
	}

	public void setSenderUserType(String senderUserType) {
		this.senderUserType = senderUserType;
	}

	public String getShowLabelIndex() {
		return showLabelIndex;
	}

	public void setShowLabelIndex(String showLabelIndex) {
		this.showLabelIndex = showLabelIndex;
	}
}
