/*
 * Groups nickname, tel and password strings for one registration, stored as given.
 */
package com.fx.userinfomodule.entity;

/**
 * 注册信息
 */
public class RegisterEntity extends BaseEntity {

    public String nickname;
    public String tel;
    public String password;
}
