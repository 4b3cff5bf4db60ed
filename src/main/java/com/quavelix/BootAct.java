package com.quavelix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootAct extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK, because no
        // activity task exists to join.
        Intent i = new Intent(context, MainActivity.class) ;
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        MainActivity.isActive = true ;
    }
}
