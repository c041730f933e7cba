// Stand-in for JPush (cn.jpush.android.service.JCommonService): the Service an app subclasses so the push
// SDK can run in its process. There is no push service here: it starts, binds nothing and stops when asked.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
