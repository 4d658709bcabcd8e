/*
 * Holds a tgt string, an indate string and a nested UserInfoEntity.
 */
package com.fx.userinfomodule.entity;

/**
 * 用户信息
 */
public class FxUserInfo extends BaseEntity {

    public String tgt;
    public String indate;

    public UserInfoEntity userInfoEntity;
}
