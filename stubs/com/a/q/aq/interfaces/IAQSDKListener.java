/*
 * Stand-in for the publisher's SDK (interfaces): sign-in, billing, ads, share and customer service are
 * not rebuilt here. Only the members that the program calls.
 */
package com.a.q.aq.interfaces;

import com.a.q.aq.domain.AQInitResult;
import com.a.q.aq.domain.AQLoginResult;
import com.a.q.aq.domain.AQPayResult;

public interface IAQSDKListener {
    void onInitResult(AQInitResult result);

    void onResult(int stateCode, String msg);

    void onAuthResult(boolean success, int code, String msg, String extra);

    void onLoginResult(AQLoginResult result);

    void onLogout();

    void onPayResult(AQPayResult result);

    void onBindResult(long code);
}
