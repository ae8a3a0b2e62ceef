/*
 * Reports whether the device has a connected active network by asking the ConnectivityManager from
 * the given Context.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 功能介绍： 判断手机网络情况
 */


public class NetworkUtils {

    //判断网络是否已经连接上了
    public static boolean isNetworkConnected(Context cx) {
        //getSystemService系统服务
        ConnectivityManager cm = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (null != ni) {
                return ni.isConnected();
            }
        }
        // Returns false when the service or the active network info is null.
        return false;
    }
}
