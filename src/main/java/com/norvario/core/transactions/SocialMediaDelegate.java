package com.norvario.core.transactions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the dialer ("phone"), the mail app ("email") or the browser ("website") with value. The
 * analytics name is taken for the callers' sake; this core sends no analytics.
 */
public class SocialMediaDelegate implements Delegate {

    private final Context context;
    private final String type, value;

    public SocialMediaDelegate(Context context, String type, String analyticsName, String value) {
        this.context = context;
        this.type = type;
        this.value = value;
    }

    @Override
    public void execute() {
        Intent intent;
        switch (type) {
            case "phone":
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
                break;
            case "email":
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value));
                break;
            default:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
        }
        context.startActivity(intent);
    }
}
