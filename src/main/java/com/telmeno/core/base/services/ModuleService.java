/*
 * Keeps one instance of each module service, keyed by the canonical name of its interface. A
 * static table maps seven interfaces to implementation class names. init loads each implementation
 * by reflection, falls back to createService if that fails, calls the instance's own init with the
 * application, and stores it. getService just looks the instance up, so it returns null before
 * init has run or for an interface that is not in the table. init only does work on its first
 * call: once the map has any entry, later calls return at once.
 */
package com.telmeno.core.base.services;

import android.app.Application;

import androidx.annotation.NonNull;

import com.telmeno.core.base.services.base.IModuleService;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.StringDecoder;

public class ModuleService {
    /**
     * Interface canonical name mapped to the implementation class name that init tries first.
     */
    private static final Map<String, String> implClassNames = new HashMap<>();
    /**
     * Filled only by init, and read by getService with the same canonical-name keys.
     */
    private static final Map<String, IModuleService> services;

    static {
        // getCanonicalName can return null, so requireNonNull turns that into an exception while
        // the class is loading instead of a null key.
        implClassNames.put(Objects.requireNonNull(IModuleSceneAdService.class.getCanonicalName()), StringDecoder.decode(""));
        implClassNames.put(Objects.requireNonNull(ISdkConfigService.class.getCanonicalName()), StringDecoder.decode(""));
        implClassNames.put(Objects.requireNonNull(IUserService.class.getCanonicalName()), StringDecoder.decode(""));
        implClassNames.put(Objects.requireNonNull(ISupportService.class.getCanonicalName()), StringDecoder.decode(""));
        implClassNames.put(Objects.requireNonNull(IWeChatService.class.getCanonicalName()), StringDecoder.decode(""));
        implClassNames.put(Objects.requireNonNull(IAliSdkService.class.getCanonicalName()), StringDecoder.decode(""));
        implClassNames.put(Objects.requireNonNull(IInnerBuyService.class.getCanonicalName()), StringDecoder.decode(""));


        services = new HashMap<>();
    }

    /**
     * Fallback: builds the implementation class name from the interface name.
     */
    @NonNull
    private static IModuleService createService(String key) {
        // The fallback name is the interface name with a fixed suffix appended, so that class must
        // exist and have a public no-argument constructor for newInstance.
        String implClassName = key + StringDecoder.decode("");
        try {
            return (IModuleService) (Class.forName(implClassName)).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection failure becomes an IllegalStateException that carries the class name,
            // the key and the cause's message, and it propagates out of init.
            throw new IllegalStateException(StringDecoder.decode("") + implClassName + StringDecoder.decode("") + key
                    + StringDecoder.decode("") + e.getMessage());
        }
    }

    @NonNull
    public static <T extends IModuleService> T getService(Class<T> cls) {
        // Unchecked cast of the map value; the cast succeeds only if the stored instance really
        // implements cls.
        return (T)services.get(cls.getCanonicalName());
    }

    public static void init(Application context) {
        // Returns early once any service is stored. If an earlier init threw partway, the services
        // stored before the failure stay and no further init runs.
        if (!services.isEmpty()){
           return;
        }
        IModuleService service;
        for (Map.Entry<String, String> entry : implClassNames.entrySet()) {
            String key = entry.getKey();
            String impName = entry.getValue();
            try {
                // The mapped class name is tried first; any failure to load or instantiate it
                // moves on to the name derived from the key.
                service = (IModuleService) (Class.forName(impName)).newInstance();
            } catch (Exception e) {
                LogUtils.logw(null, StringDecoder.decode("") + impName + StringDecoder.decode(""));
                service = createService(key);
            }
            // The service is initialised before it is stored, so a service whose init throws is
            // never registered.
            service.init(context);
            services.put(key, service);
        }
    }
}
