/*
 * Search result payload: status and message, image size, category strings, and one DataValueEntity
 * per detected region.
 */
package com.zaltero.mobile.scannedking.snapshop.entity;

import java.util.List;

public class ResultEntity {

    public String query_id;
    public String channel_id;
    public String message;
    public int img_height;
    public String main_category_names;
    public String main_category_list;
    public int status;
    public List<DataValueEntity> dataValue;
    public int img_width;
}
