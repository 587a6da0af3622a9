/*
 * Holds one list entry: a display name, sort letters and a sort key, plus optional references to
 * one of several bean types such as a city, friend, group member, chat group or car brand. The
 * class only stores values. All fields start null and are set and read through plain accessors,
 * and nothing here fills sortLetters or sortKey from name.
 */
package com.alvevex.tmap.utils;

import com.alvevex.tmap.bean.BrandCar;
import com.alvevex.tmap.bean.CarBrand;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.bean.City;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendStatus;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.bean.RescuePhoneBean;
import com.alvevex.tmap.bean.TeamMemberInfo;

public class SortModel {
    private String name;
    /**
     * sortLetters and sortKey are plain strings set by callers; nothing in this class derives them
     * or requires them to be non-null.
     */
    private String sortLetters;
    private String sortKey;
    /**
     * Each bean reference below is independent and may stay null. Nothing here enforces that
     * exactly one is set, so code reading a model must check the one it expects.
     */
    private City city;
    private GroupMemberInfo groupMemberInfo;
    private RescuePhoneBean rescuePhoneBean;
    private TeamMemberInfo teamMemberInfo;
    private ChatGroup chatGroup;//群组
    private ChatGroupMemberInfo chatGroupMemberInfo;//群组成员
    private Friend friend;//好友
    private CarBrand carBrand;
    private BrandCar brandCar;
    private FriendStatus friendStatus;//好友状态

    public RescuePhoneBean getRescuePhoneBean() {
        return rescuePhoneBean;
    }

    public void setRescuePhoneBean(RescuePhoneBean rescuePhoneBean) {
        this.rescuePhoneBean = rescuePhoneBean;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public ChatGroup getChatGroup() {
        return chatGroup;
    }

    public void setChatGroup(ChatGroup chatGroup) {
        this.chatGroup = chatGroup;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public GroupMemberInfo getGroupMemberInfo() {
        return groupMemberInfo;
    }

    public void setGroupMemberInfo(GroupMemberInfo groupMemberInfo) {
        this.groupMemberInfo = groupMemberInfo;
    }

    public ChatGroupMemberInfo getChatGroupMemberInfo() {
        return chatGroupMemberInfo;
    }

    public void setChatGroupMemberInfo(ChatGroupMemberInfo chatGroupMemberInfo) {
        this.chatGroupMemberInfo = chatGroupMemberInfo;
    }

    public Friend getFriend() {
        return friend;
    }

    public void setFriend(Friend friend) {
        this.friend = friend;
    }

    public FriendStatus getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(FriendStatus friendStatus) {
        this.friendStatus = friendStatus;
    }

    public CarBrand getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(CarBrand carBrand) {
        this.carBrand = carBrand;
    }

    public BrandCar getBrandCar() {
        return brandCar;
    }

    public void setBrandCar(BrandCar brandCar) {
        this.brandCar = brandCar;
    }

    /**
     * Delegates to Object.equals, so two models are equal only when they are the same instance,
     * whatever their fields hold; hashCode is also left as Object's, which keeps the two
     * consistent.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public TeamMemberInfo getTeamMemberInfo() {
        return teamMemberInfo;
    }

    public void setTeamMemberInfo(TeamMemberInfo teamMemberInfo) {
        this.teamMemberInfo = teamMemberInfo;
    }

    /**
     * Prints name, sortLetters and five of the bean references; sortKey, city, rescuePhoneBean,
     * teamMemberInfo, chatGroup and chatGroupMemberInfo are left out.
     */
    @Override
    public String toString() {
        return "" + "SortModel{name='" + name + '\'' + ", sortLetters='" + sortLetters +
              '\'' + "" + ", groupMemberInfo=" + groupMemberInfo + ", friend=" + friend +
              ", friendStatus=" + friendStatus + ", carBrand=" + carBrand + ", brandCar=" +
              brandCar + '}';
    }
}
