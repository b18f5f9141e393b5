package com.syvavo.whatstools.statussaver.directchat.whatsbox.brodcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Receives the launcher's confirmation that a requested shortcut was pinned.
 */
public class ShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "shortcut has been added.", Toast.LENGTH_SHORT).show();
    }
}
