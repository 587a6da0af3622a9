/*
 * Turns team operations into calls on RetrofitFactory2's service. Most methods fill a fresh
 * TeamReqBean through setters with just the fields that operation needs, pass it with a
 * Bearer-prefixed token from AppConfig to a service method, and subscribe the caller's observer
 * through subscribeWithRetry. The read calls instead pass the token and at most a teamId directly.
 * Each call builds its own bean, so no state is shared between calls, and results come back only
 * through the observer.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.TeamReqBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import java.util.List;

import okhttp3.ResponseBody;

public class TeamApi {


    public static void setJoinPlace(String description,double lat,double lng,String name,String shareUserGuid,String teamId,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        // Only description, position, name, shareUserGuid and teamId are set; any other
        // TeamReqBean field keeps whatever value the bean starts with.
        TeamReqBean body=new TeamReqBean();
        body.setDescription(description);
        // Coordinates go in as doubles, whereas AddressApi carries them as strings.
        body.setLat(lat);
        body.setLng(lng);
        body.setName(name);
        body.setShareUserGuid(shareUserGuid);
        body.setTeamId(teamId);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().joinPlaceSet("Bearer "+ AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    /**
     * Uses the same body shape as setJoinPlace but a different service method. teamId selects the
     * team being changed.
     */
    public static void setTargetPlace(String description,double lat,double lng,String name,String shareUserGuid,String teamId,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        TeamReqBean body=new TeamReqBean();
        body.setDescription(description);
        body.setLat(lat);
        body.setLng(lng);
        body.setName(name);
        body.setShareUserGuid(shareUserGuid);
        body.setTeamId(teamId);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().teamTargetPlaceSet("Bearer "+ AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    public static void createTeam(boolean fromGroup, String groupId, List<String> targetUserIds,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        TeamReqBean body=new TeamReqBean();
        // fromGroup and groupId travel together; groupId is sent as given even when fromGroup is
        // false, since nothing here checks or clears it.
        body.setFromGroup(fromGroup);
        body.setGroupId(groupId);
        // A null or empty list is not checked here and goes to the setter unchanged.
        body.setTargetUserIds(targetUserIds);
        // Creation sets no teamId or name; the body names only the group or user ids.
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().teamCreate("Bearer "+ AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }



    /**
     * Dismissal needs only teamId in the body; other fields are left unset.
     */
    public static void dismissTeam(String teamId,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        TeamReqBean body=new TeamReqBean();
        body.setTeamId(teamId);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().teamDismiss("Bearer "+ AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    public static void setTeamHidden(boolean hasHide,String teamId,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        TeamReqBean body=new TeamReqBean();
        // hasHide is a primitive boolean, so the caller must always supply true or false; there is
        // no way to leave it out.
        body.setHasHide(hasHide);
        body.setTeamId(teamId);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().teamHidePosition("Bearer "+ AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    /**
     * Reads need no body: the token is the only argument.
     */
    public static void getTeamInfo(io.reactivex.observers.DisposableObserver<ResponseBody> observer){
         io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().getTeamInfo("Bearer "+ AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    /**
     * Sends only the token, like getTeamInfo, but calls queryTeamInfo rather than getTeamInfo.
     */
    public static void fetchJoinedTeams(io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().queryTeamInfo("Bearer "+ AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    /**
     * teamId is a direct argument to the service method here, not a body field; a null teamId is
     * passed on unchanged.
     */
    public static void getTeamJoinPlace(String teamId,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().getTeamJoinPlace("Bearer "+ AppConfig.getAuthToken(),teamId);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    /**
     * Same argument shape as getTeamJoinPlace but a different service method, so the two calls must
     * not be swapped.
     */
    public static void getTeamTargetPlace(String teamId,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().getTeamTargetPlace("Bearer "+ AppConfig.getAuthToken(),teamId);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    /**
     * The body carries teamWord and no other field set here, not even a teamId.
     */
    public static void joinTeam(String teamWord,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        TeamReqBean body=new TeamReqBean();
        body.setTeamWord(teamWord);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().teamJoin("Bearer "+ AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    /**
     * Same fields as createTeam, plus teamId to name the team that receives the members.
     */
    public static void addTeamMembers(boolean fromGroup, String groupId, List<String> targetUserIds,String teamId,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        TeamReqBean body=new TeamReqBean();
        body.setFromGroup(fromGroup);
        body.setGroupId(groupId);
        body.setTargetUserIds(targetUserIds);
        body.setTeamId(teamId);
        // Goes to teamInvite rather than teamCreate; setting teamId is what separates this body
        // from the createTeam body.
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().teamInvite("Bearer "+ AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    /**
     * setName is the same setter setJoinPlace uses for the place name; here it carries the new
     * team name.
     */
    public static void renameTeam(String name,String teamId,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        TeamReqBean body=new TeamReqBean();
        body.setName(name);
        body.setTeamId(teamId);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().teamNameChange("Bearer "+ AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    /**
     * Unlike getTeamJoinPlace and getTeamTargetPlace, teamId travels inside a request body here.
     */
    public static void quitTeam(String teamId,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        TeamReqBean body=new TeamReqBean();

        body.setTeamId(teamId);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().teamQuit("Bearer "+ AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    /**
     * Single-member removal uses setTargetUserId with one id, while clearTeamMembers uses
     * setTargetUserIds with a list; the service methods differ too.
     */
    public static void removeTeamMember(String targetUserId, String teamId,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        TeamReqBean body=new TeamReqBean();
        body.setTargetUserId(targetUserId);
        body.setTeamId(teamId);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().teamRemoveMember("Bearer "+ AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    public static void clearTeamMembers(List<String> targetUserIds, String teamId, boolean all,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        TeamReqBean body=new TeamReqBean();
        body.setTargetUserIds(targetUserIds);
        body.setTeamId(teamId);
        // all is sent alongside the id list; nothing here checks or clears targetUserIds when all
        // is true, so both reach batchRemoveMember.
        body.setAll(all);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().batchRemoveMember("Bearer "+ AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    /**
     * Sends guid, not teamId. The two identifiers are set through different setters and must
     * not be mixed.
     */
    public static void cancelJoinPlace(String guid,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        TeamReqBean body=new TeamReqBean();
        body.setGuid(guid);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().joinPlaceCancel("Bearer "+ AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


}
