/*
 * Holds the current game server and role details as plain strings set by callers, one shared
 * instance per process. toMap copies the fields into a single reused map, and every field defaults
 * to "" until its setter runs.
 */
package com.taldatec.statistics.model;

import java.util.HashMap;

public class LKRoleInfo {
	private String serverId = "";
	private String serverName = "";
	private String roleId = "";
	private String roleName = "";
	private String roleLevel = "";
	private String createRoleTime = "";
	private String roleUnion = "";
	private String roleBalance = "";
	private String roleCareer = "";
	private String roleGender = "";
	private String roleFaction = "";
	
	/**
	 * Reused by every toMap call instead of building a new map.
	 */
	private HashMap<String, String> roleInfo = new HashMap<String,String>();
	
	/**
	 * Private so that getInstance is the only way to obtain the object.
	 */
	private LKRoleInfo(){}
	
	/**
	 * The holder class is loaded on first call, which creates the instance lazily; class
	 * initialisation in the JVM makes this happen only once even with concurrent callers. The
	 * setters themselves have no locking.
	 */
	public static LKRoleInfo getInstance(){
		return LKRoleInfoHolder.INSTANCE;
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

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getCreateRoleTime() {
		return createRoleTime;
	}

	public void setCreateRoleTime(String createRoleTime) {
		this.createRoleTime = createRoleTime;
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

	@Override
	public String toString() {
		return "LKRoleInfo [serverId=" + serverId + ", serverName="
				+ serverName + ", roleId=" + roleId + ", roleName=" + roleName
				+ ", roleLevel=" + roleLevel + ", createRoleTime="
				+ createRoleTime + ", roleUnion=" + roleUnion
				+ ", roleBalance=" + roleBalance + ", roleCareer=" + roleCareer
				+ ", roleGender=" + roleGender + ", roleFaction=" + roleFaction
				+ "]";
	}

	/**
	 * Clears and refills the shared map, so a map returned by an earlier call now shows the latest
	 * values; callers that keep results need their own copy.
	 */
	public HashMap<String, String> toMap(){
		roleInfo.clear();
		
		roleInfo.put("serverId", serverId);
		roleInfo.put("serverName", serverName);
		roleInfo.put("roleId", roleId);
		roleInfo.put("roleName", roleName);
		roleInfo.put("roleLevel", roleLevel);
		roleInfo.put("createRoleTime", createRoleTime);
		roleInfo.put("roleUnion", roleUnion);
		roleInfo.put("roleBalance", roleBalance);
		roleInfo.put("roleCareer", roleCareer);
		roleInfo.put("roleGender", roleGender);
		roleInfo.put("roleFaction", roleFaction);
		
		return roleInfo;
	}
	
	private static final class LKRoleInfoHolder{
		/**
		 * Created when LKRoleInfoHolder is first touched, which happens only inside getInstance.
		 */
		private static LKRoleInfo INSTANCE = new LKRoleInfo();
	}
}
