package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 语音任务: one voice task of the points tasks.
 */
public class IntegralTaskInfoVoiceBean implements Serializable {
    private Integer id;
    private String taskName;
    private Integer integral;
    private int taskStatus;
    private int itemType;

    public IntegralTaskInfoVoiceBean() {
    }

    public Integer getId() {
        return id;
    }

    public String getTaskName() {
        return taskName;
    }

    public Integer getIntegral() {
        return integral;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
