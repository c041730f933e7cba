/*
 * Asks the user for each listed runtime permission that is not yet granted, sending one request
 * per permission, all under the same request code. A second method logs a failure when a result
 * with that code comes back without a grant.
 */
package com.quadevan.shuzhihui.worker.mycenter.readsfz.bluetooth;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class RequestPermissionUtil {
    /**
     * Request code shared by every request made here and matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST = 10222;

    /**
     * Each permission is checked and requested on its own, so several missing permissions lead to
     * several requests; granted ones are skipped.
     */
    public static void request(Activity activity, String[] what) {

        for (int i = 0; i < what.length; i++) {
            int isOk = ContextCompat.checkSelfPermission(activity,
                    what[i]);
            //isOk，=0 有权限   isOk，=-1 无权限
            if (isOk != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        what[i])) {
                    //如果已经拒绝过一次,再次弹框申请之前,进行提示
                    // 返回值：
                    //弹窗的时候，点击拒绝，同时选择“不在提示”，会返回false
                    //如果没有申请过此权限，申请之前会返回false（不可以弹窗提示用户）
                    //申请之后点击拒绝，会返回true
                    //如果设备规则禁止此权限，返回false
                    //点击允许，返回false
                    Toast.makeText(activity, "缺少权限", Toast.LENGTH_SHORT).show();
                    // After an earlier refusal, a short toast comes before the same request.
                    ActivityCompat.requestPermissions(activity, new String[]{what[i]}, MY_PERMISSIONS_REQUEST);
                } else {
                    //申请权限
                    ActivityCompat.requestPermissions(activity, new String[]{what[i]}, MY_PERMISSIONS_REQUEST);
                }
            }
        }
    }

    /**
     * Only the first entry of grantResults is checked, which matches requests that each carry one
     * permission; an empty array is also logged as a failure.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Log.d(getClass().getName(), "获取手机权限失败");
                }
            }
        }
    }
}
