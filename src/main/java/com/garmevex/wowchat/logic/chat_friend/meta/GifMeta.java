/*
 * Carries a GIF's file name, length, and display height and width, serialized to JSON as a chat
 * message payload. fromJSON returns an instance with an empty name and zero sizes when Gson
 * throws, and Gson's null for null or empty input.
 */
package com.garmevex.wowchat.logic.chat_friend.meta;

import com.google.gson.Gson;

public class GifMeta
{
	private String fileName;
	private long fileLength = 0;
	private float imageHeight = 0;
	private float imageWidth = 0;

	public GifMeta(String fileName, long fileLength, float height, float width)
	{
		this.fileName = fileName;
		this.fileLength = fileLength;
		this.imageHeight = height;
		this.imageWidth = width;
	}

	public static GifMeta fromJSON(String json){
		GifMeta meta = null;
		try{
			meta = new Gson().fromJson(json, GifMeta.class);
		}
		catch (Exception e){
			meta = new GifMeta("", 0, 0, 0);
		}
		return meta;
	}

	public long getFileLength() {
		return fileLength;
	}

	public String getFileName() {
		return fileName;
	}

	public float getImageHeight() {
		return imageHeight;
	}

	public float getImageWidth() {
		return imageWidth;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Accepts an int and widens it into the float field, so fractional sizes can be set only
	 * through the constructor or JSON.
	 */
	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}
}
