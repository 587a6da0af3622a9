/*
 * Holds one chat message as a DBFlow row keyed by msgId, with the columns of every message kind
 * side by side. Each insert method fills the shared header columns and the columns of one kind,
 * and leaves the rest as they were. None of these methods writes to the database, so the caller
 * must follow with save() or insert() from BaseModel. The fields are public and the setters only
 * assign, so code can read and write a row through either the fields or the accessors.
 */
package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * One chat message per row in YTDb. Every message kind shares this table. A row fills only
 * the column group that matches its MsgType, and the other columns keep Java defaults (0, 0.0 or
 * null). The class is Serializable, so a whole row can be passed through an Intent or Bundle.
 */
@Table(database = YTDb.class)
public class EMMessageDbBean extends BaseModel implements Serializable {

    /**
     * Primary key. It is package-private, so code outside this package sets it through setMsgId or
     * an insert method. Saving a second bean with the same msgId through BaseModel.save() updates
     * the existing row instead of adding a new one.
     */
    @Column
    @PrimaryKey
    String msgId;

    /**
     * The fields from userId through MsgType form the header that every insert method fills.
     * userId is stored as given and is never derived from from or to.
     */
    @Column
    public String userId;
    @Column
    public String from;
    @Column
    public String to;
    /**
     * timeStamp and localTime are longs copied as passed in; this class reads no clock and
     * converts no units.
     */
    @Column
    public long timeStamp;
    @Column
    public long localTime;
    /**
     * ChatType and MsgType are plain ints and are not checked here. MsgType is what tells a reader
     * which column group below holds the data.
     */
    @Column
    public int ChatType;
    @Column
    public int MsgType;

    //TXT
    @Column
    public String body;
    //IMAGE
    @Column
    public double width;
    /**
     * height and fileLength, like width above, stay 0.0 unless their setters are called, because
     * no insert method writes any of the three.
     */
    @Column
    public double height;
    @Column
    public double fileLength;
    /**
     * localurl is shared by image, file, voice and video rows, and each of those insert methods
     * writes it.
     */
    @Column
    public String localurl;//存在本地的地址
    @Column
    public String remoteUrl;
    /**
     * Written by insertImageData and insertVideoData; other kinds leave it null.
     */
    @Column
    public String thumbnailRemotePath;//缩略图的地址
    //VOICE
    @Column
    public int length;
    /**
     * Written by the voice and video insert methods only.
     */
    @Column
    public String displayName;
    /**
     * Only insertVideoData writes this column.
     */
    @Column
    public String thumbnailLocalPath;
    /**
     * Video rows keep their length here, while voice rows use the length column, so a reader must
     * pick the column that matches MsgType.
     */
    @Column
    public int duration; //videolength
    /**
     * Kept apart from the double fileLength and the long fileSize; only insertVideoData fills it.
     */
    @Column
    public long videoFileLength;
    /**
     * No insert method writes this column, so only setThumbnailSecret sets it.
     */
    @Column
    public String thumbnailSecret;
    //LOCATION
    @Column
    public double latitude;
    /**
     * latitude and longitude are written together by insertLocationData and are 0.0 otherwise, so
     * these columns alone cannot tell a real point at 0,0 from an unset one.
     */
    @Column
    public double longitude;
    /**
     * No insert method writes this column; only setAddress sets it.
     */
    @Column
    public String address;
    //FILE

    @Column
    public String fileName;
    /**
     * insertFileData does not write fileSize, so it stays 0 unless setFileSize is called.
     */
    @Column
    public long fileSize;
    /**
     * Only setSecret sets this column.
     */
    @Column
    public String secret;
    /**
     * Plain int that defaults to 0 and is set only through its setter.
     */
    @Column
    public int thumbnailDownloadStatus;//缩略图是否下载的状态
    /**
     * The Boolean columns from here on are wrapper types. A bean filled by any insert method other
     * than insertData leaves them null, and unboxing a null getter result into a boolean throws
     * NullPointerException.
     */
    @Column
    public Boolean listened;

    @Column
    public Boolean acked;

    @Column
    public Boolean deliverAcked;

    @Column
    public Boolean delivered;

    /**
     * Every insert method writes direction.
     */
    @Column
    public int direction;

    /**
     * Only insertData writes groupAckCount.
     */
    @Column
    public int groupAckCount;

    /**
     * The accessors for this field are named getNeedGroupAck and setNeedGroupAck, without the "is"
     * prefix.
     */
    @Column
    public Boolean isNeedGroupAck;

    /**
     * Only insertData writes progress.
     */
    @Column
    public int progress;

    /**
     * The capitalised field is read and written through getStatus and setStatus; only insertData
     * sets it in bulk.
     */
    @Column
    public int Status;

    @Column
    public Boolean unread;

    /**
     * Every insert method writes ext, storing the string exactly as passed.
     */
    @Column
    public String ext;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public int getChatType() {
        return ChatType;
    }

    /**
     * The field is capitalised while the parameter is not, so the assignment needs no "this."
     * qualifier.
     */
    public void setChatType(int chatType) {
        ChatType = chatType;
    }

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getFileLength() {
        return fileLength;
    }

    public void setFileLength(double fileLength) {
        this.fileLength = fileLength;
    }

    public String getLocalurl() {
        return localurl;
    }

    public void setLocalurl(String localurl) {
        this.localurl = localurl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getThumbnailRemotePath() {
        return thumbnailRemotePath;
    }

    public void setThumbnailRemotePath(String thumbnailRemotePath) {
        this.thumbnailRemotePath = thumbnailRemotePath;
    }

    public String getThumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    public void setThumbnailLocalPath(String thumbnailLocalPath) {
        this.thumbnailLocalPath = thumbnailLocalPath;
    }

    public int getThumbnailDownloadStatus() {
        return thumbnailDownloadStatus;
    }

    public void setThumbnailDownloadStatus(int thumbnailDownloadStatus) {
        this.thumbnailDownloadStatus = thumbnailDownloadStatus;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }

    public void setVideoFileLength(long videoFileLength) {
        this.videoFileLength = videoFileLength;
    }

    public String getThumbnailSecret() {
        return thumbnailSecret;
    }

    public void setThumbnailSecret(String thumbnailSecret) {
        this.thumbnailSecret = thumbnailSecret;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public Boolean getListened() {
        return listened;
    }

    public void setListened(Boolean listened) {
        this.listened = listened;
    }

    public Boolean getAcked() {
        return acked;
    }

    public void setAcked(Boolean acked) {
        this.acked = acked;
    }

    public Boolean getDeliverAcked() {
        return deliverAcked;
    }

    public void setDeliverAcked(Boolean deliverAcked) {
        this.deliverAcked = deliverAcked;
    }

    public Boolean getDelivered() {
        return delivered;
    }

    public void setDelivered(Boolean delivered) {
        this.delivered = delivered;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getGroupAckCount() {
        return groupAckCount;
    }

    public void setGroupAckCount(int groupAckCount) {
        this.groupAckCount = groupAckCount;
    }

    /**
     * Can return null, as the isNeedGroupAck column comment explains.
     */
    public Boolean getNeedGroupAck() {
        return isNeedGroupAck;
    }

    public void setNeedGroupAck(Boolean needGroupAck) {
        isNeedGroupAck = needGroupAck;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public Boolean getUnread() {
        return unread;
    }

    public void setUnread(Boolean unread) {
        this.unread = unread;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    //插入文本:
    public void insertTxtData(String msgId, String userId, String from, String to, long timeStamp, long localTime, int ChatType,
                              int MsgType, String body, int direction, String ext) {
        // Writes the header, body, direction and ext. It leaves the media, location and status
        // columns untouched, so a bean reused from an earlier message keeps its old values there.
        this.msgId = msgId;

        this.userId = userId;
        this.from = from;
        this.to = to;
        this.timeStamp = timeStamp;
        this.localTime = localTime;
        this.ChatType = ChatType;
        this.MsgType = MsgType;
        this.body = body;
        this.direction = direction;
        this.ext = ext;
    }


    //插入位置:
    public void insertLocationData(String msgId, String userId, String from, String to, long timeStamp, long localTime, int ChatType,
                                   int MsgType, String body, double latitude, double longitude, int direction, String ext) {
        // Unlike the other media kinds, a location row also stores body alongside its coordinates.
        this.msgId = msgId;
        this.userId = userId;
        this.from = from;
        this.to = to;
        this.timeStamp = timeStamp;
        this.localTime = localTime;
        this.ChatType = ChatType;
        this.MsgType = MsgType;
        this.body = body;
        this.latitude = latitude;
        this.longitude = longitude;
        this.direction = direction;
        this.ext = ext;
    }


    //插入文件类型:
    public void insertFileData(String msgId, String userId, String from, String to, long timeStamp, long localTime, int ChatType,
                               int MsgType, String fileName, String localurl, String remoteUrl, int direction, String ext) {
        // Writes fileName, localurl and remoteUrl. It does not write fileSize or secret.
        this.msgId = msgId;
        this.userId = userId;
        this.from = from;
        this.to = to;
        this.timeStamp = timeStamp;
        this.localTime = localTime;
        this.ChatType = ChatType;
        this.MsgType = MsgType;
        this.fileName = fileName;
        this.localurl = localurl;
        this.remoteUrl = remoteUrl;
        this.direction = direction;
        this.ext = ext;
    }

    //插入图片类型:
    public void insertImageData(String msgId, String userId, String from, String to, long timeStamp, long localTime, int ChatType,
                                int MsgType, String thumbnailRemotePath, String localurl, String remoteUrl, int direction, String ext) {
        // The thumbnail argument goes to thumbnailRemotePath. No width, height or length column is
        // written.
        this.msgId = msgId;
        this.userId = userId;
        this.from = from;
        this.to = to;
        this.timeStamp = timeStamp;
        this.localTime = localTime;
        this.ChatType = ChatType;
        this.MsgType = MsgType;
        this.thumbnailRemotePath = thumbnailRemotePath;
        this.localurl = localurl;
        this.remoteUrl = remoteUrl;
        this.direction = direction;
        this.ext = ext;
    }

    //插入声音类型:
    public void insertVoiceData(String msgId, String userId, String from, String to, long timeStamp, long localTime, int ChatType,
                                int MsgType, int length, String fileName, String localurl, String remoteUrl, String displayName, int direction, String ext) {
        // The voice length goes into the length column, not into duration.
        this.msgId = msgId;
        this.userId = userId;
        this.from = from;
        this.to = to;
        this.timeStamp = timeStamp;
        this.localTime = localTime;
        this.ChatType = ChatType;
        this.MsgType = MsgType;
        this.length = length;
        this.fileName = fileName;
        this.localurl = localurl;
        this.remoteUrl = remoteUrl;
        this.displayName = displayName;
        this.direction = direction;
        this.ext = ext;
    }

    //插入视频类型:
    public void insertVideoData(String msgId, String userId, String from, String to, long timeStamp, long localTime, int ChatType,
                                int MsgType, int duration, String fileName, String localurl, String remoteUrl, String displayName,
                                long videoFileLength, String thumbnailRemotePath, String thumbnailLocalPath, int direction, String ext) {
        // Writes duration, videoFileLength and both thumbnail paths along with the shared file
        // columns.
        this.msgId = msgId;
        this.userId = userId;
        this.from = from;
        this.to = to;
        this.timeStamp = timeStamp;
        this.localTime = localTime;
        this.ChatType = ChatType;
        this.MsgType = MsgType;
        this.duration = duration;
        this.fileName = fileName;
        this.localurl = localurl;
        this.remoteUrl = remoteUrl;
        this.displayName = displayName;
        this.videoFileLength = videoFileLength;
        this.thumbnailRemotePath = thumbnailRemotePath;
        this.thumbnailLocalPath = thumbnailLocalPath;
        this.direction = direction;
        this.ext = ext;
    }

    //插入具体的数据：
    public void insertData(String userId, String msgId, String from, String to, long timeStamp, long localTime, int ChatType,
                           int MsgType, String body, Boolean listened, Boolean acked, Boolean deliverAcked, Boolean delivered,
                           int direction, int groupAckCount, Boolean isNeedGroupAck, int progress, int Status, Boolean unread,
                           String ext) {
        // Takes userId before msgId, the reverse of every other insert method, so swapping the two
        // arguments would put the user id into the primary key. It writes all status and Boolean
        // columns and none of the media or location columns.
        this.userId = userId;
        this.msgId = msgId;
        this.from = from;
        this.to = to;
        this.timeStamp = timeStamp;
        this.localTime = localTime;
        this.ChatType = ChatType;
        this.MsgType = MsgType;
        this.body = body;
        this.listened = listened;
        this.acked = acked;
        this.deliverAcked = deliverAcked;
        this.delivered = delivered;
        this.direction = direction;
        this.groupAckCount = groupAckCount;
        this.isNeedGroupAck = isNeedGroupAck;
        this.progress = progress;
        this.Status = Status;
        this.unread = unread;
        this.ext = ext;
    }


}
