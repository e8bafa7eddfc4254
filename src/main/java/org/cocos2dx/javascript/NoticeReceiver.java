/*
 * Posts the notice named by an alarm broadcast's "tag" extra; a broadcast without that extra posts
 * notice 0.
 */
package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NoticeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NoticeManager.showNotic(context, intent.getIntExtra("tag", 0));
    }
}
