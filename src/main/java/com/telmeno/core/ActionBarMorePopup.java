/*
 * A popup window that lists a web page's action-bar buttons as rows and reports a tapped row's
 * index to a listener. Each setButtons call rebuilds all rows from the given list. release
 * dismisses the window and drops the listener, so later taps reach no one.
 */
package com.telmeno.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonBean;

import java.util.List;

import unnamed.DimensionUtils;

/**
 * The drop-down list of a web page's action-bar buttons behind the "more" button.
 */
public class ActionBarMorePopup extends PopupWindow {
    private final Context context;
    private final LinearLayout list;
    private ActionBarButtonClickListener listener;

    public ActionBarMorePopup(Context context) {
        super(context);
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
        // Fixed width of 140 dp, with the height following the rows. It is focusable and
        // outside-touchable with a background set, so a tap outside closes it.
        setWidth(DimensionUtils.dp2px(140));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setButtons(final List<ActionBarButtonBean> buttons, ActionBarButtonClickListener listener) {
        // The listener is kept in a field rather than captured by each row, so a later setButtons
        // or release changes where earlier rows' taps go.
        this.listener = listener;
        // Old rows are removed first, so calling this again replaces the list instead of appending
        // to it.
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < buttons.size(); i++) {
            final ActionBarButtonBean button = buttons.get(i);
            // The click lambda needs final copies; the index it reports is the button's position
            // in the given list.
            final int index = i;
            View item = inflater.inflate(R.layout.ssdk_webview_action_bar_button, list, false);
            TextView text = item.findViewById(R.id.text2);
            // Type 1 uses src as the label and shows no icon. Any other type shows text as the
            // label and loads src into the icon. For example, type 2 with an image URL in src gets
            // both an icon and text.
            text.setText(button.getType() == 1 ? button.getSrc() : button.getText());
            text.setVisibility(View.VISIBLE);
            if (button.getType() != 1) {
                ImageLoader.getInstance().displayImage(button.getSrc(), (ImageView) item.findViewById(R.id.icon));
                item.findViewById(R.id.icon).setVisibility(View.VISIBLE);
            }
            if (button.hasRedPoint()) {
                item.findViewById(R.id.redpoint).setVisibility(View.VISIBLE);
            }
            item.setOnClickListener(v -> {
                // The red point is cleared on the bean and hidden in the row before the popup
                // closes and the listener is told.
                button.clearRedPoint();
                v.findViewById(R.id.redpoint).setVisibility(View.INVISIBLE);
                dismiss();
                // Null after release, so a tap then only dismisses the popup.
                if (this.listener != null) {
                    this.listener.onButtonClick(index);
                }
            });
            list.addView(item);
        }
    }

    public void release() {
        dismiss();
        listener = null;
    }
}
