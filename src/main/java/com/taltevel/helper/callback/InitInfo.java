/*
 * Carries the options the game starts with, together with a game id and a fixed tool version, for
 * passing as a Parcelable or as JSON. The options are background music and whether logout and exit
 * screens, a user center and a forum are shown. Each public constructor sets one group of flags
 * and copies the game id from User.gameId at that moment; the other flags keep their defaults.
 * Parcel reading and writing use the same order: five flags as ints, then the game id.
 */
package com.taltevel.helper.callback;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taldatec.statistics.util.Logger;
import com.taltevel.helper.utils.User;

import org.json.JSONObject;

public class InitInfo implements Parcelable {
    /**
     *  初始化工具版本号
     */
    public static final int versionCode = 302040;

    /**
     * Music defaults to on and every UI flag to off. Only the single-boolean constructor can
     * change isMusic, because there is no setter for it.
     */
    private boolean isMusic = true;
    private boolean hasLogoutUI =  false;
    private boolean hasExitUI =  false;
    private boolean hasUserCenter = false;
    private boolean hasBBS = false;
    private String gameId = "";

    /**
     *
     * @param hasUserCenter 显示用户中心
     * @param hasBBS 显示论坛
     */
    public InitInfo(int hasUserCenter, int hasBBS) {
        // Only the value 1 turns a flag on; 0, 2 and -1 all leave it false.
        if (hasUserCenter == 1)
            this.hasUserCenter = true;
        if (hasBBS == 1)
            this.hasBBS = true;
        // Reads the static field when the object is built, so a later change to User.gameId is not
        // reflected here; setGameId can still replace the value.
        this.gameId = User.gameId;
    }

    /**
     * Any int other than 1 reads as false, but writeToParcel only writes 0 or 1. The game id comes
     * from the parcel, not from User.gameId.
     */
    private InitInfo(Parcel in) {
        this.isMusic = in.readInt() == 1 ? true : false;
        this.hasLogoutUI = in.readInt() == 1 ? true : false;
        this.hasExitUI = in.readInt() == 1 ? true : false;
        this.hasUserCenter = in.readInt() == 1 ? true : false;
        this.hasBBS = in.readInt() == 1 ? true : false;
        this.gameId = in.readString();
    }

    public InitInfo(boolean isMusic) {
        this.isMusic = isMusic;
        this.gameId = User.gameId;
    }

    public InitInfo(boolean hasLogoutUI, boolean hasExitUI) {
        this.hasLogoutUI = hasLogoutUI;
        this.hasExitUI = hasExitUI;
        this.gameId = User.gameId;
    }

    public boolean isMusic() {
        return isMusic;
    }

    public boolean isHasLogoutUI() {
        return hasLogoutUI;
    }

    public void setHasLogoutUI(boolean hasLogoutUI) {
        this.hasLogoutUI = hasLogoutUI;
    }

    public boolean isHasExitUI() {
        return hasExitUI;
    }

    public void setHasExitUI(boolean hasExitUI) {
        this.hasExitUI = hasExitUI;
    }

    public boolean isHasUserCenter() {
        return hasUserCenter;
    }

    public void setHasUserCenter(boolean hasUserCenter) {
        this.hasUserCenter = hasUserCenter;
    }

    public boolean isHasBBS() {
        return hasBBS;
    }

    public void setHasBBS(boolean hasBBS) {
        this.hasBBS = hasBBS;
    }

    /**
     * Null or empty input is ignored, and the current game id is kept.
     */
    public void setGameId(String gameId) {
        if (!TextUtils.isEmpty(gameId)) {
            this.gameId = gameId;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(isMusic() ? 1 : 0);
        dest.writeInt(isHasLogoutUI() ? 1 : 0);
        dest.writeInt(isHasExitUI() ? 1 : 0);
        dest.writeInt(isHasUserCenter() ? 1 : 0);
        dest.writeInt(isHasBBS() ? 1 : 0);
        dest.writeString(this.gameId);
    }

    public static final Creator<InitInfo> CREATOR = new Creator<InitInfo>() {
        public InitInfo[] newArray(int size) {
            return new InitInfo[size];
        }

        public InitInfo createFromParcel(Parcel source) {
            return new InitInfo(source);
        }
    };

    /**
     * Booleans are written as JSON true or false; for example, the defaults give "isMusic":true
     * and "hasBBS":false. The result is also logged before it is returned.
     */
    public String toJSONString() {
        JSONObject jObject = new JSONObject();
        try {
            // The versionCode constant appears only in JSON; the parcel does not carry it.
            jObject.put("versionCode", versionCode);
            jObject.put("isMusic", this.isMusic);
            jObject.put("hasLogoutUI", hasLogoutUI);
            jObject.put("hasExitUI", hasExitUI);
            jObject.put("hasUserCenter", hasUserCenter);
            jObject.put("hasBBS", hasBBS);
            jObject.put("gameId", gameId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String str = jObject.toString();
        Logger.d("Init : " + str);
        return str;
    }

    @Override
    public String toString() {
        return "InitInfo [isMusic=" + isMusic + ", hasLogoutUI=" + hasLogoutUI + ", hasExitUI=" + hasExitUI
                + ", hasUserCenter=" + hasUserCenter + ", hasBBS=" + hasBBS + ", gameId=" + gameId +
                "]";
    }
}
