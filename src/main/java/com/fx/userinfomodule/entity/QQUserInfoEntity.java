/*
 * Mirrors a QQ profile with one public field per value; ret and is_lost are ints defaulting to 0,
 * and every other value, levels and flags included, is kept as a String that callers must parse
 * themselves.
 */
package com.fx.userinfomodule.entity;

public class QQUserInfoEntity extends BaseEntity {

    public int ret;
    public int is_lost;
    public String gender;
    public String yellow_vip_level;
    public String msg;

    public String nickname;
    public String is_yellow_vip;
    public String is_yellow_year_vip;
    public String level;
    public String vip;
    public String figureurl;
    public String figureurl_1;

    public String city;
    public String constellation;
    public String figureurl_2;
    public String province;
    public String year;

    public String figureurl_qq;
    public String figureurl_qq_1;
    public String figureurl_qq_2;
    public String figureurl_type;
}
