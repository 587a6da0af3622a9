/*
 * Holds one priced VIP option as five strings: a title, a discounted amount, an original amount, a
 * kill value and an instruction. All are set through the only constructor and can be changed by
 * setters.
 */
package com.alvevex.tmap.bean;

/**
 * VIP金钱实体类
 */

public class VipMoneyBean {
    String title;//头布局标题
    /**
     * Amounts are text, so comparing or adding them means the caller must parse them; no format is
     * enforced here.
     */
    String saleMoney;//打折之后的金额
    String money;//原价
    /**
     * A String rather than a boolean, so its accepted values are decided by whoever fills it, not
     * by this class.
     */
    String kill;//是否杀价
    String instruction;//说明

    public VipMoneyBean(String title, String saleMoney, String money, String kill, String instruction) {
        this.title = title;
        this.saleMoney = saleMoney;
        this.money = money;
        this.kill = kill;
        this.instruction = instruction;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSaleMoney() {
        return saleMoney;
    }

    public void setSaleMoney(String saleMoney) {
        this.saleMoney = saleMoney;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getKill() {
        return kill;
    }

    public void setKill(String kill) {
        this.kill = kill;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    @Override
    public String toString() {
        return "VipMoneyBean{" +
                "title='" + title + '\'' +
                ", saleMoney='" + saleMoney + '\'' +
                ", money='" + money + '\'' +
                ", kill='" + kill + '\'' +
                ", instruction='" + instruction + '\'' +
                '}';
    }
}
