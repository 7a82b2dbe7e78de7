/*
 * The platform's answer to a role report, read with JsonUtils.fromJson; "ok" means the role was
 * stored.
 */
package com.lorlenix.wygamesdk.bean.result.ResultSendRoleInfo;

public class ResultSendRoleInfoBody {
    private String status;

    public String getStatus() {
        return status;
    }
}
