/*
 * Describes a transferred file by name, MD5 string, length and local path, and is stored inside a
 * chat message as Gson-produced JSON. fromJSON restores it and returns an all-empty instance when
 * parsing throws. For a null or empty string it returns Gson's null.
 */
package com.garmevex.wowchat.logic.chat_friend.meta;

import com.google.gson.Gson;

public class FileMeta
{
	private String fileName;
	private String fileMd5;
	private long fileLength = 0;
	private String filePath;

	public FileMeta(String fileName, String fileMd5, long fileLength, String filePath)
	{
		this.fileName = fileName;
		this.fileMd5 = fileMd5;
		this.fileLength = fileLength;
		this.filePath = filePath;
	}

	public static FileMeta fromJSON(String json){
		FileMeta fm = null;
		try{
			fm = new Gson().fromJson(json, FileMeta.class);
		}
		catch (Exception e){
			fm = new FileMeta("", "", 0, "");
		}
		return fm;
	}

	public long getFileLength() {
		return fileLength;
	}
	
	public String getFileMd5() {
		return fileMd5;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}
	
	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
