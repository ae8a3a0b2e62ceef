/*
 * Pairs a user id with a long update time, set through either constructor or the setters; toString
 * prints both, e.g. uid "u1" with time 5 gives UserAvatarEntity{uid='u1', updateTime=5}.
 */
package com.garmevex.wowchat.chatserver_dto_bean;

public class UserAvatarEntity
{
    private String uid;
    /**
     * A primitive long, so the no-arg constructor leaves it 0, not null.
     */
    private long updateTime;

    public UserAvatarEntity()
    {
    }

    public UserAvatarEntity(String uid, long updateTime)
    {
        this.uid = uid;
        this.updateTime = updateTime;
    }

    public String getUid()
    {
        return this.uid;
    }

    public long getUpdateTime()
    {
        return this.updateTime;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }

    public String toString()
    {
        return "UserAvatarEntity{uid='" + this.uid + '\'' + ", updateTime=" + this.updateTime + '}';
    }
}
