package com.zaltero.mobile.scannedking.model.net.appupdate.entity;

import com.lantelix.commonlibrary.util.Placeholder;

/**
 * Details of one release. versionCode is compared with the installed version code, and md5Str is
 * compared with the downloaded file's digest.
 */
public class UpdateEntity extends Placeholder {
    public int id;

    public String downurl; //更新地址
    public String updateLog; //更新日志
    public int isForceUpdate; //是否强制更新
    public int versionCode; //版本编号
    public String md5Str; //安装包的校验值
    public String versionName; //版本名称
    public String publishTime; //发布时间
    public String size;
    public String pushStatus; //推送的状态
}
