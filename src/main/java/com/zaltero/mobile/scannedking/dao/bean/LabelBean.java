/*
 * A plain label record with five boxed fields. Each field can be reached directly, since all are
 * public, or through its getter and setter. Because every field is a wrapper type, an unset value
 * is null rather than 0, so callers that unbox getLabelId, getCreateTime, getModifyTime or
 * getLabelShow must handle null.
 */
package com.zaltero.mobile.scannedking.dao.bean;

import com.lantelix.commonlibrary.util.Placeholder;

/**
 * Label bean.
 */

public class LabelBean extends Placeholder {

    /**
     * label id
     */
    public Long labelId;

    /**
     * label name
     */
    public String labelName;

    /**
     * label create time
     */
    public Long createTime;

    /**
     * label modify time
     */
    public Long modifyTime;

    /**
     * label show
     */
    public Integer labelShow;

    /**
     * Leaves every field null until it is assigned.
     */
    public LabelBean() {
    }

    /**
     * Copies the five values as given, with no checks, so any of them may be null.
     */
    public LabelBean(Long labelId, String labelName, Long createTime, Long modifyTime, Integer labelShow) {
        this.labelId = labelId;
        this.labelName = labelName;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.labelShow = labelShow;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public Integer getLabelShow() {
        return labelShow;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setLabelId(Long labelId) {
        this.labelId = labelId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLabelShow(Integer labelShow) {
        this.labelShow = labelShow;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
