package unnamed;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.common.ad.SceneAdRequest;

import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdLoaderManager {
    private static final String tag = StringDecoder.decode("");
    private static volatile AdLoaderManager instance;
    private static long cacheTimeoutMillis = TimeUnit.MINUTES.toMillis(45);
    private ConcurrentMap<String, AdLoader> loaderCache;
    private ConcurrentMap<String, Long> loaderTimestamps;
    private volatile Set<SceneAdRequest> pendingRequests;
    private ReadWriteLock cacheLock;
    private Queue<SceneAdRequest> requestQueue;

    private AdLoaderManager() {
        loaderCache = new ConcurrentHashMap<>();
        loaderTimestamps = new ConcurrentHashMap<>();
        pendingRequests = new HashSet<>();
        cacheLock = new ReentrantReadWriteLock();
        requestQueue = new LinkedBlockingQueue<>();
    }

    public static AdLoaderManager getInstance() {
        if (instance == null) {
            synchronized (AdLoaderManager.class) {
                if (instance == null) {
                    instance = new AdLoaderManager();
                }
            }
        }
        return instance;
    }

    public void setCacheTimeoutMinutes(int minutes) {
        cacheTimeoutMillis = TimeUnit.MINUTES.toMillis(minutes);
    }


}
