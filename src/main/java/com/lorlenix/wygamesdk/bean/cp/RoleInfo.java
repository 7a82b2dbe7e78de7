/*
 * A role as the game reports it through WyGame.commitRoleInfo: server, role id, name and level.
 * Sent to the platform as the role section of its role request, then to the channel.
 */
package com.lorlenix.wygamesdk.bean.cp;

public class RoleInfo {
    private String gameServerId;
    private String roleId;
    private String roleName;
    private String roleLev;

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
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

    public String getRoleLev() {
        return roleLev;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }
}
