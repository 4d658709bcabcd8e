package com.zaltero.mobile.scannedking.mvp.entity;

/**
 * EventBus event about the document list: state says what changed, title and subtitle carry the
 * label names it concerns.
 */
public class ScanParams {

    /** Documents changed: recount and reload. */
    public static final int FORCE_UPDATE = 1;
    /** A label was opened from the label list: title is its name. */
    public static final int OPTIONAL_UPDATE = 2;
    /** A label was renamed from title to subtitle. */
    public static final int LABEL_RENAMED = 3;
    /** The label named title was deleted. */
    public static final int LABEL_DELETED = 4;

    /**
     * 0 until setState is called, which matches none of the constants.
     */
    public int state;
    private String title;
    /**
     * Only LABEL_RENAMED gives this a meaning: the new name.
     */
    private String subtitle;

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
