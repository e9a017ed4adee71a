/*
 * Holds the order details for a payment and can move between Android components as a Parcelable.
 * The public constructors fill the product fields and the setters can change any field. The
 * private Parcel constructor and writeToParcel share one field order, which lets CREATOR rebuild a
 * copy with the same values. toString prints every field.
 */
package com.taltevel.helper.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayParams implements Parcelable {
	/**
	 * amount and goodsNum are strings, so this class does no numeric parsing or range check on
	 * them.
	 */
	private String amount = "";// 订单金额
	private String attach = "";// 扩展参数
	private String productName = "";// 商品名称
	private String productId = "";// 商品id
	private String productDesc = "";// 商品描述
	private String goodsNum = "";// 商品数量

	private String notifyUrl = "";// 支付回调地址
	
	/**
	 * Defaults to 0, which matches none of the PayChannel constants; only setPayChannel or a
	 * parcel read changes it.
	 */
	private int payChannel = 0;// 支付渠道
	
	/**
	 * Codes for payChannel; nothing in this class checks a value against them.
	 */
	public interface PayChannel{
		
		public static final int GOOLE_PAY = 1;
		public static final int SEA_MOL = 2;
		public static final int SEA_ALL = 3;
	}

	/**
	 * Reads seven strings and then one int, in the same order that writeToParcel writes them.
	 */
	private PayParams(Parcel in) {
		amount = in.readString();
		attach = in.readString();
		productName = in.readString();
		productId = in.readString();
		productDesc = in.readString();
		goodsNum = in.readString();
		notifyUrl = in.readString();
		payChannel = in.readInt();
	}

	/**
	 * notifyUrl stays empty and payChannel stays 0 with this constructor.
	 */
	public PayParams(String amount, String attach, String productName, String productId, String productDesc,
			String goodsNum) {
		this.amount = amount;
		this.attach = attach;
		this.productName = productName;
		this.productId = productId;
		this.productDesc = productDesc;
		this.goodsNum = goodsNum;
	}

	/**
	 * Sets the same six product fields plus notifyUrl; payChannel stays 0.
	 */
	@Deprecated
	public PayParams(String amount, String attach, String productName, String productId, String productDesc,
			String goodsNum, int roleLevel, String notifyUrl) {
		this.amount = amount;
		this.attach = attach;
		this.productName = productName;
		this.productId = productId;
		this.productDesc = productDesc;
		this.goodsNum = goodsNum;
		this.notifyUrl = notifyUrl;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public int getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(int payChannel) {
		this.payChannel = payChannel;
	}
	
	/**
	 * Returns 0 because only strings and an int are parcelled, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * payChannel goes last as an int. Inserting a string before it here, but not in the Parcel
	 * constructor, would make the reader take string data as the channel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(amount);
		dest.writeString(attach);
		dest.writeString(productName);
		dest.writeString(productId);
		dest.writeString(productDesc);
		dest.writeString(goodsNum);
		dest.writeString(notifyUrl);
		dest.writeInt(payChannel);
	}

	/**
	 * Parcelable factory: createFromParcel rebuilds through the private Parcel constructor, and
	 * newArray returns an array of the requested size filled with null.
	 */
	public static final Creator<PayParams> CREATOR = new Creator<PayParams>() {
		@Override
		public PayParams[] newArray(int size) {
			return new PayParams[size];
		}

		@Override
		public PayParams createFromParcel(Parcel source) {
			return new PayParams(source);
		}
	};

	/**
	 * A null field prints as null, and a default notifyUrl prints as an empty value.
	 */
	@Override
	public String toString() {
		return "PayParams [amount=" + amount + ", attach=" + attach + ", productName=" + productName + ", productId="
				+ productId + ", productDesc=" + productDesc + ", goodsNum=" + goodsNum + ", notifyUrl=" + notifyUrl
				+ ", payChannel=" + payChannel + "]";
	}

}
