package com.fx.userinfomodule.entity;

import java.util.List;

/**
 * "openid":"OPENID",
 * "nickname":"NICKNAME",
 * "sex":1,
 * "province":"PROVINCE",
 * "city":"CITY",
 * "country":"COUNTRY",
 * "headimgurl": "HEADIMGURL",
 * "privilege":[
 * "PRIVILEGE1",
 * "PRIVILEGE2"
 * ],
 * "unionid": "UNIONID"
 * }
 */
public class WXUserInfoEntity extends BaseEntity {

    /**
     * Field names match the JSON keys above, so the mapping relies on them; sex is an int, and
     * privilege is a list that may be absent.
     */
    public String openid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String unionid;
    public List<String> privilege;
}
