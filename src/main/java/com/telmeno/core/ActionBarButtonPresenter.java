/*
 * Shows a web page's action-bar buttons inside a LinearLayout and runs each button's JavaScript in
 * the bound DWebView when it is tapped. bind clears the container and inflates one view per
 * button, or, for a "more" style list, a single button that opens an ActionBarMorePopup listing
 * the buttons with this presenter as its click listener. Both paths end in onButtonClick, which
 * finds the button by its list index. Red-point markers are hidden once a tapped button clears its
 * flag. release drops the view references and the popup.
 */
package com.telmeno.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonBean;
import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonList;
import com.telmeno.core.adcore.web.WebViewUtils;

import unnamed.StringDecoder;

import wendu.dsbridge.DWebView;

public class ActionBarButtonPresenter implements ActionBarButtonClickListener {
    /**
     * Created lazily on the first "more" bind and reused by later binds, so it keeps the buttons
     * passed on that first bind.
     */
    private ActionBarMorePopup moreMenu;

    public Context context;
    private DWebView webView;
    private LinearLayout container;
    public ActionBarButtonList buttonList;

    public ActionBarButtonPresenter(Context context){
        this.context =  context;
    }

    /**
     * After this, onButtonClick does nothing because webView is null.
     */
    public void release () {
        webView = null;
        container = null;
        if(moreMenu!=null) {
            moreMenu.release();
            moreMenu = null;
        }
    }

    public void bind(ActionBarButtonList buttonList, LinearLayout container, DWebView webView){
        this.buttonList = buttonList;
        this.webView = webView;
        this.container = container;
        // Removes the views of a previous bind so repeated binds do not stack buttons.
        container.removeAllViews();
        int i = 0;
        LayoutInflater inflater = LayoutInflater.from(context);
        if(!buttonList.isMoreType()) {
            for(final ActionBarButtonBean buttonBean : buttonList.getButtons()){
                RelativeLayout buttonLayout = (RelativeLayout)inflater.inflate(R.layout.ssdk_webview_action_bar_button,null);
                container.addView(buttonLayout);
                // Type 0 shows only the icon, type 1 only the text from getSrc, and any other
                // value shows the icon plus a label from getText in text2.
                if(buttonBean.getType()==0){
                    ImageLoader.getInstance().displayImage(buttonBean.getSrc(), (ImageView) buttonLayout.findViewById(R.id.icon));
                    buttonLayout.findViewById(R.id.icon ).setVisibility(View.VISIBLE);
                } else if(buttonBean.getType()==1){
                    //text type
                    ((TextView) buttonLayout.findViewById(R.id.text)).setText(buttonBean.getSrc());
                    buttonLayout.findViewById(R.id.text ).setVisibility(View.VISIBLE);
                }  else  {
                    //icon type
                    ImageLoader.getInstance().displayImage(buttonBean.getSrc(), (ImageView) buttonLayout.findViewById(R.id.icon));
                    buttonLayout.findViewById(R.id.icon ).setVisibility(View.VISIBLE);
                    //text
                    ((TextView) buttonLayout.findViewById(R.id.text2)).setText(buttonBean.getText());
                    buttonLayout.findViewById(R.id.text2).setVisibility(View.VISIBLE);
                }
                if(buttonBean.hasRedPoint()){
                    buttonLayout.findViewById(R.id.redpoint).setVisibility(View.VISIBLE);
                }
                // The tag holds the button's position in the list (the third button gets 2), and
                // the click handler reads it back to find the bean.
                buttonLayout.setTag(i++);
                buttonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int)v.getTag();
                        onButtonClick(index);
                        // Reads through the presenter's current buttonList, so a later bind with
                        // another list changes which bean this index resolves to.
                        ActionBarButtonBean buttonBean = ActionBarButtonPresenter.this.buttonList.getButtons().get(index);
                        if(buttonBean.hasRedPoint()){
                            buttonBean.clearRedPoint();
                            v.findViewById(R.id.redpoint).setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        } else {
            //more
            final RelativeLayout moreLayout = (RelativeLayout)inflater.inflate(R.layout.ssdk_webview_action_bar_button_more,null);
            container.addView(moreLayout);
            if(buttonList.hasRedPoint()){
                moreLayout.findViewById(R.id.redpoint).setVisibility(View.VISIBLE);
            }
            if(moreMenu==null){
                moreMenu = new ActionBarMorePopup(context);
                moreMenu.setButtons(buttonList.getButtons(), this);
            }
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View v) {
                        // The x offset moves the popup left by its own width, then right by 30% of
                        // the button width; a 300 px popup over a 100 px button gives -270.
                        moreMenu.showAsDropDown(moreLayout, - moreMenu.getWidth() + (int) (moreLayout.getWidth() * 0.3f),0);
                    }
            });
        }

    }

    @Override
    public void onButtonClick(int index){
        // The index must lie within the list, because get throws otherwise.
        if(webView!=null && buttonList.getButtons().get(index)!=null){
            ActionBarButtonBean buttonBean = buttonList.getButtons().get(index);
            WebViewUtils.runScript(webView, StringDecoder.decode("") + buttonBean.getJavascript());
            //remove red point
            if(buttonList.isMoreType() && !buttonList.hasRedPoint()){
                container.getChildAt(0).findViewById(R.id.redpoint).setVisibility(View.INVISIBLE);
            }
        }
    }
}
