/*
 * LitePal model for a chat contact, where each private field maps to a column and WechatDbHelper
 * saves, queries and updates the instances. The name and its pinyin form support exact lookup and
 * pronunciation-based lookup, and the select flag records whether the contact has been picked.
 */
package com.alvevex.tmap.view.activity.wechat.dbinfo;

import org.litepal.crud.LitePalSupport;

public class WechatUserInfo extends LitePalSupport
{

    /**
     * Primary key that LitePal assigns on save; setSelectById loads records by this value.
     */
    private long id;

    /**
     * 微信联系人昵称的拼音
     */
    private String wechatUserNamePY;
	
	/**
	 * 微信联系人昵称
	 */
	private String wechatUserName;

	/**
	 * 用户帐号userName
	 */
	private String imUserName;

	/**
	 * 用户昵称
	 */
	private String imUserNickName;

	/**
	 * 是否选择；true：选择，false：未选择
	 */
	private boolean select;
	
	private int operationType;

	public int getOperationType()
	{
		return operationType;
	}

	public void setOperationType(int operationType)
	{
		this.operationType = operationType;
	}

	/**
	 * WechatDbHelper.updateAllSelect writes this field's column by its name, select, rather than
	 * through this accessor.
	 */
	public boolean isSelect()
	{
		return select;
	}

	public void setSelect(boolean select)
	{
		this.select = select;
	}

	public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getWechatUserNamePY()
    {
        return wechatUserNamePY;
    }

    public void setWechatUserNamePY(String wechatUserNamePY)
    {
        this.wechatUserNamePY = wechatUserNamePY;
    }

    public String getWechatUserName()
	{
		return wechatUserName;
	}

	public void setWechatUserName(String wechatUserName)
	{
		this.wechatUserName = wechatUserName;
	}

	public String getImUserName()
	{
		return imUserName;
	}

	public void setImUserName(String imUserName)
	{
		this.imUserName = imUserName;
	}

	public String getImUserNickName()
	{
		return imUserNickName;
	}

	public void setImUserNickName(String imUserNickName)
	{
		this.imUserNickName = imUserNickName;
	}
	
}
