/*
 * Plain mutable holder for one action-bar button, filled through its setters; it checks nothing,
 * so any type number or null string is stored as given.
 */
package com.telmeno.core.adcore.web.actionbarbutton.data;

/**
 * One button a web page puts in its action bar: an icon (type 0), a text (type 1) or an icon with a text
 * (other types), a red dot, and the script a tap runs in the page.
 */
public class ActionBarButtonBean {
    private int type;
    private String src;
    private String text;
    private String javascript;
    /**
     * False until set; ActionBarButtonList.hasRedPoint reads it through hasRedPoint.
     */
    private boolean redPoint;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The icon's address, or the text of a text button. */
    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getJavascript() {
        return javascript;
    }

    public void setJavascript(String javascript) {
        this.javascript = javascript;
    }

    public boolean hasRedPoint() {
        return redPoint;
    }

    public void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
    }

    /**
     * Same effect as setRedPoint(false): afterwards this button no longer counts towards the
     * list's hasRedPoint.
     */
    public void clearRedPoint() {
        redPoint = false;
    }
}
