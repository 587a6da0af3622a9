/*
 * Pairs a task name and a scores string with a finish flag, all set by the single constructor. The
 * fields are package-private, so classes in the same package can also read and write them
 * directly.
 */
package com.alvevex.tmap.bean;

public class TaskNewBean {
    String taskName;
    String scores;
    /**
     * A boxed Boolean, so it may be null. Unboxing a null getFinish() result into a boolean throws
     * NullPointerException.
     */
    Boolean isFinish;

    public TaskNewBean(String taskName, String scores, Boolean isFinish) {
        this.taskName = taskName;
        this.scores = scores;
        this.isFinish = isFinish;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public Boolean getFinish() {
        return isFinish;
    }

    public void setFinish(Boolean finish) {
        isFinish = finish;
    }

    @Override
    public String toString() {
        return "TaskNewBean{" +
                "taskName='" + taskName + '\'' +
                ", scores='" + scores + '\'' +
                ", isFinish=" + isFinish +
                '}';
    }
}
