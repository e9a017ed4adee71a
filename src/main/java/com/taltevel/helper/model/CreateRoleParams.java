/*
 * Holds one role-creation report, set once by the constructor; server, role and creation time can
 * be read back, while userId, userName and roleProfession are kept but no getter returns them.
 */
package com.taltevel.helper.model;

/**
 * Role data the game reports when a role is created.
 */
public class CreateRoleParams {
	private String userId;
	private String userName;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private long createRoleTime;
	private String roleProfession;

	/**
	 * All eight values are positional and most are Strings, so swapping two of them, such as
	 * serverId and serverName, still compiles.
	 */
	public CreateRoleParams(String userId, String userName, String serverId, String serverName, String roleId,
			String roleName, long createRoleTime, String roleProfession) {
		this.userId = userId;
		this.userName = userName;
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.createRoleTime = createRoleTime;
		this.roleProfession = roleProfession;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public long getCreateRoleTime() {
		return createRoleTime;
	}
}
