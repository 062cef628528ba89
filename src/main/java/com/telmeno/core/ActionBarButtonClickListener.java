/*
 * Single-method callback that takes the tapped button's position.
 */
package com.telmeno.core;

/**
 * Told which action-bar button was tapped, by its index in the button list.
 */
public interface ActionBarButtonClickListener {

    void onButtonClick(int index);
}
