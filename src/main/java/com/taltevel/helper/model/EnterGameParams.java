/*
 * Holds the user, server and role values that EnterGameObservable and EnterGameHook pass around,
 * and can move between Android components as a Parcelable. Values come from one of two public
 * constructors or the setters. The private Parcel constructor and writeToParcel handle the fields
 * in one fixed order, which lets CREATOR rebuild a copy with the same values. toString prints
 * every field.
 */
package com.taltevel.helper.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterGameParams implements Parcelable {
	/**
	 * Each string field starts as an empty string, but any constructor argument or parcel value
	 * replaces that default, including null.
	 */
	private String userId = "";// taltevel 平台用户ID
	private String channelUserId = "";// 渠道平台用户ID
	private String serverId = "";// 服务器ID
	private String serverName = "";// 服务器名称 如：新服1区
	private String roleId = "";// 角色ID
	private String roleName = "";// 角色名称
	/**
	 * roleLevel and vipLevel take any int: no setter or constructor checks the range, so negative
	 * values are stored as given.
	 */
	private int roleLevel = 0;// 角色等级
	/**
	 * Stored as a long and carried with writeLong and readLong, so its full 64-bit range survives
	 * parcelling.
	 */
	private long createRoleTime = 0;// 角色创建时间
	private int vipLevel = 0;// 角色VIP等级

	private String roleUnion = "";// 帮派 否则为空
	private String roleBalance = "";// 角色余额
	private String roleCareer = "";// 角色职业 否则为空
	private String roleGender = "";// 角色性别 否则为空
	private String roleFaction = "";// 阵营 否则为空

	/**
	 * Reads in exactly the order writeToParcel writes: six strings, an int, a long, an int, then
	 * five strings. If one method changes order alone, every later read shifts. For example,
	 * swapping the roleLevel and vipLevel writes would not fail, because both are ints, but it
	 * would silently exchange the two levels.
	 */
	private EnterGameParams(Parcel in) {
		userId = in.readString();
		channelUserId = in.readString();
		serverId = in.readString();
		serverName = in.readString();
		roleId = in.readString();
		roleName = in.readString();
		roleLevel = in.readInt();
		createRoleTime = in.readLong();
		vipLevel = in.readInt();
		roleUnion = in.readString();
		roleBalance = in.readString();
		roleCareer = in.readString();
		roleGender = in.readString();
		roleFaction = in.readString();
	}

	/**
	 * Shorter form: roleUnion, roleBalance, roleCareer, roleGender and roleFaction keep their
	 * empty-string defaults.
	 */
	public EnterGameParams(String userId, String channelUserId, String serverId, String serverName, String roleId,
			String roleName, int roleLevel, long createRoleTime, int vipLevel) {
		this.userId = userId;
		this.channelUserId = channelUserId;
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.createRoleTime = createRoleTime;
		this.vipLevel = vipLevel;
	}

	/**
	 * Full form setting all fourteen fields; a null argument is stored as null rather than
	 * replaced by an empty string.
	 */
	public EnterGameParams(String userId, String channelUserId, String serverId, String serverName, String roleId,
			String roleName, int roleLevel, long createRoleTime, int vipLevel, String roleUnion, String roleBalance,
			String roleCareer, String roleGender, String roleFaction) {
		this.userId = userId;
		this.channelUserId = channelUserId;
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.createRoleTime = createRoleTime;
		this.vipLevel = vipLevel;
		this.roleUnion = roleUnion;
		this.roleBalance = roleBalance;
		this.roleCareer = roleCareer;
		this.roleGender = roleGender;
		this.roleFaction = roleFaction;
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

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	/**
	 * Plain assignment with no validation, like every setter here; checks on input are left to the
	 * caller.
	 */
	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public long getCreateRoleTime() {
		return createRoleTime;
	}

	public void setCreateRoleTime(long createRoleTime) {
		this.createRoleTime = createRoleTime;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getRoleUnion() {
		return roleUnion;
	}

	public void setRoleUnion(String roleUnion) {
		this.roleUnion = roleUnion;
	}

	public String getRoleBalance() {
		return roleBalance;
	}

	public void setRoleBalance(String roleBalance) {
		this.roleBalance = roleBalance;
	}

	public String getRoleCareer() {
		return roleCareer;
	}

	public void setRoleCareer(String roleCareer) {
		this.roleCareer = roleCareer;
	}

	public String getRoleGender() {
		return roleGender;
	}

	public void setRoleGender(String roleGender) {
		this.roleGender = roleGender;
	}

	public String getRoleFaction() {
		return roleFaction;
	}

	public void setRoleFaction(String roleFaction) {
		this.roleFaction = roleFaction;
	}

	/**
	 * Returns 0 because the parcel holds only strings and numbers, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must mirror the private Parcel constructor field for field: a value written here but not
	 * read there, or the reverse, misaligns every value after it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(channelUserId);
		dest.writeString(serverId);
		dest.writeString(serverName);
		dest.writeString(roleId);
		dest.writeString(roleName);
		dest.writeInt(roleLevel);
		dest.writeLong(createRoleTime);
		dest.writeInt(vipLevel);
		dest.writeString(roleUnion);
		dest.writeString(roleBalance);
		dest.writeString(roleCareer);
		dest.writeString(roleGender);
		dest.writeString(roleFaction);
	}

	/**
	 * Parcelable factory: createFromParcel rebuilds through the private Parcel constructor, and
	 * newArray returns an array of the requested size filled with null.
	 */
	public static final Creator<EnterGameParams> CREATOR = new Creator<EnterGameParams>() {
		@Override
		public EnterGameParams[] newArray(int size) {
			return new EnterGameParams[size];
		}

		@Override
		public EnterGameParams createFromParcel(Parcel source) {
			return new EnterGameParams(source);
		}
	};

	/**
	 * String concatenation prints a null field as null, while a field left at its default shows
	 * nothing. For example, an object built with the shorter constructor prints roleUnion=
	 * followed directly by the comma.
	 */
	@Override
	public String toString() {
		return "EnterGameParams [userId=" + userId + ", channelUserId=" + channelUserId + ", serverId=" + serverId
				+ ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel="
				+ roleLevel + ", createRoleTime=" + createRoleTime + ", vipLevel=" + vipLevel + ", roleUnion="
				+ roleUnion + ", roleBalance=" + roleBalance + ", roleCareer=" + roleCareer + ", roleGender="
				+ roleGender + ", roleFaction=" + roleFaction + "]";
	}

}
