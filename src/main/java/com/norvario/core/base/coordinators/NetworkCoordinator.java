/*
 * Reports whether the device has an active network that is connected, asking the
 * ConnectivityManager through the activity.
 */
package com.norvario.core.base.coordinators;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norvario.core.base.CoordinatorActivity;

public class NetworkCoordinator {

    private final CoordinatorActivity act;

    public NetworkCoordinator(CoordinatorActivity act) {
        this.act = act;
    }

    public boolean checkInternet() {
        NetworkInfo info = ((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, which counts as offline. Connected means there is a link,
        // not that any given server answers.
        return info != null && info.isConnected();
    }
}
