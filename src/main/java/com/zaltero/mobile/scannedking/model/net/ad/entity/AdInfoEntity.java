package com.zaltero.mobile.scannedking.model.net.ad.entity;

import com.lantelix.commonlibrary.util.Placeholder;

/**
 * Plain data holder for one ad entry. Flags such as isOff and status are strings, while isRed and
 * jumpType are ints.
 */
public class AdInfoEntity extends Placeholder {

    public String isOff;
    public String status;
    public String agentId;
    public String queryTime;
    public int isRed;
    public long id;
    public int jumpType;
    public String title;
    public String ftitle;
    public String type;
    public String endTime;
    public String showTime;
    public String downloadUrl;
    public String jumpUrl;
    public String jumpClient;
    public String packageName;
    public String padImgUrl;

}
