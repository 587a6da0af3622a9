/*
 * Keeps one list of voice task beans shared across the process: setData replaces its contents,
 * getData hands out the live list, and setTaskState marks one task by id.
 */
package com.alvevex.tmap.bean;

import java.util.ArrayList;
import java.util.List;

public class VoiceTaskInfo {

    private static VoiceTaskInfo instance;
    private List<IntegralTaskInfoVoiceBean> infoVoiceBeanList = new ArrayList<>();

    public static VoiceTaskInfo getInstance() {
        // The unlocked check skips synchronisation once the instance exists; the locked second
        // check stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (VoiceTaskInfo.class) {
                if (instance == null) {
                    instance = new VoiceTaskInfo();
                }
            }
        }
        return instance;
    }

    public void setData(List<IntegralTaskInfoVoiceBean> list) {
        // Refills the same list object, so lists already returned by getData see the new items; a
        // null argument throws from addAll.
        infoVoiceBeanList.clear();
        infoVoiceBeanList.addAll(list);
    }

    public List<IntegralTaskInfoVoiceBean> getData() {
        if (infoVoiceBeanList == null) {
            infoVoiceBeanList = new ArrayList<>();
        }
        return infoVoiceBeanList;
    }

    public void setTaskState(int taskId) {
        if (infoVoiceBeanList != null) {
            for (IntegralTaskInfoVoiceBean integralTaskInfoVoiceBean : infoVoiceBeanList) {
                // getId is boxed, so null is checked before unboxing; only the first match gets
                // status 1, and if nothing matches, nothing changes.
                if (integralTaskInfoVoiceBean.getId() != null && taskId == integralTaskInfoVoiceBean.getId()) {
                    integralTaskInfoVoiceBean.setTaskStatus(1);
                    break;
                }
            }
        }
    }
}
