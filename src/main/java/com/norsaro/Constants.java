/*
 * Gathers the shared literals of the com.norsaro package: configuration key paths, app IDs and
 * package names, size and timeout limits, URI prefixes, dotted command names for many services,
 * store operation names, flex-data type and edge names, whiteboard markers and numeric code sets.
 * The class has no state and no methods, and every member is a public static final String or int.
 * The class is package-private, so only code in com.norsaro can name these members, as
 * FlutterAppActivity does with CLASS_ROOM_APP_ID.
 */
package com.norsaro;

/**
 * Every field is a compile-time constant, so javac copies its value into each class that reads it;
 * a changed value takes effect only in code recompiled against this class.
 */
class Constants {
    /**
     * Configuration keys are slash-separated section/name paths, unlike the dotted command names
     * below; the access and store keys further down use the same form.
     */
    public static final String DNS_KEEP_ALIVE_INTERVAL_KEY = "dnsserver/keep_alive_interval";
    public static final String XLINK_SDK_CONN_PING_INTERVAL_KEY = "xlink/client_connection_ping_interval";
    public static final String XLINK_SDK_CONN_PING_TIMEOUT_KEY = "xlink/client_connection_ping_timeout";
    public static final String XLINK_SDK_CONN_PACKET_LOSS_KEY = "xlink/client_connection_packet_loss";
    public static final String XLINK_SDK_CONN_MANAGER_RECONNECT_DELAY_KEY = "xlink/client_connection_manager_reconnect_delay";
    public static final String XLINK_SDK_CONN_CONNECT_TIMEOUT_KEY = "xlink/client_connection_connect_timeout";

    /**
     * The three IDs are distinct; CLASS_ROOM_APP_ID (100002) is the value FlutterAppActivity
     * passes to SystemUtil.Init.
     */
    public static final int MANAGEMENT_APP_ID = 1;
    public static final int SCREEN_RECORDING_APP_ID = 100001;
    public static final int CLASS_ROOM_APP_ID = 100002;

    /**
     * Package identifiers in reverse-domain form, each named to pair with the app ID of the same
     * prefix above.
     */
    public static final String SCREEN_RECORDING_PACKAGE_ID = "com.norsaro.51record";
    public static final String CLASS_ROOM_PACKAGE_ID = "com.norsaro.classroom";

    /**
     * 5 * 1024 * 1024 = 5,242,880, far below Integer.MAX_VALUE (2,147,483,647), so the product
     * cannot overflow an int.
     */
    public static final int MAX_ADR_PACKET_SIZE = 5 * 1024 * 1024; // 5 MB

    public static final String IPPORT_URI_PREFIX = "adr-tcp://";
    public static final String HTTP_ADR_URI_PREFIX = "adr-http://";
    public static final String TIMER_URI_PREFIX = "timer://";
    public static final String CLIENT_CONNECTION_URI_PREFIX = "client-conn://";
    public static final String RECEIVER_CONNECTION_URI_PREFIX = "receiver-conn://";
    public static final String CMD_CAPABILITY_URI_PREFIX = "cmd-capability://";
    public static final String CLIENT_SESSION_URI_PREFIX = "client-session://";
    public static final String SERVICE_INSTANCE_URI_PREFIX = "service-instance://";
    public static final String KAFKA_URI_PREFIX = "kafka://";

    /**
     * 5 * 1000 = 5000 and 120 * 1000 = 120000; these equal MOCKUP_CODE_TIMEOUT and CODE_TIMEOUT
     * below, so each pair shares a value under different names.
     */
    public static final int ONE_SHOT_REQ_TIMEOUT = 5 * 1000;
    public static final int SESSION_BASED_REQ_TIMEOUT = 120 * 1000;

    /**
     * LOGIN_CMD and HANDSHAKE_SESSION_INIT hold the same literals as MNS_CMD_FASTLOGIN and
     * MNS_CMD_HANDSHAKE below, so a received name alone cannot tell which constant produced it.
     */
    public static final String LOGIN_CMD = "cmd.login";
    public static final String LOGOFF_CMD = "cmd.logoff";
    public static final String HANDSHAKE_SESSION_INIT = "cmd.session-init";

    /**
     * REGISTER_HEARTBEAT_CMD equals MNS_CMD_HB ("cmd.heartbeat"); one Java switch cannot list both
     * as case labels, because duplicate constant labels fail to compile.
     */
    public static final String REGISTER_REGISTER_CMD = "cmd.register";
    public static final String REGISTER_UNREGISTER_CMD = "cmd.unregister";
    public static final String REGISTER_HEARTBEAT_CMD = "cmd.heartbeat";

    /**
     * All of these are 11-digit strings, so string order matches numeric order. MOCKUP_TEL equals
     * ALWAYS_PASS_MOCKUP_TEL_MIN, and QUICK_INVALID_TEL, the unit-test numbers and
     * BUILD_IN_TENANT_ADMIN_ID (equal to MAX) all lie within MIN..MAX inclusive, e.g.
     * "12345678902" sorts between "12345678900" and "12345678999".
     */
    public static final String MOCKUP_TEL = "12345678900";
    /**
     * Six characters long, matching CODE_LENGTH = 6.
     */
    public static final String MOCKUP_CODE = "000000";
    public static final String QUICK_INVALID_TEL = "12345678902";
    public static final String ALWAYS_PASS_MOCKUP_TEL_MIN = "12345678900";
    public static final String ALWAYS_PASS_MOCKUP_TEL_MAX = "12345678999";

    public static final String USER_PROFILE_GET_CMD = "cmd.user-profile.get";
    public static final String USER_PROFILE_PUT_CMD = "cmd.user-profile.put";

    public static final String MNS_CMD_DISP_HB = "cmd.disphb";
    public static final String MNS_CMD_FASTLOGIN = "cmd.login";
    public static final String MNS_CMD_GETCONFIG = "cmd.getconfig";
    public static final String MNS_CMD_HB = "cmd.heartbeat";
    public static final String MNS_CMD_BIND = "cmd.bind";
    public static final String MNS_CMD_HANDSHAKE = "cmd.session-init";
    public static final String MNS_CMD_PING = "cmd.ping";
    /**
     * MNS_CMD_PUSH is the bare "cmd.notification" stem, and REGISTER, CHECKONLINE and LOG append a
     * dotted suffix to it, so a prefix test on "cmd.notification" matches all four;
     * MNS_CMD_PUSH_KICK ("cmd.kick") is not among them.
     */
    public static final String MNS_CMD_REGISTER = "cmd.notification.register";
    public static final String MNS_CMD_PUSH = "cmd.notification";
    public static final String MNS_CMD_PUSH_KICK = "cmd.kick";
    public static final String MNS_CMD_PUSH_CHECKONLINE = "cmd.notification.checkonline";
    public static final String MNS_CMD_PUSH_LOG = "cmd.notification.log";

    /**
     * All three token commands share the "cmd.token." stem.
     */
    public static final String MNS_CMD_TOKEN_EXCHANGE = "cmd.token.exchange";
    public static final String MNS_CMD_TOKEN_QUERY = "cmd.token.query";
    public static final String MNS_CMD_TOKEN_VERIFY = "cmd.token.verify";

    public static final String DISPATCH_COMMON_CMD = "cmd.dispatch";

    /**
     * Each store operation name is "mstore." plus one lowercase word, so the part after the dot
     * alone tells them apart; STORE_ACCESS_COMMON_CMD is the only one containing an underscore.
     */
    public static final String STORE_ACCESS_GET = "mstore.get";
    public static final String STORE_ACCESS_SET = "mstore.set";
    public static final String STORE_ACCESS_DEL = "mstore.del";
    public static final String STORE_ACCESS_SETNX = "mstore.setnx";
    public static final String STORE_ACCESS_INCRBY = "mstore.incrby";
    public static final String STORE_ACCESS_SETEX = "mstore.setex";
    public static final String STORE_ACCESS_SETCAS = "mstore.setcas";
    public static final String STORE_ACCESS_GETCAS = "mstore.getcas";
    public static final String STORE_ACCESS_HGET = "mstore.hget";
    public static final String STORE_ACCESS_HSCAN = "mstore.hscan";
    public static final String STORE_ACCESS_HLEN = "mstore.hlen";
    public static final String STORE_ACCESS_HDEL = "mstore.hdel";
    public static final String STORE_ACCESS_HGETALL = "mstore.hgetall";
    public static final String STORE_ACCESS_HSET = "mstore.hset";
    public static final String STORE_ACCESS_SETTS = "mstore.setts";
    public static final String STORE_ACCESS_GETOPTION = "mstore.getoption";
    public static final String STORE_ACCESS_SETOPTION = "mstore.setoption";
    public static final String STORE_ACCESS_GETALL = "mstore.getall";
    public static final String STORE_ACCESS_MULTIGET = "mstore.multiget";
    public static final String STORE_ACCESS_LIST = "mstore.list";
    public static final String STORE_ACCESS_SYNCSET = "mstore.syncset";
    public static final String STORE_ACCESS_SYNCDEL = "mstore.syncdel";
    public static final String STORE_ACCESS_ZADD = "mstore.zadd";
    public static final String STORE_ACCESS_ZSCORE = "mstore.zscore";
    public static final String STORE_ACCESS_ZRANGE = "mstore.zrange";
    public static final String STORE_ACCESS_ZREVRANGE = "mstore.zrevrange";
    public static final String STORE_ACCESS_ZRANGEBYSCORE = "mstore.zrangebyscore";
    public static final String STORE_ACCESS_ZCOUNT = "mstore.zcount";
    public static final String STORE_ACCESS_ZCARD = "mstore.zcard";
    public static final String STORE_ACCESS_ZREM = "mstore.zrem";
    public static final String STORE_ACCESS_ZRANK = "mstore.zrank";
    public static final String STORE_ACCESS_ZREVRANK = "mstore.zrevrank";
    public static final String STORE_ACCESS_COMMON_CMD = "mstore.common_cmd";

    /**
     * Kick and push come in pairs that put access.cmd. and pushgateway.cmd. before the same
     * suffix, e.g. both kick literals end in "kick"; the client kick notification uses a
     * client.cmd. prefix instead.
     */
    public static final String ACCESS_KICK_CMD = "access.cmd.kick";
    public static final String PUSH_GATEWAY_KICK_CMD = "pushgateway.cmd.kick";
    public static final String ACCESS_PUSH_CMD = "access.cmd.send_push";
    public static final String PUSH_GATEWAY_PUSH_CMD = "pushgateway.cmd.send_push";
    public static final String CLIENT_KICK_NOTIFICATION_CMD = "client.cmd.kicked";
    public static final String ACCESS_REPORT_USER_COUNT_CMD = "access.cmd.report_user_count";

    public static final String EVENTSERVICE_REPORT_CMD = "cmd.event-service.report";

    public static final String CDNSERVICE_GENERATE_TOKEN_CMD = "cmd.cdn-service.generate-token";

    public static final String ACCESS_PENDING_REQ_CHECK_INTERVAL = "access/pending_req_check_interval";
    public static final String ACCESS_MAX_PENDING_REQ = "access/max_pending_req";
    public static final String ACCESS_DISCONNECT_ILL_BEHAVIOR_CLIENT = "access/disconnect_ill_behavior_client";

    //轮播图相关
    public static final String INNER_QUERY_LIGHTNING_CMD = "cmd.lightning.innerquery";
    /**
     * Differs from INNER_QUERY_LIGHTNING_CMD only by the "visitor_" at the start of its last
     * segment.
     */
    public static final String VISITOR_QUERY_LIGHTNING_CMD = "cmd.lightning.visitor_innerquery";
    //群组相关
    public static final String CREATE_GROUP_CMD = "cmd.group.create-group";
    /**
     * Group commands share "cmd.group."; QUERY_MEMBER_GROUP_CMD's literal ends in
     * "query-group-member", with its words in a different order from the name.
     */
    public static final String DELETE_GROUP_CMD = "cmd.group.delete-group";
    public static final String QUERY_GROUP_CMD = "cmd.group.query-group";
    public static final String QUERY_GROUP_BY_TENANT_CMD = "cmd.group.query-group-by-tenant";
    public static final String JOIN_GROUP_CMD = "cmd.group.join-group";
    public static final String LEAVE_GROUP_CMD = "cmd.group.leave-group";
    public static final String QUERY_MEMBER_GROUP_CMD = "cmd.group.query-group-member";
    public static final String UPDATE_GROUP_CMD = "cmd.group.update-group";
    /**
     * A bare attribute key, not a command name; it has no "cmd." stem.
     */
    public static final String GROUP_ATTRIBUTE_KEY = "group";

    //房间/教室相关
    public static final String CREATE_ROOM_CMD = "cmd.room.create-room";
    public static final String UPDATE_ROOM_CMD = "cmd.room.update-room";
    public static final String QUERY_ROOM_CMD = "cmd.room.query-room";
    public static final String DELETE_ROOM_CMD = "cmd.room.delete-room";
    public static final String QUERY_ROOM_BY_TENANT_CMD = "cmd.room.query-room-by-tenant";
    /**
     * The only room literal that does not name a single room: "get-rooms-list".
     */
    public static final String GET_ROOMS_CMD = "cmd.room.get-rooms-list";

    //用户信息相关
    public static final String GET_USER_INFO = "cmd.idservice.get_user_info";
    /**
     * The last segments use underscores ("get_user_info", "get_state"), unlike the hyphenated
     * group and room commands.
     */
    public static final String GET_USER_STATE = "cmd.idservice.get_state";
    //用户账号类型
    public static final int ACCOUNT_TYPE_UNKNOWN = 0;
    /**
     * UNKNOWN is 0, the default of an int field, so an int that was never assigned reads as
     * UNKNOWN.
     */
    public static final int ACCOUNT_TYPE_NORMAL = 1;
    public static final int ACCOUNT_TYPE_OPEN = 2;

    //计费服务相关
    public static final String CREATE_PAYMENT_CMD = "cmd.pay.create-payment";
    public static final String QUERY_PAYMENT_CMD = "cmd.pay.query-payment";
    public static final String SET_PAYMENT_STATUS_CMD = "cmd.pay.set-payment-status";
    public static final String CHECK_PAYMENT_CMD = "cmd.pay.check-payment";

    public static final String CALC_TOTAL_PRICE_CMD = "cmd.goods.calc-price";

    /**
     * The message names span three stems (cmd.billing., cmd.order., cmd.pay.), so no single prefix
     * test covers them.
     */
    public static final String MQ_BILL_ITEM_ADDED_CMD = "cmd.billing.bill-item-added";
    public static final String MQ_ORDER_STATUS_CHANGED_CMD = "cmd.order.order-status-changed";
    public static final String MQ_PAYMENT_STATUS_CHANGED_CMD = "cmd.pay.payment-status-changed";
    public static final String MQ_PAYMENT_STATUS_CHECK_TIMEOUT_CMD = "cmd.pay.payment-status-check-timeout";
    public static final String BILLING_RUNOUT_CMD = "cmd.billing.runout";

    public static final String CREATE_ORDER_CMD = "cmd.billing.create-order";
    public static final String CREATE_APP_CMD = "cmd.billing.create-app";
    public static final String QUERY_ORDER_CMD = "cmd.billing.query-order";
    public static final String CREATE_TENANT_CMD = "cmd.billing.create-tenant";
    public static final String QUERY_TENANT_CMD = "cmd.billing.query-tenant";
    public static final String QUERY_TENANT_BY_ADMIN_CMD = "cmd.billing.query-tenant-by-admin";

    public static final String BUILD_IN_TENANT_ADMIN = "builtin-admin@tenant.example";
    public static final String BUILD_IN_TENANT_ADMIN_ID = "12345678999";
    public static final String BUILD_IN_TENANT_ID = "00000000-0000-0000-0000-000000000000";

    /**
     * The response types use a dotted "homework." form, while HOMEWORK and HOMEWORK_ACTIVITY are
     * single words.
     */
    public static final String FLEX_DATA_TYPE_HOMEWORK_ACTIVITY = "homeworkactivity";
    public static final String FLEX_DATA_TYPE_HOMEWORK_ACTIVITY_STUDENT_RESPONSE = "homework.studentresponse";
    public static final String FLEX_DATA_TYPE_HOMEWORK = "homework";
    public static final String FLEX_DATA_TYPE_HOMEWORK_ACTIVITY_TEACHER_RESPONSE = "homework.teacherresponse";
    public static final String FLEX_DATA_TYPE_HOMEWORK_ACTIVITY_DRAFT_TEACHER_RESPONSE = "homework.draftteacherresponse";
    public static final String FLEX_DATA_TYPE_HOMEWORK_ACTIVITY_DRAFT_STUDENT_RESPONSE = "homework.draftstudentresponse";

    /**
     * Edge names follow "source-2-target"; only some ends match a type name above, e.g. the
     * "homeworkactivity" end of STUDENT_RESPONSE_TO_HOMEWORK_ACTIVITY matches
     * FLEX_DATA_TYPE_HOMEWORK_ACTIVITY.
     */
    public static final String FLEX_DATA_EDGE_TYPE_DRAFT_TEACHER_RESPONSE_TO_ACTIVITY = "draftteacherresponse-2-activity";
    public static final String FLEX_DATA_EDGE_TYPE_TEACHER_RESPONSE_TO_ACTIVITY = "teacherresponse-2-activity";
    public static final String FLEX_DATA_EDGE_TYPE_DRAFT_STUDENT_RESPONSE_TO_HOMEWORK_ACTIVITY = "draftstudentresponse-2-homeworkactivity";
    public static final String FLEX_DATA_EDGE_TYPE_STUDENT_RESPONSE_TO_HOMEWORK_ACTIVITY = "studentresponse-2-homeworkactivity";
    public static final String FLEX_DATA_EDGE_TYPE_HOMEWORK_ACTIVITY_TO_ASSIGNEE = "homeworkactivity-2-assign";
    public static final String FLEX_DATA_EDGE_TYPE_DRAFT_TEACHER_RESPONSE_TO_STUDENT_RESPONSE = "draftteacherresponse-2-studentresponse";
    public static final String FLEX_DATA_EDGE_TYPE_TEACHER_RESPONSE_TO_STUDENT_RESPONSE = "teacherresponse-2-studentresponse";

    public static final String FLEX_DATA_EDGE_TYPE_TEACHER_RESPONSE_TO_STUDENT = "teacherresponse-2-student";
    public static final String FLEX_DATA_EDGE_TYPE_DRAFT_TEACHER_RESPONSE_TO_STUDENT = "draftteacherresponse-2-student";

    /**
     * The five result literals are distinct.
     */
    public static final String USER_TASK_RESULT_STILL_NOT_SUBMIT = "not-submit";
    public static final String USER_TASK_RESULT_UNKNOWN = "unknown";
    public static final String USER_TASK_RESULT_WAITING = "waiting";
    public static final String USER_TASK_RESULT_APPROVED = "approved";
    public static final String USER_TASK_RESULT_REJECTED = "rejected";

    //KAFKA专用attribute
    public static final String KAFKA_TRIGER_TIME_ATTIRBUTE = "trigger_time_in_ms";

    /**
     * Three distinct method names, each ending in "-auth".
     */
    public static final String AUTH_METHOD_ALWAYS_PASS = "always-pass-auth";
    public static final String AUTH_METHOD_SMSCODE_AUTH = "sms-code-auth";
    public static final String AUTH_METHOD_TOKEN_AUTH = "token-auth";

    /**
     * The CMD_* and STORE_* groups below hold identical literals pair by pair, e.g. both
     * CMD_PUSH_ROUTE and STORE_PUSH_ROUTE are "cmd.store.push", so changing one without its twin
     * makes the pair differ. CMD_HASH and STORE_HASH use the stem "cmd.sotre.", so a prefix test
     * on "cmd.store." does not match them.
     */
    public static final String CMD_PUSH_ROUTE = "cmd.store.push";
    public static final String CMD_PULL_ROUTE = "cmd.store.pull_route";
    public static final String CMD_HASH = "cmd.sotre.hash";
    public static final String CMD_ADD_APP = "cmd.store.add_app";
    public static final String CMD_REMOVE_APP = "cmd.store.remove_app";
    public static final String CMD_QUERY_APP = "cmd.store.query_app";
    public static final String CMD_CLEAN_APP = "cmd.store.clean_app";

    public static final String STORE_PUSH_ROUTE = "cmd.store.push";
    public static final String STORE_PULL_ROUTE = "cmd.store.pull_route";
    public static final String STORE_HASH = "cmd.sotre.hash";
    public static final String STORE_ADD_APP = "cmd.store.add_app";
    public static final String STORE_REMOVE_APP = "cmd.store.remove_app";
    public static final String STORE_QUERY_APP = "cmd.store.query_app";
    public static final String STORE_CLEAN_APP = "cmd.store.clean_app";

    public static final String STORE_MAX_CONN_POOL_SIZE_KEY = "store/max_connection";
    public static final String STORE_INIT_CONN_POOL_SIZE_KEY = "store/init_connection";

    /**
     * SMS commands share the "cmd.sms_service." stem.
     */
    public static final String SMS_SENDCODE_CMD = "cmd.sms_service.sendcode";
    public static final String SMS_SENDTEXT_CMD = "cmd.sms_service.sendtext";
    public static final String SMS_VERIFY_CMD = "cmd.sms_service.verify";
    public static final String SMS_UNBLOCK_CMD = "cmd.sms_service.unblock";

    public static final int CODE_LENGTH = 6;
    public static final int CODE_TIMEOUT = 120000;

    public static final int MOCKUP_CODE_TIMEOUT = 5000;
    public static final String PREFERENCE_KEY_TOAST_TWO_FINGER_MOVE_VIEWPORT = "toast-two-finger-move";

    /**
     * The codes run 1 to 5 with no gap, so 0 or any value above 5 matches none of them.
     */
    public final static int CRASH_TEST_TYPE_NULL_POINTER = 1;
    public final static int CRASH_TEST_TYPE_HEAP_CORRUPTION = 2;
    public final static int CRASH_TEST_TYPE_STACK_CORRUPTION = 3;
    public final static int CRASH_TEST_TYPE_STACK_OVERFLOW = 4;
    public final static int CRASH_TEST_TYPE_DOUBLE_FREE = 5;

    public static final String UNITTEST_ALWAYS_PASS_MOCKUP_TEL0 = "12345678990";
    public static final String UNITTEST_ALWAYS_PASS_MOCKUP_TEL1 = "12345678991";
    public static final String UNITTEST_ALWAYS_PASS_MOCKUP_TEL2 = "12345678993";

    /**
     * Each marker literal is distinct; all but WHITEBOARD_EXCLUDE_INFO start and end with two
     * underscores.
     */
    public static final String WHITEBOARD_BEGIN_PAGE = "__BEGIN_PAGE__";
    public static final String WHITEBOARD_END_PAGE ="__END_PAGE__";
    public static final String WHITEBOARD_URL = "__URL__";
    public static final String WHITEBOARD_DOC_INFO = "__DOC_INFO__";
    public static final String WHITEBOARD_PAGE_INFO = "__PAGE_INFO__";
    public static final String WHITEBOARD_DOC_SORT_INDEX = "__SORT_INDEX__";
    public static final String WHITEBOARD_MAX_PAGE = "__MAX_PAGE__";
    public static final String WHITEBOARD_CDN_HOSTS = "__CDN_HOSTS__";
    public static final String WHITEBOARD_URL_PREFIX = "__URL_PREFIX__";
    public static final String WHITEBOARD_EXCLUDE_INFO = "_EXCLUDE__INFO__";


    //deploy info related keys
    public static final String DEPLOY_INFO_PACKAGE_DISPLAY_NAME_KEY = "display_name";
    public static final String DEPLOY_INFO_PACKAGE_SLOGAN_KEY = "slogan";
    public static final String DEPLOY_INFO_PACKAGE_WEBSITE_KEY = "website";
    /**
     * Ends in "://" like the URI prefixes near the top, though it is grouped with the deploy keys.
     */
    public static final String E2E_SESSION_TASKLET_HOST = "session-tasklet-host://";

    /**
     * ACCESS_EXTRA, CLIENT_UPSTREAM and CLIENT_NOTIFICATION all equal 0, and E2E_RETRANSMITION is
     * 1, so a value of 0 alone does not show which of the three 0-valued names a caller meant.
     */
    public static final int ADR_EXTENSION_ID_ACCESS_EXTRA = 0;
    public static final int ADR_EXTENSION_ID_E2E_RETRANSMITION = 1;
    public static final int ADR_EXTENSION_ID_CLIENT_UPSTREAM = 0;
    public static final int ADR_EXTENSION_ID_CLIENT_NOTIFICATION = 0;
    public static final String ROOM_LIBRARY_NAME = "libNorsaroRoom";
    
    /**
     * The only literal under the "cmd.misc." stem.
     */
    public static final String QUERY_TENANT_ONLINE_USER_COUNT = "cmd.misc.query-tenant-online-user-count";
}
