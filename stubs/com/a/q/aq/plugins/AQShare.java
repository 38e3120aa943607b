/*
 * Stand-in for the publisher's SDK (plugins): sign-in, billing, ads, share and customer service are
 * not rebuilt here. Only the members that the program calls.
 */
package com.a.q.aq.plugins;

public class AQShare {
    public interface ShareCallback {
        void onCancel();

        void onSuccess();
    }
}
