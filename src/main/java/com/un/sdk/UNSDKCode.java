/*
 * Integer result codes handed to the listeners of the network-info, ping and traceroute
 * operations, one success and one failure value for each operation.
 */
package com.un.sdk;

public class UNSDKCode {
    /**
     * Each success code is even and its failure is the next odd number, for example ping 6 and 7.
     */
    public static final int UNSDK_CODE_INIT_SUCCESS = 0;
    public static final int UNSDK_CODE_INIT_FAIL = 1;

    public static final int UNSDK_CODE_NETWORKCHECK_SUCCESS = 2;
    public static final int UNSDK_CODE_NETWORKCHECK_Fail = 3;

    public static final int UNSDK_CODE_GETINFO_SUCCESS = 4;
    public static final int UNSDK_CODE_GETINFO_FAIL = 5;

    public static final int UNSDK_CODE_PING_SUCCESS = 6;
    public static final int UNSDK_CODE_PING_FAIL = 7;

    public static final int UNSDK_CODE_TRACEROUTE_SUCCESS = 8;
    public static final int UNSDK_CODE_TRACEROUTE_FAIL = 9;
}
