/*
 * Stores EMMessage objects as EMMessageDbBean rows through the DBFlow Select API and bean save
 * calls, and rebuilds them into EMMessage objects when read back. saveMessage dispatches on the
 * message type to one save method per body type. Each save method skips a message already stored
 * under its id, serializes the extension attributes to JSON and copies the body fields into a new
 * bean. getMessages pages through rows by timestamp and dispatches on the stored type to a get
 * method. That method builds a message with the SDK's send-message factory, then overwrites the
 * shared fields through setMsgCommon and setMsgAttribute.
 */
package com.alvevex.tmap.EMdb.db;

import com.google.gson.internal.LinkedTreeMap;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.DbUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public
class EMMessageDao {

	private static final String TAG = EMMessageDao.class.getSimpleName();

	/**
	 * A non-null groupId that differs, ignoring case, from the current user name makes the call
	 * return without saving; a null groupId always passes. CMD messages and any type without a
	 * case here are not stored.
	 */
	public static void saveMessage(EMMessage message, String groupId) {
		if( groupId!=null && !groupId.equalsIgnoreCase(UserPrefs.getCurrentUserName()) ) return ;
		switch (message.getType()){
			case TXT:
				saveTxtMessage(message,groupId);
				break;
			case IMAGE:
				saveImageMessage(message,groupId);
				break;
			case VOICE:
				saveVoiceMessage(message,groupId);
				break;
			case VIDEO:
				saveVideoMessage(message,groupId);
				break;
			case LOCATION:
				saveLocationMessage(message,groupId);
				break;
			case FILE:
				saveFileMessage(message,groupId);
				break;
			case CMD:

				break;

		}
	}
	/**
	 * Looks up a row whose userId column equals the message id and returns if one exists, so
	 * saving the same message twice keeps a single row. The message time is passed for both time
	 * arguments.
	 */
	public static void saveTxtMessage(EMMessage message,  String groupId) {
		EMMessageDbBean dbean = new Select().from(EMMessageDbBean.class).where(EMMessageDbBean_Table.userId.eq(message.getMsgId())).querySingle();
		if(dbean!=null) return ;
		// The cast assumes the body matches the type saveMessage switched on; a different body
		// class throws ClassCastException.
		EMTextMessageBody body = (EMTextMessageBody) message.getBody();
		// All extension attributes are kept as one JSON string, which setMsgAttribute parses back
		// into attributes.
		String dExt = JsonUtils.toJson(message.ext());
		dbean = new EMMessageDbBean();
		dbean.insertTxtData(message.getMsgId(), groupId, message.getFrom(), message.getTo(), message.getMsgTime(), message.getMsgTime(),
				DbUtils.chatTypeToInt(message.getChatType()), DbUtils.messageTypeToInt(message.getType()), body.getMessage(), DbUtils.directToInt(message.direct()), dExt);
		dbean.save();
	}

	/**
	 * Same duplicate check and shared fields as saveTxtMessage; the body adds address, latitude
	 * and longitude.
	 */
	public static void saveLocationMessage(EMMessage message,  String groupId) {
		EMMessageDbBean dbean = new Select().from(EMMessageDbBean.class).where(EMMessageDbBean_Table.userId.eq(message.getMsgId())).querySingle();
		if(dbean!=null) return ;
		EMLocationMessageBody body = (EMLocationMessageBody) message.getBody();
		String dExt = JsonUtils.toJson(message.ext());
		dbean = new EMMessageDbBean();
		dbean.insertLocationData(message.getMsgId(), groupId, message.getFrom(), message.getTo(), message.getMsgTime(), message.getMsgTime(),
				DbUtils.chatTypeToInt(message.getChatType()), DbUtils.messageTypeToInt(message.getType()), body.getAddress(), body.getLatitude(), body.getLongitude(),
				DbUtils.directToInt(message.direct()), dExt);
		dbean.save();
	}

	/**
	 * Same duplicate check and shared fields; the body adds file name plus local and remote urls.
	 */
	public static void saveFileMessage(EMMessage message,  String groupId) {
		EMMessageDbBean dbean = new Select().from(EMMessageDbBean.class).where(EMMessageDbBean_Table.userId.eq(message.getMsgId())).querySingle();
		if(dbean!=null) return ;
		EMFileMessageBody body = (EMFileMessageBody) message.getBody();
		String dExt = JsonUtils.toJson(message.ext());
		dbean = new EMMessageDbBean();
		dbean.insertFileData(message.getMsgId(), groupId, message.getFrom(), message.getTo(), message.getMsgTime(), message.getMsgTime(),
				DbUtils.chatTypeToInt(message.getChatType()), DbUtils.messageTypeToInt(message.getType()), body.getFileName(),
				body.getLocalUrl(), body.getRemoteUrl(), DbUtils.directToInt(message.direct()), dExt);
		dbean.save();
	}

	/**
	 * Same duplicate check and shared fields; the body adds thumbnail url plus local and remote
	 * urls.
	 */
	public static void saveImageMessage(EMMessage message,  String groupId) {
		EMMessageDbBean dbean = new Select().from(EMMessageDbBean.class).where(EMMessageDbBean_Table.userId.eq(message.getMsgId())).querySingle();
		if(dbean!=null) return ;
		EMImageMessageBody body = (EMImageMessageBody) message.getBody();
		String dExt = JsonUtils.toJson(message.ext());
		dbean = new EMMessageDbBean();
		dbean.insertImageData(message.getMsgId(), groupId, message.getFrom(), message.getTo(), message.getMsgTime(), message.getMsgTime(),
				DbUtils.chatTypeToInt(message.getChatType()), DbUtils.messageTypeToInt(message.getType()), body.getThumbnailUrl(), body.getLocalUrl(),
				body.getRemoteUrl(), DbUtils.directToInt(message.direct()), dExt);
		dbean.save();
	}

	/**
	 * Same duplicate check and shared fields; the body adds length, file name, urls and display
	 * name.
	 */
	public static void saveVoiceMessage(EMMessage message,  String groupId) {
		EMMessageDbBean dbean = new Select().from(EMMessageDbBean.class).where(EMMessageDbBean_Table.userId.eq(message.getMsgId())).querySingle();
		if(dbean!=null) return ;
		EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
		String dExt = JsonUtils.toJson(message.ext());
		dbean = new EMMessageDbBean();
		dbean.insertVoiceData(message.getMsgId(), groupId, message.getFrom(), message.getTo(), message.getMsgTime(), message.getMsgTime(),
				DbUtils.chatTypeToInt(message.getChatType()), DbUtils.messageTypeToInt(message.getType()), body.getLength(),
				body.getFileName(), body.getLocalUrl(), body.getRemoteUrl(), body.displayName(), DbUtils.directToInt(message.direct()), dExt);
		dbean.save();
	}

	/**
	 * Same duplicate check and shared fields; the body adds duration, file data, file length and
	 * both thumbnail paths.
	 */
	public static void saveVideoMessage(EMMessage message,  String groupId) {
		EMMessageDbBean dbean = new Select().from(EMMessageDbBean.class).where(EMMessageDbBean_Table.userId.eq(message.getMsgId())).querySingle();
		if(dbean!=null) return ;
		EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();
		String dExt = JsonUtils.toJson(message.ext());
		dbean = new EMMessageDbBean();
		dbean.insertVideoData(message.getMsgId(), groupId, message.getFrom(), message.getTo(), message.getMsgTime(), message.getMsgTime(),
				DbUtils.chatTypeToInt(message.getChatType()), DbUtils.messageTypeToInt(message.getType()), body.getDuration(), body.getFileName(),
				body.getLocalUrl(), body.getRemoteUrl(), body.displayName(), body.getVideoFileLength(),
				body.getThumbnailUrl(), body.getLocalThumb(),
				DbUtils.directToInt(message.direct()), dExt);
		dbean.save();
	}

	/**
	 * loads one page of stored messages, ordered by timestamp ascending
	 */
	public static List<EMMessage> getMessages( int page, int num) {
		// Pages start at 0: page 2 with num 20 gives offset 40, that is rows 41 to 60 in ascending
		// timestamp order.
		List<EMMessage> messages = new ArrayList<EMMessage>();
		List<EMMessageDbBean> list = new Select().from(EMMessageDbBean.class)
				.orderBy(EMMessageDbBean_Table.timeStamp, true)
				.limit(num).offset(page * num).queryList();
		// The result is an empty list rather than null when nothing comes back.
		if (list == null) return messages;
		for (int i = 0; i < list.size(); i++) {
			EMMessageDbBean dbean = list.get(i);
			EMMessage message;
			switch (DbUtils.intToMessageType(dbean.MsgType)){
				// default shares the TXT case, so a stored type not listed here is rebuilt as a
				// text message; CMD rows go through getImageMessage.
				default:
				case TXT:
					message = getTxtMessage(dbean);
					break;
				case IMAGE:
					message = getImageMessage(dbean);
					break;
				case VIDEO:
					message = getVideoMessage(dbean);
					break;
				case LOCATION:
					message = getLocationMessage( dbean);
					break;
				case FILE:
					message = getFileMessage(dbean);
					break;
				case VOICE:
					message = getVoiceMessage(dbean);
					break;
				case CMD:
					message = getImageMessage(dbean);
					break;
			}
			if(message!=null) messages.add(message);
		}
		return messages;
	}


	/**
	 * The factory builds a text message to bean.to; setMsgCommon then overwrites chat type, id,
	 * sender, times, direction and flags with the stored values.
	 */
	public static EMMessage getTxtMessage( EMMessageDbBean bean) {
		EMMessage message = EMMessage.createTxtSendMessage(bean.body, bean.to);
		setMsgCommon( bean, message);
		return message;
	}

	/**
	 * After the common fields, the body's thumbnail and url fields are overwritten with the stored
	 * paths, whatever the factory set from localurl.
	 */
	public static EMMessage getImageMessage( EMMessageDbBean bean) {
		EMMessage message = EMMessage.createImageSendMessage( bean.localurl, false, bean.to);
		setMsgCommon( bean, message);
		EMImageMessageBody body = (EMImageMessageBody) message.getBody();
		body.setThumbnailUrl(bean.getThumbnailRemotePath());
		body.setThumbnailLocalPath(bean.getThumbnailLocalPath());
		body.setLocalUrl(bean.getLocalurl());
		body.setRemoteUrl(bean.getRemoteUrl());
		return message;
	}

	/**
	 * Local path, thumbnail path and duration go to the factory; file name, urls, length and
	 * thumbnails are then set again from the bean.
	 */
	public static EMMessage getVideoMessage( EMMessageDbBean bean) {
		EMMessage message = EMMessage.createVideoSendMessage(bean.localurl, bean.getThumbnailLocalPath(), bean.getDuration(), bean.to);
		setMsgCommon( bean, message);
		EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();
		body.setFileName(bean.fileName);
		body.setLocalUrl(bean.localurl);
		body.setRemoteUrl(bean.remoteUrl);
		body.setVideoFileLength(bean.videoFileLength);
		body.setThumbnailUrl(bean.getThumbnailRemotePath());
		body.setLocalThumb(bean.getThumbnailLocalPath());
		body.setThumbnailUrl(bean.getThumbnailRemotePath());

		return message;
	}

	/**
	 * The factory gets local path and length; file name and both urls are then set from the bean.
	 */
	public static EMMessage getVoiceMessage( EMMessageDbBean bean) {
		EMMessage message = EMMessage.createVoiceSendMessage(bean.localurl, bean.getLength(), bean.to);
		setMsgCommon( bean, message);
		EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
		body.setFileName(bean.fileName);
		body.setLocalUrl(bean.localurl);
		body.setRemoteUrl(bean.remoteUrl);
		return message;
	}

	/**
	 * The factory gets only the local path; file name and both urls are then set from the bean.
	 */
	public static EMMessage getFileMessage( EMMessageDbBean bean) {
		EMMessage message = EMMessage.createFileSendMessage(bean.localurl, bean.to);
		setMsgCommon( bean, message);
		EMFileMessageBody body = (EMFileMessageBody) message.getBody();
		body.setFileName(bean.fileName);
		body.setLocalUrl(bean.localurl);
		body.setRemoteUrl(bean.remoteUrl);
		return message;
	}

	/**
	 * Location data goes entirely through the factory; only the common fields follow.
	 */
	public static EMMessage getLocationMessage( EMMessageDbBean bean) {
		EMMessage message = EMMessage.createLocationSendMessage(bean.getLatitude(), bean.getLongitude(),
				bean.getAddress(),bean.to);
		setMsgCommon( bean, message);
		return message;
	}
	/**
	 * Any stored chat type other than GroupChat becomes Chat. Attributes are set before the id and
	 * the other fields. The unread and listened columns, which the save methods leave null, read
	 * as false.
	 */
	public static void setMsgCommon( EMMessageDbBean bean, EMMessage message) {
		if( DbUtils.intToChatType( bean.getChatType())==EMMessage.ChatType.GroupChat ){
			message.setChatType(EMMessage.ChatType.GroupChat);
		}else{
			message.setChatType(EMMessage.ChatType.Chat);
		}
		setMsgAttribute( bean, message);
		// Replaces whatever id the factory assigned with the stored one, so the message keeps the
		// id it was saved under and a later saveMessage finds it as a duplicate.
		message.setMsgId(bean.getMsgId());
		message.setFrom(bean.getFrom());
		message.setTo(bean.getTo());
		message.setMsgTime(bean.getTimeStamp());
		message.setLocalTime(bean.getLocalTime());
		message.setDirection(DbUtils.intToDirect( bean.getDirection()));
		message.setUnread(Boolean.TRUE.equals(bean.getUnread()));
		message.setStatus(DbUtils.intToStatus(bean.getStatus()));
		message.setListened(Boolean.TRUE.equals(bean.getListened()));
	}
	/**
	 * Parses bean.ext back into a map and sets each entry as a message attribute chosen by the
	 * value's runtime type; a null or empty map sets nothing, and a value of any type not tested
	 * below is skipped.
	 */
	public static void setMsgAttribute( EMMessageDbBean bean, EMMessage message) {
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (LinkedTreeMap<String, Object>) JsonUtils.fromJson( bean.ext, Map.class);
		if(map!=null && map.size()>0){
			String attrs[] = map.keySet().toArray(new String[0]);
			for (String s : attrs) {
				Object v = map.get(s);
				// Writes each key and value to standard output.
				System.out.println(s + "---" + v);
				if (v instanceof Integer) {
					message.setAttribute(s, ((Integer) v).intValue());
					continue;
				}
				if (v instanceof Boolean) {
					message.setAttribute(s, ((Boolean) v).booleanValue());
					continue;
				}
				if (v instanceof Long) {
					message.setAttribute(s, ((Long) v).longValue());
					continue;
				}
				if (v instanceof String) {
					message.setAttribute(s, (String) v);
					continue;
				}
				if (v instanceof JSONObject) {
					message.setAttribute(s, (JSONObject) v);
					continue;
				}
				if (v instanceof JSONArray) {
					message.setAttribute(s, (JSONArray) v);
				}
			}
		}
	}



}
