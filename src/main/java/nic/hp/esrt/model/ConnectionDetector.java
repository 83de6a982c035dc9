package nic.hp.esrt.model;

import android.content.Context;

/**
 * Holds the context that network checks are made from.
 */
public class ConnectionDetector {
    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }
}
