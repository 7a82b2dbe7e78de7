/*
 * The user section of a platform request: the logged-in user's platform uid and token (empty
 * before login).
 */
package com.lorlenix.wygamesdk.bean.req.ReqPublicBody;

public class ReqBodyUser {
    private final String uid;
    private final String token;

    public ReqBodyUser(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }
}
