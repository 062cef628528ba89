/*
 * Keeps a few ad-related values in one MMKV store opened by ID through MMKVUtils, each behind a
 * static getter and setter; strings default to empty and longs to 0 when unset. setValue also
 * writes the current time under a second key, so getValueTime tells when the value was last set,
 * or 0 if it never was.
 */
package unnamed;

import com.telmeno.core.base.utils.MMKVUtils;
import com.tencent.mmkv.MMKV;

public class AdPreferences {
    private static final String storeId= StringDecoder.decode("");
    private static final String valueKey=StringDecoder.decode("");
    private static final String valueTimeKey=StringDecoder.decode("");
    private static final String longKey=StringDecoder.decode("");
    private static final String textKey=StringDecoder.decode("");

    public static String getText(){
        return getStore().getString(textKey,"");
    }
    public static MMKV getStore(){
        return MMKVUtils.mmkvWithID(storeId);
    }
    public static void setText(String value){
        getStore().encode(textKey,value);
    }


    public static String getValue(){
        return getStore().getString(valueKey,"");
    }
    public static void setValue(String value){
        getStore().encode(valueKey,value);
        // Milliseconds since the epoch, written right after the value it dates.
        getStore().encode(valueTimeKey,System.currentTimeMillis());
    }

    public static long getLongValue(){
        return getStore().getLong(longKey,0L);
    }
    public static void setLongValue(long value){
        getStore().encode(longKey,value);
    }

    public static long getValueTime(){
        return getStore().getLong(valueTimeKey,0L);
    }
}
