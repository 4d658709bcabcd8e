package com.zaltero.mobile.scannedking.dao.bean;

/**
 * Reply of the conversion server's createToken call: data.token authorises the upload, submit and
 * query calls that follow.
 */
public class TokenBean {

    public int ret;
    public String msg;
    /**
     * The token sits in the nested data object, not at the top level.
     */
    public Data data;

    public static class Data {
        public String token;
    }
}
