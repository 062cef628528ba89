/*
 * Implements IModuleService with an empty init and no other members.
 */
package com.telmeno.core.base.services;

import android.app.Application;

import com.telmeno.core.base.services.base.IModuleService;

public class IInnerBuyService implements IModuleService {

    @Override
    public void init(Application application) {
    }
}
