/*
 * Stand-in for the publisher's SDK (com.a.q.aq.AQApplication): sign-in, billing, ads, share and customer service are
 * not rebuilt here. Only the members that the program calls.
 */
package com.a.q.aq;

import android.app.Application;

public class AQApplication extends Application {
}
