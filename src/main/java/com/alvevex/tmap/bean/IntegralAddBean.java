/*
 * Holds a quantity and a task id as Integer wrappers. Both are null until set, so unboxing an
 * unset value throws NullPointerException.
 */
package com.alvevex.tmap.bean;

public class IntegralAddBean {
    private Integer quantity;
    private Integer taskId;

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }
}
