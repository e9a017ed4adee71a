/*
 * Describes one purchase for handing between Android components as a Parcelable or on as JSON:
 * amount, pass-through data, product id and name, order id and item count. Every value is kept as
 * a string, with amount starting at "0" and the rest empty, so fields a constructor skips still
 * appear. The private Parcel constructor reads in the order writeToParcel writes, and the two must
 * change together.
 */
package com.taltevel.helper.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldatec.statistics.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfo implements Parcelable {
    /**
     * Stored as text, so JSON carries it quoted; for example, the default becomes "amount":"0"
     * rather than a number.
     */
    private String amount = "0";
    private String attach = "";
    private String productId = "";
    private String productName = "";
    private String orderId = "";
    private String goodsNum = "";

    /**
     * The field order here must match writeToParcel exactly: amount, attach, productId,
     * productName, orderId, goodsNum.
     */
    private PayInfo(Parcel in) {
        this.amount = in.readString();
        this.attach = in.readString();
        this.productId = in.readString();
        this.productName = in.readString();
        this.orderId = in.readString();
        this.goodsNum = in.readString();
    }

    /**
     * This constructor leaves attach, productName and goodsNum as empty strings.
     */
    public PayInfo(String amount, String productId, String orderId) {
        this.amount = amount;
        this.productId = productId;
        this.orderId = orderId;
    }

    /**
     * This constructor leaves attach empty. Its parameter order differs from the six-argument
     * constructor, where attach is inserted second, so adding it to a call shifts every later
     * argument.
     */
    public PayInfo(String amount, String productId, String productName, String orderId, String goodsNum) {
        this.amount = amount;
        this.productId = productId;
        this.productName = productName;
        this.orderId = orderId;
        this.goodsNum = goodsNum;
    }

    /**
     *
     * @param attach 透传字段
     */
    public PayInfo(String amount, String attach, String productId, String productName, String orderId, String goodsNum) {
       // attach is stored unchanged and included in both the parcel and the JSON.
       this.amount = amount;
       this.attach = attach;
       this.productId = productId;
       this.productName = productName;
       this.orderId = orderId;
       this.goodsNum = goodsNum;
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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeString(this.attach);
        dest.writeString(this.productId);
        dest.writeString(this.productName);
        dest.writeString(this.orderId);
        dest.writeString(this.goodsNum);
    }

    /**
     * Android uses this to rebuild a PayInfo from a parcel through the private constructor.
     */
    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }

        public PayInfo createFromParcel(Parcel source) {
            return new PayInfo(source);
        }
    };

    /**
     * Writes the six keys in parcel order. JSONObject.put removes a key whose value is null, so a
     * field set to null is missing from the output. The string is debug-logged before it is
     * returned.
     */
    public String toJSONString() {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("amount", amount);
            jObject.put("attach",attach);
            jObject.put("productId", productId);
            jObject.put("productName", productName);
            jObject.put("orderId", orderId);
            jObject.put("goodsNum",goodsNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = jObject.toString();
        Logger.d("PayInfo : " + result);
        return result;
    }

    @Override
    public String toString() {
        return "PayInfo [amount=" + amount + ", attach=" + attach + ", productId=" + productId + ", productName=" + productName
                + ", orderId=" + orderId + ", goodsNum=" + goodsNum + "]";
    }
}
