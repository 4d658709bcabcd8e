/*
 * One similar product for a region. The list shows skuName, skuPrice and imageUrl, and a click
 * opens skuId or detailAppUrl.
 */
package com.zaltero.mobile.scannedking.snapshop.entity;

public class SimsEntity {

    public float similarity;
    public int cls;
    public String detailAppUrl;
    public String detailUrl;
    public String imageUrl;
    public String skuName;
    public long skuId;
    public String clsName;
    public String wareLabel;
    public float dis;
    public String skuPrice;

}
