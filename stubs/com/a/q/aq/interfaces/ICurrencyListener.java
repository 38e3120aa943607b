/*
 * Stand-in for the publisher's SDK (interfaces): sign-in, billing, ads, share and customer service are
 * not rebuilt here. Only the members that the program calls.
 */
package com.a.q.aq.interfaces;

import org.json.JSONObject;

public interface ICurrencyListener {
    void onCurrencySuccess(JSONObject data);
}
