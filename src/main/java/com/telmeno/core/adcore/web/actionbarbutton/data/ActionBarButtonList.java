/*
 * Holds the flag that picks the bar's layout and the list of button beans; hasRedPoint folds the
 * buttons' dots into one answer for the whole list.
 */
package com.telmeno.core.adcore.web.actionbarbutton.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A web page's action-bar buttons: shown in the bar, or, in the "more" type, behind one "more" button.
 */
public class ActionBarButtonList {
    private boolean moreType;
    /**
     * Starts empty, so a new list reports no red dot; getButtons hands out this list itself, so
     * edits through it show here.
     */
    private List<ActionBarButtonBean> buttons = new ArrayList<>();

    public boolean isMoreType() {
        return moreType;
    }

    public void setMoreType(boolean moreType) {
        this.moreType = moreType;
    }

    public List<ActionBarButtonBean> getButtons() {
        return buttons;
    }

    public void setButtons(List<ActionBarButtonBean> buttons) {
        this.buttons = buttons;
    }

    /** Whether any button still shows its red dot. */
    public boolean hasRedPoint() {
        // Stops at the first dot found; an empty list gives false.
        for (ActionBarButtonBean button : buttons) {
            if (button.hasRedPoint()) {
                return true;
            }
        }
        return false;
    }
}
