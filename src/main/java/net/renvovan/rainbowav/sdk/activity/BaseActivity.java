/*
 * Takes the shared P2PController singleton when the activity is created and starts its networking
 * with the application context, so subclasses have p2pController ready after super.onCreate
 * returns.
 */
package net.renvovan.rainbowav.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.vc.core.P2PController;

public class BaseActivity extends Activity
{
    public static String TAG = BaseActivity.class.getSimpleName();

    protected P2PController p2pController = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.p2pController=P2PController.getInstance();
        this.p2pController.initNet(this.getApplicationContext());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
