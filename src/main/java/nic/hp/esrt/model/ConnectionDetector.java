package nic.hp.esrt.model;

import android.content.Context;

/**
 * PaySrtFragment creates it with its activity and calls nothing else on it.
 */
public class ConnectionDetector {

    public ConnectionDetector(Context context) {
    }
}
