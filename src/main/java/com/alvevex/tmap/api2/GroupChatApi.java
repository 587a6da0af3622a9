/*
 * Wraps the group chat endpoints: paging subscribed chats, creating and dissolving groups,
 * managing members, admins, names, notices, introductions, nicknames, tags, avatars, QR codes,
 * shared locations and chat flags. Each method reads the token into a Bearer header. Most build a
 * fresh ChatRequestBean holding only the fields their call needs, while lookups pass ids as
 * separate service arguments. The Observable from the shared RetrofitFactory2 API service then
 * goes with the caller's observer to subscribeWithRetry, so nothing is returned and results reach
 * the caller only through that observer. Methods share no mutable state.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.ChatRequestBean;
import com.alvevex.tmap.bean.QrCodeJoinRequestBean;
import com.alvevex.tmap.bean.TagRequsetBean;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import okhttp3.ResponseBody;

public class GroupChatApi {
    static final String chatGroupSubscribeTag = "ChatGroupSubscribe";

    public static void listSubscribedChats(int current, int pageSize, DisposableObserver<ResponseBody> observer) {
        // The token is read on every call rather than cached, so a token changed through AppConfig
        // applies from the next request on; if getAuthToken returns null, string concatenation
        // yields the text Bearer null.
        String token = "Bearer " + AppConfig.getAuthToken();
        // current and pageSize go to getChatGroupHistory unchanged with no range check, so zero or
        // negative values reach the service as is.
        Observable observable = RetrofitFactory2.getInstance().getApiService().getChatGroupHistory(token, current, pageSize);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    /**
     * No check is made here for a null or empty list of target user ids.
     */
    public static void addChatGroup(List<String> targetUserIds, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        // A new bean per call, so no field set by one request carries into another; for group
        // creation only the target list is filled and the group id stays unset.
        ChatRequestBean chatRequestBean = new ChatRequestBean();
        chatRequestBean.setTargetUserIds(targetUserIds);
        Observable observable = RetrofitFactory2.getInstance().getApiService().addChatGroup(token, chatRequestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }



    public static void addGroupMembers(String groupId, List<String> targetUserIds, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        // Same body as addChatGroup plus the group id, sent to addChatMember instead of
        // addChatGroup.
        ChatRequestBean chatRequestBean = new ChatRequestBean();
        chatRequestBean.setGroupId(groupId);
        chatRequestBean.setTargetUserIds(targetUserIds);
        // targetUserIds is not checked here for null, empty or duplicate ids.
        Observable observable = RetrofitFactory2.getInstance().getApiService().addChatMember(token, chatRequestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void joinGroupByQrCode(String groupChatId, String encodedQrCode, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        // The constructor takes the encoded QR code first and the group id second, the reverse of
        // this method's parameter order; swapping them would put each value in the other's slot.
        QrCodeJoinRequestBean qrCodeJoinRequestBean = new QrCodeJoinRequestBean(encodedQrCode, groupChatId);
        Observable observable = RetrofitFactory2.getInstance().getApiService().joinChatByQrcode(token, qrCodeJoinRequestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }


    public static void getChatDetail(String chatId, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        // Lookups like this one pass the id as its own service argument and build no bean.
        Observable observable = RetrofitFactory2.getInstance().getApiService().getChatGroupById(token,chatId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void setGroupAdmin(String groupChatId, String targetAdminId, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        ChatRequestBean chatRequestBean = new ChatRequestBean();
        // Only the group id and target admin id are set; every other bean field keeps its default.
        chatRequestBean.setGroupId(groupChatId);
        chatRequestBean.setTargetAdminId(targetAdminId);
        Observable observable = RetrofitFactory2.getInstance().getApiService().setChatGroupAdmin(token, chatRequestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void renameGroup(String groupId, String newName, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        ChatRequestBean chatRequestBean = new ChatRequestBean();
        chatRequestBean.setGroupId(groupId);
        // The new name goes through setNewName, while addChatFlag stores its share message through
        // setName, so the two fill different fields.
        chatRequestBean.setNewName(newName);
        Observable observable = RetrofitFactory2.getInstance().getApiService().setChatGroupName(token, chatRequestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void dissolveGroup(String groupId, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        ChatRequestBean chatRequestBean = new ChatRequestBean();
        // dissolveGroup and quitGroup build identical bodies holding only the group id, so the
        // choice between dismissChatGroup and quitChatGroup is their only difference.
        chatRequestBean.setGroupId(groupId);
        Observable observable = RetrofitFactory2.getInstance().getApiService().dismissChatGroup(token, chatRequestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void quitGroup(String groupId, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        ChatRequestBean chatRequestBean = new ChatRequestBean();
        chatRequestBean.setGroupId(groupId);
        Observable observable = RetrofitFactory2.getInstance().getApiService().quitChatGroup(token, chatRequestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    /**
     * This call uses the singular targetUserId, while addGroupMembers and removeGroupMembers send a
     * list through setTargetUserIds.
     */
    public static void removeGroupMember(String groupId, String targetUserId, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        ChatRequestBean chatRequestBean = new ChatRequestBean();
        // Sent to the same batchRemoveChatMember as removeGroupMembers, but setAll is never called
        // here, so the all flag keeps the bean's default.
        chatRequestBean.setGroupId(groupId);
        chatRequestBean.setTargetUserId(targetUserId);
        Observable observable = RetrofitFactory2.getInstance().getApiService().batchRemoveChatMember(token, chatRequestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void addChatFlag(String chatId, String chatType, String msgId, String shareMessage, String sharedUserId, double latitude, double longitude, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        ChatRequestBean chatRequestBean = new ChatRequestBean();
        chatRequestBean.setChatId(chatId);
        chatRequestBean.setChatType(chatType);
        chatRequestBean.setMsgId(msgId);
        // The share message text is stored through setName rather than a field of its own, and
        // sharedUserId is passed as given.
        chatRequestBean.setName(shareMessage);
        chatRequestBean.setSharedUserId(sharedUserId);
        // Coordinates go through setLat and setLng, whereas shareLocation uses setLatitude and
        // setLongitude; swapping the pairs would put the values in different bean fields.
        chatRequestBean.setLat(latitude);
        chatRequestBean.setLng(longitude);
        // All seven values travel together in one ChatRequestBean to addChatFlag.
        Observable observable = RetrofitFactory2.getInstance().getApiService().addChatFlag(token, chatRequestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void getChatFlag(String chatId, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        // Fetches by the same chat id that addChatFlag puts into the bean.
        Observable observable = RetrofitFactory2.getInstance().getApiService().getChatFlag(token,chatId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    /**
     * The long id travels inside the request body. The string ids in getChatDetail and
     * getChatFlag are passed as separate service arguments.
     */
    public static void removeChatFlag(long id, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        ChatRequestBean chatRequestBean = new ChatRequestBean();
        // Only the id is set; chat id, chat type and coordinates stay unset.
        chatRequestBean.setId(id);
        Observable observable = RetrofitFactory2.getInstance().getApiService().removeChatFlag(token,chatRequestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    /**
     * groupChatId becomes the chat id and originType the chat type. The body has the same shape as
     * in showChatLocation, so only the service method chosen sets the direction.
     */
    public static void hideChatLocation(String groupChatId, String originType, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        ChatRequestBean chatRequestBean = new ChatRequestBean();
        chatRequestBean.setChatId(groupChatId);
        chatRequestBean.setChatType(originType);
        Observable observable = RetrofitFactory2.getInstance().getApiService().hideChatLocation(token,chatRequestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);

    }

    public static void showChatLocation(String chatId, String chatType, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        ChatRequestBean chatRequestBean = new ChatRequestBean();
        chatRequestBean.setChatId(chatId);
        chatRequestBean.setChatType(chatType);
        Observable observable = RetrofitFactory2.getInstance().getApiService().showChatLocation(token,chatRequestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    /**
     * sendGroupNotice and setGroupIntroduction build the same body of group id plus content. Only
     * the service method differs between them.
     */
    public static void sendGroupNotice(String groupChatId, String noticeContent, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        ChatRequestBean chatRequestBean = new ChatRequestBean();
        chatRequestBean.setGroupId(groupChatId);
        chatRequestBean.setContent(noticeContent);
        Observable observable = RetrofitFactory2.getInstance().getApiService().setChatAnnouncement(token,chatRequestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void getGroupNotice(String groupChatId, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        // getGroupNotice needs only the group id as a service argument, while sendGroupNotice
        // carries the text in the bean's content field.
        Observable observable = RetrofitFactory2.getInstance().getApiService().getGroupAnnouncement(token, groupChatId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    /**
     * The all flag is stored through setAll next to the target list, so both values reach the
     * service in a single body.
     */
    public static void removeGroupMembers(String groupId, boolean all, List<String> targetUserIds, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        ChatRequestBean chatRequestBean = new ChatRequestBean();
        chatRequestBean.setGroupId(groupId);
        // When all is true the target list is still sent as given, empty or null included; how the
        // two combine is not decided here.
        chatRequestBean.setAll(all);
        chatRequestBean.setTargetUserIds(targetUserIds);
        Observable observable = RetrofitFactory2.getInstance().getApiService().batchRemoveChatMember(token, chatRequestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void setGroupIntroduction(String groupChatId, String introduction, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        ChatRequestBean chatRequestBean = new ChatRequestBean();
        chatRequestBean.setGroupId(groupChatId);
        chatRequestBean.setContent(introduction);
        Observable observable = RetrofitFactory2.getInstance().getApiService().setChatIntroduction(token, chatRequestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void setGroupNickname(String groupId, String nickname, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        ChatRequestBean chatRequestBean = new ChatRequestBean();
        chatRequestBean.setGroupId(groupId);
        // Besides the token, only the group id is set next to the nickname, so no member id is
        // sent with this call.
        chatRequestBean.setNickname(nickname);
        Observable observable = RetrofitFactory2.getInstance().getApiService().addChatMemberName(token, chatRequestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void getChatGroupQrcode(String groupId, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        // The group id is a separate service argument; joinGroupByQrCode sends an encoded code
        // together with a group chat id in its body.
        Observable observable = RetrofitFactory2.getInstance().getApiService().getChatGroupQrcode(token, groupId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    /**
     * groupId and fileExtension are forwarded in this order after the token. Passing them the other
     * way round changes the request.
     */
    public static void getGroupAvatarPreChange(String groupId, String fileExtension, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        Observable observable = RetrofitFactory2.getInstance().getApiService().getGroupAvatarPreChange(token, groupId, fileExtension);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void uploadGroupAvatarSuccess(String groupId, String objectName, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        ChatRequestBean chatRequestBean = new ChatRequestBean();
        // groupId is sent twice, as its own service argument and inside the body; taking it once
        // as a parameter keeps both copies equal.
        chatRequestBean.setGroupId(groupId);
        // getGroupAvatarPreChange takes a file extension, while this call takes an object name,
        // put into the body unchanged.
        chatRequestBean.setObjectName(objectName);
        Observable observable = RetrofitFactory2.getInstance().getApiService().uploadGroupAvatarSuccess(token, groupId, chatRequestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void shareLocation(String groupId, String location, double latitude, double longitude, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        ChatRequestBean chatRequestBean = new ChatRequestBean();
        // The location string and both coordinates are stored without checks, so a latitude
        // outside -90 to 90 or a longitude outside -180 to 180 goes out as given.
        chatRequestBean.setGroupId(groupId);
        chatRequestBean.setLocation(location);
        chatRequestBean.setLatitude(latitude);
        chatRequestBean.setLongitude(longitude);
        // shareLocation writes through setChatLocation, a different service method from
        // showChatLocation and hideChatLocation, whose bodies carry no coordinates.
        Observable observable = RetrofitFactory2.getInstance().getApiService().setChatLocation(token, chatRequestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }


    public static void getChatRecommends(DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        // The token is the only argument; no chat id or paging is sent.
        Observable observable = RetrofitFactory2.getInstance().getApiService().getChatRecommends(token);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void getGroupTags(String chatId, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        // getGroupTags and addChatRecommendJoin each pass the chat id as a separate service
        // argument with no body.
        Observable observable = RetrofitFactory2.getInstance().getApiService().getGroupTags(token, chatId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void addChatRecommendJoin(String chatId, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        Observable observable = RetrofitFactory2.getInstance().getApiService().addChatRecommendJoin(token, chatId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void setGroupTags(String groupId, List<Integer> list, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        // Unlike the other writes here, the body is a TagRequsetBean holding the group id and the
        // selected tag ids as Integers, sent through getChatInfoTag; an empty list is forwarded as
        // is.
        TagRequsetBean tagRequsetBean = new TagRequsetBean();
        tagRequsetBean.setGroupId(groupId);
        tagRequsetBean.setSelectedTagIds(list);
        Observable observable = RetrofitFactory2.getInstance().getApiService().getChatInfoTag(token, tagRequsetBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }
}
