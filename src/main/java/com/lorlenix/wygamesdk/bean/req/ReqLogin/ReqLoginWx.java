/*
 * The weixin block of a login request. ReqLoginBody can carry it, but no login route here sends
 * one (the routes are the channel oauth login, account "2" and phone "3").
 */
package com.lorlenix.wygamesdk.bean.req.ReqLogin;

public class ReqLoginWx {
}
