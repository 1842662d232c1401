/*
 * Collects integer status codes as named constants, grouped by hundreds from 1xx informational to
 * 5xx server errors, along with several codes outside the registered list, such as token expiry
 * and network timeouts. The class holds no logic; callers compare a response code against these
 * names. BaseResponse.isOK uses its own private 200 rather than RES_CODE_OK.
 */
package com.iflytek.icola.lib_base.net;

public class HTTPCode {

    /**
     * 1xx
     */
    public static final int RES_CODE_CONTINUE = 100;
    /**
     * 101 is returned when the server agrees to switch protocols.
     */
    public static final int RES_CODE_SWITCHING = 101;
    public static final int RES_CODE_PROCESSING = 102;
    /**
     * 2xx
     */
    public static final int RES_CODE_OK = 200;
    /**
     * Codes from 200 to 226 all mean the request succeeded, but only 200 counts as OK in
     * BaseResponse.
     */
    public static final int RES_CODE_CREATED = 201;
    public static final int RES_CODE_ACCEPTED = 202;
    public static final int RES_CODE_NON_AUTHORITATIVE = 203;
    public static final int RES_CODE_NO_CONTENT = 204;
    public static final int RES_CODE_RESET_CONTENT = 205;
    public static final int RES_CODE_PARTIAL = 206;
    public static final int RES_CODE_MULTI_STATUS = 207;
    public static final int RES_CODE_ALREADY_REPORTED = 208;
    /**
     * 226 follows directly after 208 because only named codes are listed, so the ranges here are
     * not contiguous.
     */
    public static final int RES_CODE_IM_USED = 226;
    /**
     * 3xx
     */
    public static final int RES_CODE_MULTIPLE_CHOICES = 300;
    /**
     * 3xx codes send the client elsewhere or, as with 304, tell it to reuse a cached copy.
     */
    public static final int RES_CODE_MOVED_PERMANENTLY = 301;//重定向
    public static final int RES_CODE_FOUND = 302; //重定向
    public static final int RES_CODE_SEE_OTHER = 303;
    public static final int RES_CODE_NOT_MODIFIED = 304;
    public static final int RES_CODE_USE_PROXY = 305;
    public static final int RES_CODE_SWITCH_PROXY = 306;
    public static final int RES_CODE_TEMPORARY_REDIRECT = 307;
    public static final int RES_CODE_PERMANENT_REDIRECT = 308;
    /**
     * 4xx
     */
    public static final int RES_CODE_BAD_REQUEST = 400;
    /**
     * 401 asks for credentials, while 403 refuses the request even when credentials are given.
     */
    public static final int RES_CODE_UNAUTHORIZED = 401;//身份验证
    public static final int RES_CODE_PAYMENT_REQUIRED = 402;
    public static final int RES_CODE_FORBIDDEN = 403;
    public static final int RES_CODE_NOT_FOUND = 404;
    public static final int RES_CODE_METHOD_NOT_ALLOWED = 405;
    public static final int RES_CODE_NOT_ACCEPTABLE = 406;
    public static final int RES_CODE_PROXY_AUTHENTICATION_REQUIRED = 407;
    /**
     * 408 means the server timed out waiting for the request. The client-side timeouts are the 598
     * and 599 values at the end.
     */
    public static final int RES_CODE_REQUEST_TIMEOUT = 408;
    public static final int RES_CODE_CONFLICT = 409;
    public static final int RES_CODE_GONE = 410;
    public static final int RES_CODE_LENGTH_REQUIRED = 411;
    public static final int RES_CODE_PRECONDITION_FAILED = 412;
    public static final int RES_CODE_REQUEST_ENTITY_TOO_LARGE = 413;
    public static final int RES_CODE_REQUEST_URI_TOO_LONG = 414;
    public static final int RES_CODE_UNSUPPORTED_MEDIA_TYPE = 415;
    public static final int RES_CODE_REQUESTED_RANGE_NOT_SATISFIABLE = 416;
    public static final int RES_CODE_EXPECTATION_FAILED = 417;
    public static final int RES_CODE_TEAPOT = 418;
    /**
     * 419, 420, 440, 444 and 449 are outside the registered list, so their meaning depends on the
     * server that sends them.
     */
    public static final int RES_CODE_AUTHENTICATION_TIMEOUT = 419;
    public static final int RES_CODE_METHOD_FAILURE = 420;
    public static final int RES_CODE_UNPROCESSABLE_ENTITY = 422;
    public static final int RES_CODE_LOCKED = 423;
    public static final int RES_CODE_FAILED_DEPENDENCY = 424;
    public static final int RES_CODE_UNORDERED_COLLECTION = 425;
    public static final int RES_CODE_UPGRADE_REQUIRED = 426;
    public static final int RES_CODE_PRECONDITION_REQUIRED = 428;
    public static final int RES_CODE_TOO_MANY_REQUESTS = 429;
    public static final int RES_CODE_REQUEST_HEADER_FIELDS_TOO_LARGE = 431;
    public static final int RES_CODE_LOGIN_TIMEOUT = 440;
    public static final int RES_CODE_NO_RESPONSE = 444;
    /**
     * Declared out of numeric order, with 450 before 449. This does not affect lookups, since each
     * name has its own value.
     */
    public static final int RES_CODE_BLOCKED_BY_WINDOWS_PARENTAL_CONTROLS = 450;
    public static final int RES_CODE_RETRY_WITH = 449;
    /* 451 Unavailable For Legal Reasons 由于法律原因不可用 */
    public static final int RES_CODE_UNAVAILABLE_FOR_LEGAL_REASONS = 451;
    /**
     * Codes 494 to 499 are also outside the registered list.
     */
    public static final int RES_CODE_REQUEST_HEADER_TOO_LARGE = 494;
    /* 495 SSL Certificate Error      SSL Certificate Error 服务器拒绝用户认证 */
    public static final int RES_CODE_CERT_ERROR = 495;
    /* 496 SSL Certificate Required   SSL Certificate Required 同上 */
    public static final int RES_CODE_NO_CERT = 496;
    /* 497 HTTP Request Sent to HTTPS 普通的ＨＴＴＰ请求被发送到ＨＴＴＰＳ端口 */
    public static final int RES_CODE_HTTP_TO_HTTPS = 497;
    //TOKEN过期提示
    public static final int RES_CODE_TOKEN_EXPIRED = 498;
    //连接关闭
    public static final int RES_CODE_CLIENT_CLOSED_REQUEST = 499;
    /**
     * 5xx Server Error --- 服务器错误
     */
    public static final int RES_CODE_INTERNAL_SERVER_ERROR = 500;//未知错误
    /**
     * 5xx codes report that the server failed to handle a request that may itself have been valid.
     */
    public static final int RES_CODE_NOT_IMPLEMENTED = 501;
    public static final int RES_CODE_BAD_GATEWAY = 502;
    public static final int RES_CODE_SERVICE_UNAVAILABLE = 503;//服务器错误
    /**
     * 504 means a gateway or proxy got no timely answer from the upstream server.
     */
    public static final int RES_CODE_GATEWAY_TIMEOUT = 504;//服务器超时
    //不支持的HTTP版本
    public static final int RES_CODE_HTTP_VERSION_NOT_SUPPORTED = 505;
    //服务器内部配置错误
    public static final int RES_CODE_VARIANT_ALSO_NEGOTIATES = 506;

    /**
     * 507 to 511 are extension codes that add to the core 5xx set.
     */
    public static final int RES_CODE_INSUFFICIENT_STORAGE = 507;
    public static final int RES_CODE_LOOP_DETECTED = 508;
    public static final int RES_CODE_BANDWIDTH_LIMIT_EXCEEDED = 509;
    public static final int RES_CODE_NOT_EXTENDED = 510;
    public static final int RES_CODE_NETWORK_AUTHENTICATION_REQUIRED = 511;
    /* 599 Network Connect Timeout Error --- 网络连接超时 */
    public static final int RES_CODE_NETWORK_CONNECT_TIMEOUT_ERROR = 599;
    /**
     * 598 is declared after 599. Both lie outside the registered list and stand for client-side
     * connect and read timeouts.
     */
    public static final int RES_CODE_NETWORK_READ_TIMEOUT_ERROR = 598;

    /***
    *
    * 5XX Server Error --- 服务器错误

    500 Internal Server Error 内部服务器错误
	501 Not Implemented 尚未实施
	502 Bad Gateway 错误的网关
	503 Service Unavailable 服务不可用
	504 Gateway Timeout 网关超时
	505 HTTP Version Not Supported 不支持HTTP版本
    * 特殊代码：

    * 450 blocked by Windows Parental Controls 被Windows父母控制阻挡
    * 506 Variant Also Negotiates 变化也协商-RFC 2295
    * 507 Insufficient Storage 存储不足
    * 509 Bandwidth Limit Exceeded 带宽限额超出
    * 510 Not Extended 无扩展-RFC 2774
    * */

}
