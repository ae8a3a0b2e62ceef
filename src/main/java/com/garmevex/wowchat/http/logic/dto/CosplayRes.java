/*
 * Describes one resource record, with id, name, size, path, remark, status, type flag, cover
 * picture path, creation time, download count and a second size field, all kept as strings behind
 * plain getters and setters that neither validate nor convert.
 */
package com.garmevex.wowchat.http.logic.dto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and earlier serialized copies then fail to deserialize with
 * InvalidClassException.
 */
public class CosplayRes implements Serializable{
    private String res_id;
    private String res_name;
    /**
     * Size, count and time fields are strings, so arithmetic or ordering on them needs parsing
     * first, and an unset one is null rather than zero.
     */
    private String res_size;
    private String res_path;
    private String res_bz;
    private String res_status;
    private String flag_type;
    private String cover_pic_path;
    private String create_time;
    private String download_count;
    /**
     * Held apart from res_size; neither setter touches the other field, so the two values can
     * disagree.
     */
    private String res_human_size;


    public String getCover_pic_path() {
        return cover_pic_path;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDownload_count() {
        return download_count;
    }

    public String getFlag_type() {
        return flag_type;
    }

    public String getRes_bz() {
        return res_bz;
    }

    public String getRes_id() {
        return res_id;
    }

    public String getRes_name() {
        return res_name;
    }

    public String getRes_path() {
        return res_path;
    }

    public String getRes_size() {
        return res_size;
    }

    public String getRes_status() {
        return res_status;
    }


    public void setCover_pic_path(String cover_pic_path)
    {
        this.cover_pic_path = cover_pic_path;
    }

    public void setCreate_time(String create_time)
    {
        this.create_time = create_time;
    }

    public void setDownload_count(String download_count)
    {
        this.download_count = download_count;
    }

    public void setFlag_type(String flag_type)
    {
        this.flag_type = flag_type;
    }

    public void setRes_bz(String res_bz)
    {
        this.res_bz = res_bz;
    }

   public void setRes_id(String res_id)
    {
        this.res_id = res_id;
    }

    public void setRes_name(String res_name)
    {
        this.res_name = res_name;
    }

    public void setRes_path(String res_path)
    {
        this.res_path = res_path;
    }

    public void setRes_size(String res_size)
    {
        this.res_size = res_size;
    }

    public void setRes_status(String res_status)
    {
        this.res_status = res_status;
    }

    public String getRes_human_size() {
        return res_human_size;
    }

    public void setRes_human_size(String res_human_size) {
        this.res_human_size = res_human_size;
    }
}
