/*
 * Static LitePal helpers for three stored record types: chat contacts with a selection flag,
 * navigation records, and per-conversation interrupt entries. Saves and deletes use LitePal's
 * async API with callbacks that log, and the two navigation callbacks also clear
 * GlobalState.navDestinationAddress. Queries, selection updates and saveOrUpdate run synchronously
 * on the calling thread. Contact lookups match the stored name exactly, except that
 * findWechatUsersByName falls back to the pinyin column that saveWechatUser fills.
 */
package com.alvevex.tmap.view.activity.wechat.db;

import android.content.ContentValues;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.bean.MsgInterruptBean;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinUtils;
import com.alvevex.tmap.view.activity.amap.dbinfo.NaviUserInfo;
import com.alvevex.tmap.view.activity.wechat.dbinfo.WechatUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class WechatDbHelper
{
	/**
	 * Held only in memory and reached only through the accessors below.
	 */
	private static boolean saveFlag = false;

	public static boolean getSaveFlag()
	{
		return saveFlag;
	}

	public static void setSaveFlag(boolean flag)
	{
		saveFlag = flag;
	}

    public static boolean saveWechatUser(String wechatUserName)
    {
    	// A one-element array lets the anonymous callback write a value back, since captured
    	// locals must be effectively final.
    	final boolean[] flag = new boolean[1];
		WechatUserInfo wechatUser = new WechatUserInfo();
		wechatUser.setWechatUserName(wechatUserName);
		// Storing the pinyin form lets findWechatUsersByName match by pronunciation when no exact
		// name is found, and a new contact starts unselected.
		wechatUser.setWechatUserNamePY(PinyinUtils.toPinyin(wechatUserName));
		wechatUser.setSelect(false);
		wechatUser.saveAsync().listen(new SaveCallback()
		{
			@Override
			public void onFinish(boolean success)
			{
				flag[0] = true;
				LogUtils.e("LitePalHelper", "存储数据成功！");
			}
		});;
		return flag[0];
    }

	public static boolean
	saveNaviUser(String naviUserName, String naviAddr, String naviVoiceAddr, double latitude, double longitude,boolean flags)
	{
		final boolean[] flag = new boolean[1];
		NaviUserInfo wechatUser = new NaviUserInfo();
		wechatUser.setNaviUserName(naviUserName);
		wechatUser.setNaviAddr(naviAddr);
		wechatUser.setNaviVoiceAddr(naviVoiceAddr);
		wechatUser.setLatitude(latitude);
		wechatUser.setLongitude(longitude);
		wechatUser.setFinish(flags);
		wechatUser.saveAsync().listen(new SaveCallback()
		{
			@Override
			public void onFinish(boolean success)
			{
				flag[0] = true;
				// Once the navigation record is written, the pending destination in GlobalState is
				// cleared.
				GlobalState.navDestinationAddress = "";
				LogUtils.e("LitePalHelper", "导航完成存储数据成功！");
			}
		});;
		return flag[0];
	}

    public static List<WechatUserInfo> findWechatUsersByName(String wechatUserName)
    {
    	// Lookup order is the exact name first, then the pinyin of the given name against
    	// wechatUserNamePY. For example, a name with no exact row but the same pinyin as a stored
    	// contact returns that contact. The method returns null, not an empty list, when neither
    	// step matches.
    	List<WechatUserInfo> userList = LitePal.where("wechatUserName = ?", wechatUserName).find(WechatUserInfo.class);
    	if (userList != null && userList.size() > 0)
    	{
    		return userList;
    	}
    	
		userList = LitePal.where("wechatUserNamePY = ?", PinyinUtils.toPinyin(wechatUserName)).find(WechatUserInfo.class);
    	if (userList != null && userList.size() > 0)
    	{
    		return userList;
    	}
    	return null;
    }

    private static void updateSaveFlag(boolean flag)
    {
    	setSaveFlag(flag);
    }

	public static List<WechatUserInfo> queryWechatUsers(String wechatUserName)
	{
		List<WechatUserInfo> userList = LitePal.where("wechatUserName = ?", wechatUserName).find(WechatUserInfo.class);
    	// The list comes back as found and may be empty, and the null branch also yields null.
    	if (userList != null)
    	{
    		return userList;
    	}
		return null;
	}
	
	public static List<WechatUserInfo> queryWechatUsersOrEmpty(String wechatUserName)
	{
		List<WechatUserInfo> userList = LitePal.where("wechatUserName = ?", wechatUserName).find(WechatUserInfo.class);
    	if (userList != null)
    	{
    		return userList;
    	}
		// Unlike queryWechatUsers, this never hands back null, so callers can iterate without a
		// check.
		return new ArrayList<>();
	}
	
	public static List<WechatUserInfo> getAllWechatUsers()
	{
		List<WechatUserInfo> userList = LitePal.findAll(WechatUserInfo.class);
		if(userList == null){
			return new ArrayList<>();
		}
		return userList;
	}

	public static void setSelectById(long id, boolean isSelect)
    {
		// Loads the row by primary key, changes only the selection flag, and writes it back
		// synchronously.
		WechatUserInfo userInfo = LitePal.find(WechatUserInfo.class, id);
		userInfo.setSelect(isSelect);
		userInfo.save();
    }
	
	public static boolean selectWechatUserByName(String wechatUserName)
	{
		boolean flag = false;
		// Every row with this exact name is marked selected and saved one at a time. The result is
		// true if at least one row was updated.
		List<WechatUserInfo> userList = LitePal.where("wechatUserName = ?", wechatUserName).find(WechatUserInfo.class);
    	if (userList != null)
    	{
    		for (WechatUserInfo userInfo : userList)
    		{
    	    	if (userInfo.getWechatUserName().equals(wechatUserName))
    	    	{
    		    	userInfo.setSelect(true);
    		    	userInfo.save();
    		    	
    		    	LogManager.errorTagged("LitePalHelper", "取消播报设置成功！" + "name=" + wechatUserName);
    		    	flag = true;
    	    	}
    		}
    	}
    	return flag;
	}
	
	public static boolean isWechatUserSelected(String wechatUserName)
	{
		// Returns true as soon as any same-named row has its flag set, and false when there are no
		// rows.
		List<WechatUserInfo> userList = LitePal.where("wechatUserName = ?", wechatUserName).find(WechatUserInfo.class);
    	if (userList != null)
    	{
    		for (WechatUserInfo userInfo : userList)
    		{
    	    	if (userInfo.getWechatUserName().equals(wechatUserName) && userInfo.isSelect())
    	    	{
    	    		return true;
    	    	}
    		}
    	}
    	return false;
	}

	public static void updateAllSelect(boolean isSelect)
	{
		// Writes the flag to every WechatUserInfo row in one statement with no condition.
		ContentValues contentValues = new ContentValues();
		// 设置表字段
		contentValues.put("select", isSelect);
		// 将数据更新到数据库中
		LitePal.updateAll(WechatUserInfo.class, contentValues);
	}
	
	public static List<NaviUserInfo> findNaviUsers(String naviUserName, String naviVoiceAddr)
	{
		// Both the name and the voice address must match. Any exception from the query is
		// swallowed and reported as null, the same as finding nothing.
		try
		{
			List<NaviUserInfo> userList = LitePal.where("naviUserName = ? and naviVoiceAddr = ?", naviUserName, naviVoiceAddr).find(NaviUserInfo.class);
			if (userList != null)
			{
				return userList;
			}
		}
		catch (Exception e)
		{
			
		}
		return null;
	}

    public static void deleteWechatUsers(String wechatUserName)
    {
    	// Deletion runs in the background, and the callback only logs the number of rows removed.
    	LitePal.deleteAllAsync(WechatUserInfo.class, "wechatUserName = ?", wechatUserName).listen(new UpdateOrDeleteCallback()
		{
			@Override
			public void onFinish(int rowsAffected)
			{
				LogUtils.e("LitePalHelper", "删除数据成功！" + rowsAffected);
			}
		});
    }

	public static void deleteNaviUsers(String naviVoiceAddr)
	{
		LitePal.deleteAllAsync(NaviUserInfo.class, "naviVoiceAddr = ?", naviVoiceAddr).listen(new UpdateOrDeleteCallback()
		{
			@Override
			public void onFinish(int rowsAffected)
			{
				LogUtils.e("LitePalHelper", "删除导航数据成功！" + rowsAffected);
                // Deleting navigation records also clears the pending destination, as saveNaviUser
                // does.
                GlobalState.navDestinationAddress = "";
			}
		});
	}
	
	public static void deleteAllWechatUsers()
	{
		LitePal.deleteAllAsync(WechatUserInfo.class).listen(new UpdateOrDeleteCallback()
		{
			@Override
			public void onFinish(int rowsAffected)
			{
				LogUtils.e("LitePalHelper", "删除数据成功！" + rowsAffected);
			}
		});
	}
	
    public static boolean saveMsgInterrupt(String conversationId, String count, String isInterrupt)
    {
    	final boolean[] flag = new boolean[1];
    	MsgInterruptBean bean = new MsgInterruptBean();
    	bean.setConversationId(conversationId);
    	bean.setCount(count);
    	bean.setIsInterrupt(isInterrupt);
    	bean.saveAsync().listen(new SaveCallback()
		{
			@Override
			public void onFinish(boolean success)
			{
				flag[0] = true;
				LogUtils.e("LitePalHelper", "存储数据成功！");
			}
		});;
		return flag[0];
    }
    
    public static void deleteMsgInterrupts(String conversationId)
    {
    	LitePal.deleteAllAsync(MsgInterruptBean.class, "conversationId = ?", conversationId).listen(new UpdateOrDeleteCallback()
		{
			@Override
			public void onFinish(int rowsAffected)
			{
				LogUtils.e("LitePalHelper", "删除数据成功！" + rowsAffected);
			}
		});
    }
    
    public static void saveOrUpdateMsgInterrupt(String conversationId, String count, String isInterrupt)
    {
	    	MsgInterruptBean bean = new MsgInterruptBean();
	    	bean.setConversationId(conversationId);
	    	bean.setCount(count);
	    	bean.setIsInterrupt(isInterrupt);
	    	// LitePal updates every row matching all three values with this bean's fields, or
	    	// inserts the bean if none match. Because the condition uses the same values being
	    	// written, an identical row stays as it is and any new combination becomes a new row.
	    	bean.saveOrUpdate("conversationId = ? and count = ? and isInterrupt = ?", conversationId, count, isInterrupt);
    }
    
    public static List<MsgInterruptBean> findMsgInterrupts(String conversationId)
    {
    	List<MsgInterruptBean> list = LitePal.where("conversationId = ?", conversationId).find(MsgInterruptBean.class);
		if (list != null)
		{
			return list;
		}
		return null;
    }
    
    public static List<MsgInterruptBean> getAllMsgInterrupts()
    {
    	return LitePal.findAll(MsgInterruptBean.class);
    }
}
