/* Stand-in for the Umeng push SDK, which no registry here serves: a push service that is not there. */
package com.umeng.message;

import android.content.Context;

/** No push service is reached: there is no registration id, and enabling changes nothing. */
public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void enable() {
    }

    public void setDebugMode(boolean debug) {
    }

    public String getRegistrationId() {
        return "";
    }
}
