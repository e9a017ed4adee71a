/*
 * Holds a role's id, name, levels, union and balance for an update, and can move between Android
 * components as a Parcelable. The private Parcel constructor and writeToParcel share one field
 * order. The two public constructors differ only in whether roleUnion is set.
 */
package com.taltevel.helper.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RoleUpdateParams implements Parcelable {
	/**
	 * Strings default to empty and ints to 0; a constructor argument or parcel value can replace a
	 * string with null.
	 */
	private String roleId = "";// 角色ID
	private String roleName = "";// 角色名

	private int roleLevel = 0;// 角色等级
	private int vipLevel = 0;// 角色VIP等级

	private String roleUnion = "";// 帮派 否则为空
	private String roleBalance = "";// 角色余额

	/**
	 * Reads two strings, two ints and then two strings, in the same order as writeToParcel.
	 * roleLevel and vipLevel are adjacent ints, so swapping them in only one method would exchange
	 * the levels without any error.
	 */
	private RoleUpdateParams(Parcel in) {
		roleId = in.readString();
		roleName = in.readString();
		roleLevel = in.readInt();
		vipLevel = in.readInt();
		roleUnion = in.readString();
		roleBalance = in.readString();
	}

	/**
	 * roleUnion keeps its empty-string default with this constructor.
	 */
	public RoleUpdateParams(String roleId, String roleName, int roleLevel, int vipLevel, String roleBalance) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.vipLevel = vipLevel;
		this.roleBalance = roleBalance;
	}

	/**
	 * Sets all six fields; a null argument is stored as given.
	 */
	public RoleUpdateParams(String roleId, String roleName, int roleLevel, int vipLevel, String roleUnion,
			String roleBalance) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.vipLevel = vipLevel;
		this.roleUnion = roleUnion;
		this.roleBalance = roleBalance;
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

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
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

	/**
	 * Returns 0 because only strings and ints are parcelled, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must stay in step with the private Parcel constructor; changing the order on one side shifts
	 * every later value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(roleId);
		dest.writeString(roleName);
		dest.writeInt(roleLevel);
		dest.writeInt(vipLevel);
		dest.writeString(roleUnion);
		dest.writeString(roleBalance);
	}

	/**
	 * Parcelable factory: createFromParcel rebuilds through the private Parcel constructor, and
	 * newArray returns an array of the requested size filled with null.
	 */
	public static final Creator<RoleUpdateParams> CREATOR = new Creator<RoleUpdateParams>() {
		@Override
		public RoleUpdateParams[] newArray(int size) {
			return new RoleUpdateParams[size];
		}

		@Override
		public RoleUpdateParams createFromParcel(Parcel source) {
			return new RoleUpdateParams(source);
		}
	};

	/**
	 * Prints every field; a null string shows as null and a default roleUnion shows as nothing
	 * after the equals sign.
	 */
	@Override
	public String toString() {
		return "RoleUpdateParams [roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
				+ ", vipLevel=" + vipLevel + ", roleUnion=" + roleUnion + ", roleBalance=" + roleBalance + "]";
	}

}
