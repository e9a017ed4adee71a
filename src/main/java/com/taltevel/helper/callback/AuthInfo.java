/*
 * Holds a user's identity (own id, channel id, token, nickname, avatar, third-party id and account
 * type) so it can be passed between Android components as a Parcelable or handed on as a JSON
 * string. Fields start as empty strings and userType as the unknown type, so anything a
 * constructor does not set still appears in JSON and parcels. writeToParcel and the private Parcel
 * constructor must keep the same field order, or a round trip restores values into the wrong
 * fields.
 */
package com.taltevel.helper.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldatec.statistics.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthInfo implements Parcelable {
    private String userId = "";// 用户id
    private String channelUserId = "";//渠道的用户id
    private String token = "";// 渠道token
    private String nickname = "";//昵称
    private String avatar = "";//头像
    private String thirdUserId = "";// 第三方用户id

    /**
     * setUserType accepts any string; the UserType constants are the only values the code itself
     * names.
     */
    private String userType = UserType.TYPE_UNKOWN;// 用户类型

    /**
     * Reads in the order writeToParcel writes. Here userType comes before thirdUserId, unlike the
     * declaration order, and swapping the two reads would put each value into the other field.
     */
    private AuthInfo(Parcel in) {
        this.userId = in.readString();
        this.channelUserId = in.readString();
        this.token = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.userType = in.readString();
        this.thirdUserId= in.readString();
    }

    /**
     * @param channelUserId 渠道用户id
     * @param token  渠道token
     */
    public AuthInfo(String channelUserId, String token) {
        // This constructor leaves userId, nickname, avatar and thirdUserId as empty strings and
        // userType as the unknown type.
        this.channelUserId = channelUserId;
        this.token = token;
    }

    /**
     * @param userId 用户id
     * @param channelUserId 渠道用户id
     * @param token 渠道token
     */
    public AuthInfo(String userId, String channelUserId, String token) {
        this.userId = userId;
        this.channelUserId = channelUserId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.channelUserId);
        dest.writeString(this.token);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.userType);
        dest.writeString(this.thirdUserId);
    }

    /**
     * Android uses this to rebuild an AuthInfo from a parcel through the private constructor.
     */
    public static final Creator<AuthInfo> CREATOR = new Creator<AuthInfo>() {
        public AuthInfo[] newArray(int size) {
            return new AuthInfo[size];
        }

        public AuthInfo createFromParcel(Parcel source) {
            return new AuthInfo(source);
        }
    };

    /**
     * Builds a JSON object with the same seven keys as the parcel. Android's JSONObject.put
     * removes the key when the value is null, so a field set to null is absent rather than null.
     * The string is also written to the debug log before it is returned.
     */
    public String toJSONString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId",this.userId);
            jsonObject.put("channelUserId", this.channelUserId);
            jsonObject.put("token",this.token);
            jsonObject.put("nickname",this.nickname);
            jsonObject.put("avatar",this.avatar);
            jsonObject.put("userType",this.userType);
            jsonObject.put("thirdUserId",this.thirdUserId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = jsonObject.toString();
        Logger.d("AuthInfo : " + str);
        return str;
    }

    @Override
    public String toString() {
        return "AuthInfo [userId=" + userId + ", channelUserId=" + channelUserId + ", token=" + token + ", nickname="
                + nickname + ", avatar=" + avatar + ", userType=" + userType + ",thirdUserId=" + thirdUserId + "]";
    }

    /**
     * These strings go unchanged into JSON and parcels, so changing a constant's text changes what
     * every receiver sees.
     */
    public interface UserType {
        public static final String TYPE_UNKOWN = "unkown";
        public static final String TYPE_FACEBOOK = "facebook";
        public static final String TYPE_KAKAO = "kakao";
        public static final String TYPE_GOOGLE = "google";
        public static final String TYPE_TALDATEC = "taldatec";
        public static final String TYPE_PLAYFUN = "playfun";
        public static final String TYPE_QQ = "qq";
        public static final String TYPE_WX = "weixin";
        public static final String TYPE_VISTOR = "vistor";
    }
}
