// Stand-in for JPush (cn.jpush.android.api.JPushInterface): there is no push service here. onResume/onPause
// (the SDK's page statistics) do nothing; setAlias keeps the alias this device is known by and answers the
// callback with 0 (set) on the main thread, as the SDK answers once its service has taken it.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    private static volatile String alias = "";

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        JPushInterface.alias = alias == null ? "" : alias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, JPushInterface.alias, null));
        }
    }
}
