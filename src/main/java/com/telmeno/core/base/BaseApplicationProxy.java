/*
 * Keeps the Application given to init in a static field and returns its application context;
 * getContext throws IllegalStateException until init has run.
 */
package com.telmeno.core.base;

import android.app.Application;
import android.content.Context;

import unnamed.StringDecoder;

public class BaseApplicationProxy {
    private static Application application;
    public static Context getContext(){
        if(application==null){
            throw new IllegalStateException(
                    StringDecoder.decode(""));
        }
        return application.getApplicationContext();
    }
    public static void init(Application app){
        application = app;
    }
}
