// Stand-in for the short-video SDK's licence holder (not served): setLicence only
// stores what it is given; no licence is ever valid here.
package com.tencent.ugc;

import android.content.Context;

public class TXUGCBase {

    private static final TXUGCBase INSTANCE = new TXUGCBase();

    private String licenceUrl = "";
    private String licenceKey = "";

    public static TXUGCBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        licenceUrl = url;
        licenceKey = key;
    }

    /** The licence check: always refuses. */
    boolean isLicenceValid() {
        return false;
    }
}
