/*
 * Holds a user's profile as public Strings, so year and other numeric-looking values stay
 * unparsed; FxUserInfo nests it.
 */
package com.fx.userinfomodule.entity;

/**
 * 用户信息
 */
public class UserInfoEntity extends BaseEntity {

    public String gender;
    public String year;
    public String province;
    public String city;
    public String email;
    public String userId;
    public String nickname;
    public String figure1;
    public String tel;
    public String channelPartners;
    public String registerFrom;
    public String openIdType;
}
