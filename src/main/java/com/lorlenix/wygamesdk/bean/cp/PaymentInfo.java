/*
 * An order as the game hands it to WyGame.pay: amount (yuan, as text such as "6.00"), goods
 * subject, role and server. Sent to the platform as the order section of its order request.
 */
package com.lorlenix.wygamesdk.bean.cp;

public class PaymentInfo {
    private String orderAmount;
    private String subject;
    private String roleId;
    private String roleName;
    private String serverId;

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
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

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
