package com.alvevex.tmap.Interface;

/**
 * 我的动态与活动的请求。
 */
public interface StreetPublicInterface {
    void getPublicDynamic(String userId, int pageIndex, int pageSize);

    void getPublicActivity(String userId, int pageIndex, int pageSize);

    void getPubJoinActivity(String userId, int pageIndex, int pageSize);

    void getMyPublic(String userId, int pageIndex, int pageSize);

    void deleteMyDynamic(String dynamicId);

    void cancelActivity(String activityId);

    void deleteStreetTopic(String alertId);
}
