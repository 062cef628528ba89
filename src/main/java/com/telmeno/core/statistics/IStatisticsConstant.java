/*
 * Declares the string keys and event names that the statistics code uses to label cached values,
 * persisted entries, ad and content properties and tracked events, along with six int codes for
 * kinds of ad statistic. Each nested interface is a separate type that groups one family of names,
 * and callers reach a value by qualifying it, as in CACHE_KEY.EVENT_NAME. Every String value is
 * produced by a call to StringDecoder.decode while its own interface initializes, so none of them
 * is a compile-time constant. As a result they cannot be used as switch case labels, and callers
 * read them at run time rather than having them copied into their own class files. The int codes
 * in AdStatisticType are true constants and behave the other way.
 */
package com.telmeno.core.statistics;

import unnamed.StringDecoder;

public interface IStatisticsConstant {
        /**
         * This is the only field declared directly on the outer interface, so a class implementing
         * IStatisticsConstant can write LOG_TAG unqualified. Reading it initializes the outer
         * interface, while fields of the nested interfaces initialize only their own nested type.
         */
        String LOG_TAG = StringDecoder.decode("");

        /**
         * A nested interface is implicitly static and is initialized on its own the first time one
         * of its fields is read. If StringDecoder.decode throws during that step, the JVM raises
         * ExceptionInInitializerError, and every later access to the same interface fails with
         * NoClassDefFoundError.
         */
        public static interface CACHE_KEY {
                /**
                 * Several names recur across groups, for example SESSION_ID here and in
                 * PROPERTIES_AD, and they are distinct fields. The qualifying interface decides
                 * which one a caller gets, so copying a reference between groups can silently
                 * switch keys.
                 */
                String EVENT_NAME = StringDecoder.decode("");
                String SESSION_ID = StringDecoder.decode("");
                String GROUP_SESSION_ID = StringDecoder.decode("");
                String EVENT_SESSION_ID = StringDecoder.decode("");
                String EVENT_INIT_TIME = StringDecoder.decode("");
                String PARAMS = StringDecoder.decode("");
                String OFFSET = StringDecoder.decode("");
                String SENSOR_LIST = StringDecoder.decode("");
        }

        /**
         * These three keys sit apart from CACHE_KEY. Nothing in this code ties either group to a
         * particular store, so the separation is kept only by which interface a caller qualifies.
         */
        public static interface MMKV_KEY {
                String STAT_PACKAGE_UPLOAD_TIME = StringDecoder.decode("");
                String STAT_PACKAGE_GET_TIME = StringDecoder.decode("");
                String STAT_PACKAGE_DATA = StringDecoder.decode("");
        }

        /**
         * These are compile-time int constants, so they can serve as switch labels and are inlined
         * into every class that uses them. If a value changes, callers still use the old number
         * until they are recompiled.
         */
        public static interface AdStatisticType {
                /**
                 * Codes run from 0 to 5 with no gaps or repeats. The compiler does not check for
                 * repeated values among plain int fields, but a switch that lists two labels with
                 * the same value will fail to compile.
                 */
                int SHOW = 0;
                int CLICK = 1;
                int INSTALL = 2;
                int VIDEO = 3;

                /**
                 * The blank line sets DOWNLOAD and PRE_DOWNLOAD apart, but their numbering
                 * continues the sequence directly. A new code should take 6 to stay distinct from
                 * all existing ones.
                 */
                int DOWNLOAD = 4;
                int PRE_DOWNLOAD = 5;

        }

        /**
         * 广告内容属性存储
         */
        public static interface PROPERTIES_CONTENT {
                /**
                 * This group repeats SOURCE_ID, which PROPERTIES_AD also declares. Use the
                 * qualifier that matches the record being filled.
                 */
                String INFO_POSITION_ID = StringDecoder.decode("");
                String INFO_POSITION_NAME = StringDecoder.decode("");
                String SOURCE_ID = StringDecoder.decode("");
                String PLACE_ID =StringDecoder.decode("");
        }

        /**
         * 广告属性存储字段
         */
        public static interface PROPERTIES_AD {
                /**
                 * This is by far the largest group, and the order of its fields has no effect at
                 * run time. Each value is decoded once when PROPERTIES_AD first initializes, so
                 * the first read of any one of these keys pays for decoding all of them.
                 */
                String CONTENT_ID = StringDecoder.decode("");
                String ADPOS_ID = StringDecoder.decode("");
                String V_ADPOS_ID = StringDecoder.decode("");
                String V_ADPOS_NAME = StringDecoder.decode("");
                String ADPOS_DB_ID = StringDecoder.decode("");
                String ADPOS_NAME = StringDecoder.decode("");
                String SOURCE_ID = StringDecoder.decode("");
                String PLACEMENT_ID = StringDecoder.decode("");
                String MEDIATION = StringDecoder.decode("");
                String MEDIATION_ID = StringDecoder.decode("");
                String UNIT_REQUEST_NUM = StringDecoder.decode("");
                String UNIT_REQUEST_TYPE = StringDecoder.decode("");
                String BEST_WAITING = StringDecoder.decode("");
                String STG_ID = StringDecoder.decode("");
                String STG_NAME = StringDecoder.decode("");
                String CROWD_PACK_ID =StringDecoder.decode("");
                String AD_MODULE = StringDecoder.decode("");
                String AD_MODULE_NAME = StringDecoder.decode("");
                String STG_TYPE = StringDecoder.decode("");
                String IMPRESSION_TYPE = StringDecoder.decode("");
                String IMPRESSION_ORDER = StringDecoder.decode("");
                String ADVERTISER = StringDecoder.decode("");
                String AD_ECPM_NUMBER = StringDecoder.decode("");
                String AD_ECPM_NUMBER_REVEAL = StringDecoder.decode("");
                String AD_TYPE = StringDecoder.decode("");
                String AD_TYPE_NAME = StringDecoder.decode("");
                String AD_STYLE = StringDecoder.decode("");
                String AD_MODE = StringDecoder.decode("");
                String PRIORITY = StringDecoder.decode("");
                String WEIGHT = StringDecoder.decode("");
                String FILL_COUNT = StringDecoder.decode("");
                String TAKE = StringDecoder.decode("");
                String PRICE_TAKE = StringDecoder.decode("");
                String MATERIAL_TAKE = StringDecoder.decode("");
                String IMPRESS_GET_TAKE = StringDecoder.decode("");
                String IS_FILL = StringDecoder.decode("");
                String IS_INSTALL = StringDecoder.decode("");
                String IS_SUCCESS = StringDecoder.decode("");
                /**
                 * START_REQUEST_TIME and FINISH_REQUEST_TIME are separate keys, and nothing here
                 * enforces that both are set or how they relate.
                 */
                String START_REQUEST_TIME = StringDecoder.decode("");
                String FINISH_REQUEST_TIME = StringDecoder.decode("");
                String CONFIG_RESULT_CODE = StringDecoder.decode("");
                String CONFIG_RESULT_MESSAGE = StringDecoder.decode("");
                String RESULT_CODE = StringDecoder.decode("");
                String RESULT_INFO = StringDecoder.decode("");
                String HEADLINE = StringDecoder.decode("");
                String SUMMARY = StringDecoder.decode("");
                String ICON_URL = StringDecoder.decode("");
                String BANNER_URL = StringDecoder.decode("");
                String ADER_ID = StringDecoder.decode("");
                String APP_DEVELOPER_NAME = StringDecoder.decode("");
                String APP_NAME = StringDecoder.decode("");
                String APP_PACKAGE_NAME = StringDecoder.decode("");
                String REFLECTION_ABNORMAL_CLASS_NAME = StringDecoder.decode("");
                String PROMOTION_PRD_ECPM = StringDecoder.decode("");
                /**
                 * SESSION_ID, REQ_SESSION_ID, SOURCE_SESSION_ID and M_SESSION_ID further down are
                 * four different keys in this group, and CACHE_KEY declares yet another
                 * SESSION_ID.
                 */
                String SESSION_ID = StringDecoder.decode("");
                String REQ_SESSION_ID = StringDecoder.decode("");
                String SOURCE_SESSION_ID = StringDecoder.decode("");
                String AD_POS_TYPE = StringDecoder.decode("");
                String AD_EVENT_INSERTION_TIME = StringDecoder.decode("");
                /**
                 * The CACHE_ and CURRENT_ names come in two parallel runs of four: placement id,
                 * source id, ecpm and priority. A key added to one run needs a matching key in the
                 * other to keep that pairing.
                 */
                String CACHE_PLACEMENT_ID = StringDecoder.decode("");
                String CACHE_SOURCE_ID = StringDecoder.decode("");
                String CACHE_PLACEMENT_ECPM = StringDecoder.decode("");
                String CACHE_PLACEMENT_PRIORITY = StringDecoder.decode("");
                String CURRENT_PLACEMENT_ID = StringDecoder.decode("");
                String CURRENT_SOURCE_ID = StringDecoder.decode("");
                String CURRENT_PLACEMENT_ECPM = StringDecoder.decode("");
                String CURRENT_PLACEMENT_PRIORITY = StringDecoder.decode("");
                String CACHE_TAKE = StringDecoder.decode("");
                String ERROR_TYPE = StringDecoder.decode("");
                String AD_SDK_VERSION_NAME = StringDecoder.decode("");
                String AD_SDK_VERSION_CODE = StringDecoder.decode("");
                String ADPOOL_ADPOS_ID = StringDecoder.decode("");
                String AD_POS_TYPE_NAME = StringDecoder.decode("");
                String TODAY_IMP_TIMES = StringDecoder.decode("");
                String TOTAL_IMP_TIMES = StringDecoder.decode("");
                String SHOW_LIMIT = StringDecoder.decode("");
                String ECPM_LIMIT = StringDecoder.decode("");
                String LIMIT_TYPE = StringDecoder.decode("");
                String CACHE_LIMIT_TYPE = StringDecoder.decode("");
                String PROJECT_ID = StringDecoder.decode("");
                String IS_SUB_PACKAGE = StringDecoder.decode("");
                String IP = StringDecoder.decode("");
                String ALIYUN_LOCATION = StringDecoder.decode("");
                String MUSTANG_LOAD_MODE = StringDecoder.decode("");
                String AD_SCENE = StringDecoder.decode("");
                String IS_CACHE = StringDecoder.decode("");
                String CSJ_REQUEST_ID = StringDecoder.decode("");
                String PLACEMENT_REQUEST_ID = StringDecoder.decode("");
                String FILL_TYPE = StringDecoder.decode("");
                String FILL_ADPOS = StringDecoder.decode("");
                String IS_SHARE = StringDecoder.decode("");
                String SHARE_ECPM = StringDecoder.decode("");
                String IS_NOTICE = StringDecoder.decode("");
                String CACHE_EVENT_TYPE = StringDecoder.decode("");
                String CACHE_EVENT_INFO = StringDecoder.decode("");
                String CACHE_EVENT_CACHE_KEY = StringDecoder.decode("");
                String AD_WORKER_HASH_CODE = StringDecoder.decode("");
                String CACHE_POOL_STATUS = StringDecoder.decode("");
                String LIMIT_STG = StringDecoder.decode("");
                String LIMIT_SOURCE_ID = StringDecoder.decode("");
                String LIMIT_PLACEMENT = StringDecoder.decode("");
                String IS_LOCAL_STG = StringDecoder.decode("");
                String FROM_ID = StringDecoder.decode("");
                String M_SESSION_ID = StringDecoder.decode("");
                String PRELOAD_TYPE = StringDecoder.decode("");
                String PRE_TAKE = StringDecoder.decode("");
                String UNIT_TAKE = StringDecoder.decode("");
                String STG_FEED = StringDecoder.decode("");
                String GET_FEED = StringDecoder.decode("");
                String FILL_FEED = StringDecoder.decode("");
                String IS_PREDICT = StringDecoder.decode("");
                String PREDICT_ECPM = StringDecoder.decode("");
                String PREDICT_ID = StringDecoder.decode("");
                String BID_RESULT = StringDecoder.decode("");
                String PRICE_POSTBACK = StringDecoder.decode("");

                /**
                 * The six CHECK_ keys follow a blank line at the end of the group. They are still
                 * ordinary fields of PROPERTIES_AD and are decoded along with the rest of it.
                 */
                String CHECK_SHOW_WITH_VIEW = StringDecoder.decode("");
                String CHECK_CLICK_SAME_POSITION = StringDecoder.decode("");
                String CHECK_IS_VPN = StringDecoder.decode("");
                String CHECK_IS_USBDEBUG = StringDecoder.decode("");
                String CHECK_IS_DEVSETTING = StringDecoder.decode("");
                String CHECK_SAME_RESOURCE = StringDecoder.decode("");
        }

        /**
         * Event names for ads are kept in their own interface, apart from EventName. AD_CLICK and
         * AD_CONFIG_REQUEST are declared in both, so the interface used to qualify them picks the
         * field.
         */
        public static interface EventName_AD {
                String MUSTANG_AD_START = StringDecoder.decode("");
                String AD_CONFIG_REQUEST = StringDecoder.decode("");
                String AD_UNIT_REQUEST = StringDecoder.decode("");
                String AD_SOURCE_REQUEST = StringDecoder.decode("");
                String AD_IMPRESSION = StringDecoder.decode("");
                String AD_IMPRESSION_ERROR = StringDecoder.decode("");
                String AD_CLICK = StringDecoder.decode("");
                String INSTALL_SUCCESS = StringDecoder.decode("");
                String AD_REWARDED = StringDecoder.decode("");
                String AD_REWARDED_FAIL = StringDecoder.decode("");
                String AD_CLICK_REWARDED = StringDecoder.decode("");
                String AD_REWARDED_CLOSE = StringDecoder.decode("");
                String AD_CLOSE = StringDecoder.decode("");
                String MUSTANG_DOWNLOAD_START = StringDecoder.decode("");
                String MUSTANG_DOWNLOAD_FINISH = StringDecoder.decode("");
                String MUSTANG_INSTALL_START = StringDecoder.decode("");
                String MUSTANG_INSTALL_FINISH = StringDecoder.decode("");
                String MUSTANG_AD_LIMIT = StringDecoder.decode("");
                String MUSTANG_AD_CACHE_LIMIT = StringDecoder.decode("");
                String M_PREPARE = StringDecoder.decode("");
                String M_SHOW = StringDecoder.decode("");
                String M_GET = StringDecoder.decode("");
                String MUSTANG_AD_NOTICE = StringDecoder.decode("");
                String MUSTANG_AD_CACHE_EVENT = StringDecoder.decode("");
                String M_SHOW_START = StringDecoder.decode("");
                String BID_RESULT_POSTBACK = StringDecoder.decode("");
        }

        /**
         * These general event names are grouped here, separate from the ad-specific ones in
         * EventName_AD. As String fields filled by a method call, incoming names must be compared
         * with equals: a string built elsewhere is not guaranteed to be the same object as the
         * decoded value.
         */
        public static interface EventName {
                String SA_LAUNCH = StringDecoder.decode("");
                String SA_SHOW = StringDecoder.decode("");
                String SA_HIDE = StringDecoder.decode("");
                String SA_CLICK = StringDecoder.decode("");
                String AD_SHOW = StringDecoder.decode("");
                String AD_CLICK = StringDecoder.decode("");
                String AD_REQUEST = StringDecoder.decode("");
                String REQUEST_AD_CONFIG = StringDecoder.decode("");
                String AD_LOAD_ERROR = StringDecoder.decode("");
                String GAME_EVENT = StringDecoder.decode("");
                String GAME_EVENT_PLAY_EVENT = StringDecoder.decode("");
                String POP_SHOW = StringDecoder.decode("");
                String AD_INSTALL_REMINDER = StringDecoder.decode("");
                String WIDGET_EVENT = StringDecoder.decode("");
                String ACTIVITY_SHOW = StringDecoder.decode("");
                String APP_START = StringDecoder.decode("");
                String DOWNLOAD_START = StringDecoder.decode("");
                String DOWNLOAD_FINISH = StringDecoder.decode("");
                String INSTALL_FINISH = StringDecoder.decode("");
                String SDK_HEARTBEAT = StringDecoder.decode("");
                /**
                 * This field shares its name with EventName_AD.AD_CONFIG_REQUEST, and this group
                 * also declares REQUEST_AD_CONFIG. These are three separate fields, and which one
                 * is reported depends only on the reference a caller writes.
                 */
                String AD_CONFIG_REQUEST = StringDecoder.decode("");
                String ACTIVITY_HEART_BEAT = StringDecoder.decode("");
                String COMMON_ERROR_EVENT = StringDecoder.decode("");
                String CONTENT_IMPRESSION = StringDecoder.decode("");

        }

        /**
         * The four state values are plain Strings rather than an enum, so nothing limits a caller
         * to these four. Comparisons against them must use equals.
         */
        public static interface InstallReminderState {
                String REMIND_INSTALL = StringDecoder.decode("");
                String THIRD_INSTALL = StringDecoder.decode("");
                String INSTALLED_BY_REMINDER = StringDecoder.decode("");
                String INSTALLED_BY_CSJ = StringDecoder.decode("");
        }

        /**
         * AD_TYPE and AD_PLACEMENT also appear in PlatformType, and AD_TYPE appears in
         * PROPERTIES_AD as well. Each is its own field, read when this interface initializes.
         */
        public static interface InstallReminderProperties {
                String INSTALL_STATE = StringDecoder.decode("");
                String AD_TYPE = StringDecoder.decode("");
                String AD_PLACEMENT = StringDecoder.decode("");
                String AD_RESOURCE_ID = StringDecoder.decode("");
                String AD_RESOURCE = StringDecoder.decode("");
        }

        /**
         * The sixteen keys here include AD_TYPE, AD_PLACEMENT and GAME_EVENT, which other groups
         * also declare. Qualify by PlatformType when this group is the one intended.
         */
        public static interface PlatformType {
                String SA_PAGE = StringDecoder.decode("");
                String EVENT_DURATION = StringDecoder.decode("");
                String CK_MODULE = StringDecoder.decode("");
                String CONTENTID = StringDecoder.decode("");
                String AD_TYPE = StringDecoder.decode("");
                String AD_PLACEMENT = StringDecoder.decode("");
                String AD_SOURCE = StringDecoder.decode("");
                String GAME_SOURCE = StringDecoder.decode("");
                String GAME_LIST = StringDecoder.decode("");
                String GAME_LIST_PLAY = StringDecoder.decode("");
                String GAME_DURATION = StringDecoder.decode("");
                String PLAY_GAME = StringDecoder.decode("");
                String GAME_EVENT = StringDecoder.decode("");
                String GAME_ID = StringDecoder.decode("");
                String PLAY_GAME_FROM = StringDecoder.decode("");
                /**
                 * WINDOW_NAME is the last field of the outer interface, and like every String
                 * field in this group it is set when PlatformType initializes.
                 */
                String WINDOW_NAME = StringDecoder.decode("");
        }
}
