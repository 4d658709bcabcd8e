package com.zaltero.mobile.scannedking.mvp.entity;

/**
 * A value with a tag, such as a label name with its index letter.
 */
public class TaggedValue<T> {

    /**
     * Both fields start null; nothing here ties the tag to the value.
     */
    private T value;
    private String tag;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
