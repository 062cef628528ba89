/*
 * Constant names for shared-preference files and their keys, grouped by area. A common file holds
 * the key for the first-launch timestamp, and a web file holds a key for key-value data. Every
 * value is decoded when the interface is initialized.
 */
package com.telmeno.core.base.utils.sp;

import unnamed.StringDecoder;

/**
 * 通用
 */
public interface ISpConst {

    interface Other {
        String NAME_COMMON = StringDecoder.decode("");

        interface KEY {
            /*应用首次启动时间  时间戳*/
            String KEY_APP_FIRST_LAUNCH_TIME = StringDecoder.decode("");
        }

    }

    interface Web {
        String NAME = StringDecoder.decode("");

        interface KEY {
            /*web key-value键值对*/
            String WEB_KEY_VALUE = StringDecoder.decode("");

        }
    }
}
