/*
 * Wraps a list of ChargeRecordBean charge records; the list is null until set and is stored
 * without copying.
 */
package com.alvevex.tmap.bean;

import java.util.List;

/**
 * 充电的订单信息
 */
public class ChargeOrderInfoBean {
	private List<ChargeRecordBean> records;

	public List<ChargeRecordBean> getRecords() {
		return records;
	}

	public void setRecords(List<ChargeRecordBean> records) {
		this.records = records;
	}

}
