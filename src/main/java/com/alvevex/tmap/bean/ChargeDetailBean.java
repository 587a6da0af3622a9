/*
 * Holds the full details of one charging station as a mutable, serializable bean. The details
 * cover location, opening hours, direct and alternate counts with their price remarks, tags,
 * pictures and a list of alternate pricing periods. Every field is a boxed type, a String, a List
 * or an array, so each stays null until its setter is called, and callers must check before
 * unboxing. No getter or setter validates, converts or copies anything; values come back exactly
 * as they were stored. Both nested types are inner classes, so each of their instances is bound to
 * an enclosing ChargeDetailBean.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable covers the whole object graph: the two lists and the pictures array are written
 * with the bean, so any List stored here must be a serializable implementation whose elements are
 * serializable too.
 */
public class ChargeDetailBean implements Serializable {

	private String					address;

	/**
	 * The counts come in direct/alternate pairs of total and free values, each a nullable Integer
	 * set on its own; a free count is not checked against its total.
	 */
	private Integer					alternateCount;

	private String					alternateElecPriceRemark;

	private String					alternateFeeRemark;

	private Integer					alternateFreeCount;

	private String					alternateParkPriceRemark;

	/**
	 * The stored list is the caller's own reference, so changes made through it, or through the
	 * list the getter returns, show up in this bean.
	 */
	private List<AlternatePolicieInfo>	alternatePolicies;

	private String					alternateServicePriceRemark;

	private List<ChargeTagInfo>		chargeTagList;

	/**
	 * currentTime and openTime are kept as raw text; no parsing or format check happens in this
	 * class.
	 */
	private String					currentTime;

	private Integer					directCount;

	private String					directElecPriceRemark;

	private String					directFeeRemark;

	private Integer					directFreeCount;

	private String					directParkPriceRemark;

	private String					directServicePriceRemark;

	/**
	 * distance, stationLat and stationLng are boxed Doubles; auto-unboxing any of them before it
	 * has been set throws NullPointerException.
	 */
	private Double					distance;

	private String					openTime;

	/**
	 * Each original remark is kept beside its current fee or service remark as a separate value;
	 * setting one never updates its counterpart.
	 */
	private String					originalAlternateFeeRemark;

	private String					originalAlternateServicePriceRemark;

	private String					originalDirectFeeRemark;

	private String					originalDirectServicePriceRemark;

	/**
	 * pictures is stored by reference rather than copied, so writing into the array returned by
	 * getPictures changes this bean's contents.
	 */
	private String[]				pictures;

	private String					stationId;

	private Double					stationLat;

	private Double					stationLng;

	private String					stationName;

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

	public String getAlternateElecPriceRemark() {

		return alternateElecPriceRemark;
	}

	public void setAlternateElecPriceRemark(String alternateElecPriceRemark) {

		this.alternateElecPriceRemark = alternateElecPriceRemark;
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

	public String getAlternateParkPriceRemark() {

		return alternateParkPriceRemark;
	}

	public void setAlternateParkPriceRemark(String alternateParkPriceRemark) {

		this.alternateParkPriceRemark = alternateParkPriceRemark;
	}

	public List<AlternatePolicieInfo> getAlternatePolicies() {

		return alternatePolicies;
	}

	public void setAlternatePolicies(List<AlternatePolicieInfo> alternatePolicies) {

		this.alternatePolicies = alternatePolicies;
	}

	public String getAlternateServicePriceRemark() {

		return alternateServicePriceRemark;
	}

	public void setAlternateServicePriceRemark(String alternateServicePriceRemark) {

		this.alternateServicePriceRemark = alternateServicePriceRemark;
	}

	public List<ChargeTagInfo> getChargeTagList() {

		return chargeTagList;
	}

	public void setChargeTagList(List<ChargeTagInfo> chargeTagList) {

		this.chargeTagList = chargeTagList;
	}

	public String getCurrentTime() {

		return currentTime;
	}

	public void setCurrentTime(String currentTime) {

		this.currentTime = currentTime;
	}

	public Integer getDirectCount() {

		return directCount;
	}

	public void setDirectCount(Integer directCount) {

		this.directCount = directCount;
	}

	public String getDirectElecPriceRemark() {

		return directElecPriceRemark;
	}

	public void setDirectElecPriceRemark(String directElecPriceRemark) {

		this.directElecPriceRemark = directElecPriceRemark;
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

	public String getDirectParkPriceRemark() {

		return directParkPriceRemark;
	}

	public void setDirectParkPriceRemark(String directParkPriceRemark) {

		this.directParkPriceRemark = directParkPriceRemark;
	}

	public String getDirectServicePriceRemark() {

		return directServicePriceRemark;
	}

	public void setDirectServicePriceRemark(String directServicePriceRemark) {

		this.directServicePriceRemark = directServicePriceRemark;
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

	public String getOriginalAlternateServicePriceRemark() {

		return originalAlternateServicePriceRemark;
	}

	public void setOriginalAlternateServicePriceRemark(String originalAlternateServicePriceRemark) {

		this.originalAlternateServicePriceRemark = originalAlternateServicePriceRemark;
	}

	public String getOriginalDirectFeeRemark() {

		return originalDirectFeeRemark;
	}

	public void setOriginalDirectFeeRemark(String originalDirectFeeRemark) {

		this.originalDirectFeeRemark = originalDirectFeeRemark;
	}

	public String getOriginalDirectServicePriceRemark() {

		return originalDirectServicePriceRemark;
	}

	public void setOriginalDirectServicePriceRemark(String originalDirectServicePriceRemark) {

		this.originalDirectServicePriceRemark = originalDirectServicePriceRemark;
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

	public String[] getPictures() {

		return pictures;
	}

	public void setPictures(String[] pictures) {

		this.pictures = pictures;
	}

	/**
	 * As a non-static inner class, an AlternatePolicieInfo can only be created through an existing
	 * ChargeDetailBean, for example detail.new AlternatePolicieInfo(). Each instance keeps a
	 * reference to that outer bean, and serializing it writes the outer bean as well.
	 */
	public class AlternatePolicieInfo implements Serializable{

		private Double	elecPrice;

		/**
		 * startTime and endTime are plain Strings bounding the period; nothing here orders, parses
		 * or compares them.
		 */
		private String	endTime;

		/**
		 * Each ori price sits beside its current price (oriElecPrice with elecPrice,
		 * oriSevicePrice with sevicePrice); property-based mapping matches the names exactly as
		 * spelled here.
		 */
		private Double	oriElecPrice;

		private Double	oriSevicePrice;

		private Double	sevicePrice;

		private String	startTime;

		public Double getElecPrice() {

			return elecPrice;
		}

		public void setElecPrice(Double elecPrice) {

			this.elecPrice = elecPrice;
		}

		public String getEndTime() {

			return endTime;
		}

		public void setEndTime(String endTime) {

			this.endTime = endTime;
		}

		public Double getOriElecPrice() {

			return oriElecPrice;
		}

		public void setOriElecPrice(Double oriElecPrice) {

			this.oriElecPrice = oriElecPrice;
		}

		public Double getOriSevicePrice() {

			return oriSevicePrice;
		}

		public void setOriSevicePrice(Double oriSevicePrice) {

			this.oriSevicePrice = oriSevicePrice;
		}

		public Double getSevicePrice() {

			return sevicePrice;
		}

		public void setSevicePrice(Double sevicePrice) {

			this.sevicePrice = sevicePrice;
		}

		public String getStartTime() {

			return startTime;
		}

		public void setStartTime(String startTime) {

			this.startTime = startTime;
		}

	}

	/**
	 * Like AlternatePolicieInfo, ChargeTagInfo needs an enclosing ChargeDetailBean to be created.
	 * Its tagId is a String, unlike the Long tagId of ChargeInfoBean's tag class, so tags cannot
	 * be copied between the two without converting the id.
	 */
	public class ChargeTagInfo implements Serializable{

		private String	color;

		private String	tagId;

		private String	tagName;

		/**
		 * tagOrder and tagType are nullable Integers, so any sort by tagOrder has to decide where
		 * unset values go, since the bean supplies no ordering.
		 */
		private Integer	tagOrder;

		private Integer	tagType;

		public String getColor() {

			return color;
		}

		public void setColor(String color) {

			this.color = color;
		}

		public String getTagId() {

			return tagId;
		}

		public void setTagId(String tagId) {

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
