/*
 * The one-method contract that every module service class here implements.
 */
package com.telmeno.core.base.services.base;

import android.app.Application;

public interface IModuleService {
    void init(Application application);
}
