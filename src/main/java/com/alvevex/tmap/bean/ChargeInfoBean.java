/*
 * Holds a station summary that reuses field names from ChargeDetailBean but has fewer fields. It
 * has no electricity, service or parking price remarks, no pricing periods, no pictures and no
 * current time. Every field is a boxed type or reference, so each is null until set, and the
 * accessors store and return values unchanged. Unlike ChargeDetailBean, it is not Serializable.
 */
package com.alvevex.tmap.bean;

import java.util.List;

public class ChargeInfoBean {

	private String		address;

	/**
	 * Counts are nullable Integers set independently; a free count is not checked against its
	 * total.
	 */
	private Integer		alternateCount;

	private String		alternateFeeRemark;

	private Integer		alternateFreeCount;

	private Integer		directCount;

	private String		directFeeRemark;

	private Integer		directFreeCount;

	/**
	 * distance and the coordinates are boxed Doubles; auto-unboxing an unset one throws
	 * NullPointerException.
	 */
	private Double		distance;

	private String		openTime;

	private String		originalAlternateFeeRemark;

	private String		originalDirectFeeRemark;

	private String		stationId;

	private Double		stationLat;

	private Double		stationLng;

	private String		stationName;

	/**
	 * The list holds the inner chargeTagInfo type declared below, not
	 * ChargeDetailBean.ChargeTagInfo; the two are unrelated types even though their field names
	 * match.
	 */
	private List<chargeTagInfo> chargeTagList;

	public String getAddress() {

		return address;
	}

	public void setAddress(String address) {

		this.address = address;
	}

	public Integer getAlternateCount() {

		return alternateCount;
	}

	public void setAlternateCount(Integer alternateCount) {

		this.alternateCount = alternateCount;
	}

	public String getAlternateFeeRemark() {

		return alternateFeeRemark;
	}

	public void setAlternateFeeRemark(String alternateFeeRemark) {

		this.alternateFeeRemark = alternateFeeRemark;
	}

	public Integer getAlternateFreeCount() {

		return alternateFreeCount;
	}

	public void setAlternateFreeCount(Integer alternateFreeCount) {

		this.alternateFreeCount = alternateFreeCount;
	}

	public Integer getDirectCount() {

		return directCount;
	}

	public void setDirectCount(Integer directCount) {

		this.directCount = directCount;
	}

	public String getDirectFeeRemark() {

		return directFeeRemark;
	}

	public void setDirectFeeRemark(String directFeeRemark) {

		this.directFeeRemark = directFeeRemark;
	}

	public Integer getDirectFreeCount() {

		return directFreeCount;
	}

	public void setDirectFreeCount(Integer directFreeCount) {

		this.directFreeCount = directFreeCount;
	}

	public Double getDistance() {

		return distance;
	}

	public void setDistance(Double distance) {

		this.distance = distance;
	}

	public String getOpenTime() {

		return openTime;
	}

	public void setOpenTime(String openTime) {

		this.openTime = openTime;
	}

	public String getOriginalAlternateFeeRemark() {

		return originalAlternateFeeRemark;
	}

	public void setOriginalAlternateFeeRemark(String originalAlternateFeeRemark) {

		this.originalAlternateFeeRemark = originalAlternateFeeRemark;
	}

	public String getOriginalDirectFeeRemark() {

		return originalDirectFeeRemark;
	}

	public void setOriginalDirectFeeRemark(String originalDirectFeeRemark) {

		this.originalDirectFeeRemark = originalDirectFeeRemark;
	}

	public String getStationId() {

		return stationId;
	}

	public void setStationId(String stationId) {

		this.stationId = stationId;
	}

	public Double getStationLat() {

		return stationLat;
	}

	public void setStationLat(Double stationLat) {

		this.stationLat = stationLat;
	}

	public Double getStationLng() {

		return stationLng;
	}

	public void setStationLng(Double stationLng) {

		this.stationLng = stationLng;
	}

	public String getStationName() {

		return stationName;
	}

	public void setStationName(String stationName) {

		this.stationName = stationName;
	}

	public List<chargeTagInfo> getChargeTagList() {

		return chargeTagList;
	}

	public void setChargeTagList(List<chargeTagInfo> chargeTagList) {

		this.chargeTagList = chargeTagList;
	}

	/**
	 * As a non-static inner class, chargeTagInfo needs an enclosing ChargeInfoBean to be created,
	 * for example info.new chargeTagInfo(), and each instance keeps a reference to that bean.
	 */
	public class chargeTagInfo {

		private String	color;

		/**
		 * tagId is a Long here, while ChargeDetailBean's tag class uses a String. Copying tags
		 * between the two needs an explicit conversion such as Long.valueOf, which throws
		 * NumberFormatException on non-numeric text.
		 */
		private Long	tagId;

		private String	tagName;

		private Integer	tagOrder;

		private Integer	tagType;

		public String getColor() {

			return color;
		}

		public void setColor(String color) {

			this.color = color;
		}

		public Long getTagId() {

			return tagId;
		}

		public void setTagId(Long tagId) {

			this.tagId = tagId;
		}

		public String getTagName() {

			return tagName;
		}

		public void setTagName(String tagName) {

			this.tagName = tagName;
		}

		public Integer getTagOrder() {

			return tagOrder;
		}

		public void setTagOrder(Integer tagOrder) {

			this.tagOrder = tagOrder;
		}

		public Integer getTagType() {

			return tagType;
		}

		public void setTagType(Integer tagType) {

			this.tagType = tagType;
		}

	}

}
