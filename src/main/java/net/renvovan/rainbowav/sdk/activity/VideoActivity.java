/*
 * Base activity for audio and video calls. onCreate sets window flags, takes the VcController and
 * P2PController singletons, registers a headset-plug receiver and records the screen size.
 * Subclasses then call initGLSurfaceView for the remote picture, initLocalSurfaceView for the
 * camera preview and, if they want rotation tracking, registerOrientationListener. Surface
 * callbacks start and close the camera through VcController. The orientation listener keeps GL
 * rotation, camera rotation and display mode in step with how the device is held. onStart and
 * onStop forward to the GLRender, audioStart brings up audio, and release undoes the receiver
 * registration and the controller init.
 */
package net.renvovan.rainbowav.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.selsatec.android.DataLoadableActivity;
import com.vc.core.P2PController;
import com.vc.core.VcCamera;
import com.vc.core.VcController;
import com.vc.opengl.GLRender;
import com.vc.opengl.GLView;

import app.util2.AppLogger;

/**
 * 音视频通信界面基类。
 *
 */
public class VideoActivity extends DataLoadableActivity
{
    private static final String TAG = VideoActivity.class.getSimpleName();

    protected VcController myController;
    protected P2PController p2pController;
    /**
     * The orientation listener, SwitchCameraRunnable and surfaceDestroyed all use myCamera, and
     * the first two call it with no null check, so it must be set before they run.
     */
    protected VcCamera myCamera;

    ///////////////////////////////////////////////////////
    // SurfaceView & GL
    ///////////////////////////////////////////////////////
    protected GLView bigVideo;


    ///////////////////////////////////////////////////////
    // for AV
    ///////////////////////////////////////////////////////

    protected OrientationEventListener orientationListener = null;
    /**
     * Non-null only while the receiver is registered; release sets it back to null.
     */
    protected BroadcastsHandler mBoardcaseHandler = null;
    protected AudioManager      mAudioManager = null;
    /**
     * Pixel size of the display as read once in onCreate.
     */
    protected int         mScreenWidth = 0;
    protected int         mScreenHeight = 0;

    protected boolean  mRemoteHasCamera = false;
    protected boolean  mRemoteHasVideo = false;

    protected boolean  mLandscape = false;
    /**
     * Last clip flag computed by setDisplayMode and passed to the renderer.
     */
    protected boolean  mfPeerClip = false;

    protected int mOrientation = 0;
    /**
     * Passed to setDisplayMode on every orientation change, where it is only compared against 0
     * and 2.
     */
    protected int mPeerAngle = 0;

    protected SurfaceView localSurfaceView;

    protected SurfaceHolderListener mSurfaceHolderListener;
    /**
     * True between surfaceCreated and surfaceDestroyed of the local preview surface.
     */
    protected boolean   mSurfaceCreated = false;

    protected boolean isMute = false;
    // 对方主屏
    protected GLRender glRender = null;

    /**
     * Must run before onStart, since onStart and onStop call glRender without a null check.
     */
    protected void initGLSurfaceView(int id)
    {
        bigVideo = (GLView)findViewById(id);
        GLRenderListener_impl	listener = new GLRenderListener_impl();
        glRender = new GLRender(bigVideo, listener);
        bigVideo.setRenderer(glRender);
        // In this mode a frame is drawn only when requestRender is called, which is why the render
        // listener requests one on creation.
        bigVideo.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    protected void initLocalSurfaceView(int id)
    {
        AppLogger.info(TAG, "【VV】initCameraPreview...");
        localSurfaceView = (SurfaceView) this.findViewById(id);
        mSurfaceHolderListener = new SurfaceHolderListener();
        SurfaceHolder holder = localSurfaceView.getHolder();
        holder.addCallback(mSurfaceHolderListener);
        // Push-buffer type is what camera preview needs on old API levels; newer levels set it
        // automatically and ignore this call.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Both flags put the local preview above the GL view of the remote picture, so the two can
        // overlap.
        localSurfaceView.setZOrderMediaOverlay(true);
        localSurfaceView.setZOrderOnTop(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Held so the headset receiver can switch the speakerphone.
        mAudioManager = (AudioManager)super.getSystemService(Context.AUDIO_SERVICE);
        super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Lets the call screen appear over the lock screen, stay lit and fill the display.
        super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.myController=VcController.getInstance();
        this.myController.init(this.getApplicationContext());
        this.p2pController=P2PController.getInstance();


        // 扬声器广播处理实例。
        mBoardcaseHandler = new BroadcastsHandler();
        // 注册广播接收。
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(android.content.Intent.ACTION_HEADSET_PLUG);
        // ACTION_HEADSET_PLUG is a sticky broadcast, so the receiver gets the current headset
        // state as soon as it is registered and sets the speakerphone at once.
        super.registerReceiver(mBoardcaseHandler , mIntentFilter);

        // 获取屏幕分辨率
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.mScreenWidth = dm.widthPixels ;
        this.mScreenHeight = dm.heightPixels ;
    }

    @Override
    protected void onPause()
    {
        AppLogger.info(TAG,"【VV】onPause...");
        // Does nothing unless registerOrientationListener was called, so sensor updates stop while
        // the activity is not in front.
        this.stopOrientationListener();

        super.onPause();
    }

    @Override
    protected void onResume()
    {
        AppLogger.info(TAG,"【VV】onResume...");
        // Starts sensor updates only if a listener was registered earlier.
        this.startOrientationListener();

        super.onResume();
    }

    @Override
    protected void onStart()
    {
        AppLogger.info(TAG,"【VV】onStart...");
        // The renderer is told before super.onStart, and onStop mirrors this with onStoped.
        this.glRender.onStarted();
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        AppLogger.info(TAG,"【VV】onStop...");
        this.glRender.onStoped();
        super.onStop();
    }

    protected void registerOrientationListener()
    {
        // Creates the listener at most once; it stays disabled until onResume enables it.
        if(this.orientationListener==null)
            this.orientationListener = new MyOrientationEventListener(this,SensorManager.SENSOR_DELAY_UI);
    }

    protected void startOrientationListener()
    {
        if(this.orientationListener!=null)
            this.orientationListener.enable();
    }

    protected void stopOrientationListener()
    {
        if(this.orientationListener!=null)
            this.orientationListener.disable();
    }


    protected void release()
    {
        AppLogger.info(TAG,"【VV】VideoActivity.release begin...");
        if(this.mBoardcaseHandler!=null)
        {
            // The handler is nulled after unregistering so a second release call skips it.
            super.unregisterReceiver(this.mBoardcaseHandler);
            this.mBoardcaseHandler=null;
        }

        if(this.myController!=null)
        {
            // uninit pairs with the init call in onCreate.
            this.myController.uninit();
        }

        AppLogger.info(TAG,"【VV】VideoActivity.release end...");
    }

    protected void setDisplayMode(int orientation, int peerAngle)
    {
        // The result is the exclusive-or of "device upright" (0 or 180) and "peer angle 0 or 2";
        // e.g. orientation 0 with peerAngle 1 gives true, orientation 90 with peerAngle 0 gives
        // true, orientation 90 with peerAngle 1 gives false.
        mfPeerClip = ((orientation == 0 || orientation == 180) ? !(peerAngle == 0 || peerAngle == 2) : (peerAngle == 0 || peerAngle == 2));

        // Passes the current mLandscape value along with the new clip flag.
        this.glRender.setDisplayMode(mLandscape ,mfPeerClip);
    }

    protected class SwitchCameraRunnable implements Runnable
    {
        int surfaceViewId;

        public SwitchCameraRunnable(int surfaceViewId)
        {
            this.surfaceViewId = surfaceViewId;
        }

        @Override
        public void run()
        {
            AppLogger.info(TAG,"【VV】switch camera run begin...");

            // Only a successful switch re-attaches the surface callback and starts the new camera
            // on the preview holder; the result is logged either way.
            boolean flag = VideoActivity.this.myCamera.switchCamera();

            if ( flag)
            {
                SurfaceHolder holder = ((SurfaceView) VideoActivity.this.findViewById(this.surfaceViewId)).getHolder();
                holder.addCallback(VideoActivity.this.mSurfaceHolderListener);

                if (!VideoActivity.this.myCamera.startCamera(holder))
                {
                    AppLogger.debug(TAG,"【VV】SwitchCameraRunnable|camera open fail,currThread=" + Thread.currentThread());
                }
            }

            AppLogger.info(TAG,"【VV】switch camera run end...result=" + flag);
        }
    }


    // 对方主屏
    public class GLRenderListener_impl implements GLRender.GLRenderListener
    {
        @Override
        public void onRenderCreated(GLRender render)
        {
            // In when-dirty mode nothing is drawn until asked, so the first frame is requested
            // here.
            render.requestRender();
        }

        @Override
        public void onRenderDestroyed(GLRender render)
        {

        }

        @Override
        public void onRenderFlush(GLRender render)
        {

        }

        @Override
        public void onRenderInfoNotify(GLRender render, int width, int height,
                                       int time, boolean rotatedValue)
        {
            // When the renderer reports the picture as not rotated, it is turned by 180 degrees.
            if (!rotatedValue)
            {
                render.setGLRotation(180);
            }
        }

        @Override
        public void onRenderReset(GLRender render)
        {

        }
    }


    // 开始通话时的一些选项设置
    protected boolean   audioStart()
    {
        boolean flag = false;

        if(this.myController!=null)
        {
            // Audio is started only if initAudio succeeds; a null controller or failed init
            // returns false.
            flag = this.myController.initAudio(this.getApplicationContext(),0);
            if(flag)
                this.myController.startAudio();
        }
        else
        {
            AppLogger.debug(TAG,"【VV】audioStart fail,myController is null");
        }

        return flag;
    }


    private class MyOrientationEventListener extends OrientationEventListener {

        public MyOrientationEventListener(Context context, int rate)
        {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation)
        {
            // Bands are 315 to 44 for upright, 45 to 134, 135 to 224, and 225 to 314 for the last
            // branch. An unknown orientation (-1, device lying flat) is below 45 and so counts as
            // upright. Each band sets GL rotation 90 degrees ahead of camera rotation, wrapping
            // 360 to 0.
            if (orientation > 314 || orientation < 45)//portrait
            {
                VideoActivity.this.glRender.setGLRotation(90);
                myCamera.setRotation(0);
                setDisplayMode(0, mPeerAngle);
            }
            else if(orientation > 44 && orientation < 135)//left
            {
                //由竖屏向左转90°
                VideoActivity.this.glRender.setGLRotation(180);
                myCamera.setRotation(90);
                setDisplayMode(90, mPeerAngle);
            }
            else if(orientation > 134 && orientation < 225)//portrait-reverse
            {
                //由竖屏向左转180°
                VideoActivity.this.glRender.setGLRotation(270);
                myCamera.setRotation(180);
                setDisplayMode(180, mPeerAngle);
            }
            else
            {
                //由竖屏向左转270°
                VideoActivity.this.glRender.setGLRotation(0);
                myCamera.setRotation(270);
                setDisplayMode(270, mPeerAngle);
            }
        }
    }


    // 扬声器广播处理
    public class BroadcastsHandler extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Headset plug carries an integer extra "state"; a missing extra reads as 0.
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG))
            {
                int state = intent.getIntExtra("state", 0);
                // State 1 means a headset is plugged in, so sound goes to it. Any other value,
                // unplugged included, turns the speakerphone on.
                if (state == 1)
                {
                    AppLogger.verbose(TAG, "【VV】broadcasts speakerphone off");
                    mAudioManager.setSpeakerphoneOn(false);
                }
                else
                {
                    AppLogger.verbose(TAG, "【VV】broadcasts speakerphone on");
                    mAudioManager.setSpeakerphoneOn(true);
                }
            }
        }
    }

    public class SurfaceHolderListener implements SurfaceHolder.Callback
    {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
            // A callback without a surface is ignored before resizing.
            if (holder.getSurface() == null)
            {
                return;
            }

            // The holder is fixed to the size it reports, so the preview buffer matches the view.
            AppLogger.info(TAG,"【VV】SurfaceHolderListener.surfaceChanged... format="+format+",width="+width+",height="+height);

            // 设置视频大小
            holder.setFixedSize(width, height);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
            AppLogger.info(TAG,"【VV】SurfaceHolderListener.surfaceCreated...");
            // The camera starts on this holder only when a controller exists; the flag is set
            // either way.
            mSurfaceCreated = true;
            if (myController != null)
            {
                myController.startCamera(holder);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {
            AppLogger.info(TAG,"【VV】SurfaceHolderListener.surfaceDestroyed...");
            // The camera is closed only when both the controller and myCamera exist, and the flag
            // is cleared in every case.
            if(myController!=null&&myCamera!=null)
            {
                myController.closeCamera();
            }

            mSurfaceCreated = false;
        }
    }
}
