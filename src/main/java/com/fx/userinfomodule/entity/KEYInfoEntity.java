/*
 * Carries an int ret code with msg and obj strings; ret defaults to 0.
 */
package com.fx.userinfomodule.entity;

/**
 * 秘钥返回信息
 */
public class KEYInfoEntity extends BaseEntity {

    public int ret;
    public String msg;
    public String obj;
}
