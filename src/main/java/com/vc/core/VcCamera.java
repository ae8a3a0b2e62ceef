/*
 * Opens and drives an Android camera for a video call, preferring a front-facing camera and
 * falling back to the default back camera. The public flow is openCamera, then startCamera with a
 * surface. startCamera picks the preview format, size and frame rate, sets the display rotation
 * and installs a preview callback that hands each frame to the VcController. closeCamera and
 * switchCamera tear the device down or swap it. Chosen settings live in the static VcSettings
 * class and orientation data in the static cameraInfo, so every instance shares them and each
 * start rewrites them; most failures are logged and answered with defaults.
 */
package com.vc.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import app.util2.AppLogger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import net.renvovan.rainbowav.sdk.AccountManager;

public class VcCamera
{
	/**
	 * CUR_CAMERA takes one of these values; 0 means nothing is selected, as set at the start of
	 * openCamera.
	 */
	public static final int FRONT_CAMERA = 1;//前置摄像头
    public static final int BACK_CAMERA = 2;//后置摄像头
    
    private static final String TAG=VcCamera.class.getSimpleName();
    
    /**
     * Facing, sensor orientation and screen rotation found for the current camera; -1 in
     * orientation or rotation means unknown, and getOrientation and getRotation replace it with
     * defaults.
     */
    private static class CameraInformation
    {
        int facing;
        int orientation;
        int rotation;
    	
        @Override
        public String toString()
        {
        	return "【VV】" + new StringBuffer()
        			.append("facing=").append(facing).append(",")
        			.append("orientation=").append(orientation).append(",")
        			.append("rotation=").append(rotation).append("")
        			.toString();
        }
    }
    
    private Camera camera = null;
    private Context context = null;

    //android设备生产厂商(如：Samsung/ZTE/HUAWEI等、且该信息可以通过 android.os.Build.MANUFACTURER 对像)
    private String DEV_MANUFACTURER = null;
	//android设备型号(如：ZTE-T U880，且该信息可以通过 android.os.Build.MODEL 对像)
	private String DEV_MODEL = null;
	//android SDK版本号(如：8/16/20等，具体可以参见：android.os.Build.VERSION_CODES 类，且该信息可以通过 android.os.Build.VERSION.SDK_INT 对像)
	private int SDK_VERSION = 0;

	/**
	 * Static, so all instances share one record; the constructor marks it unknown and
	 * setCameraPara locks on it while refreshing.
	 */
	private static CameraInformation cameraInfo = new CameraInformation();
	private Display devDisplay = null;
	/**
	 * Set once in the constructor; openFrontFacingCamera scans only when it is above 1, and
	 * switchCamera refuses to switch when it is below 2.
	 */
	public int NUM_CAMERA = 0;
	public int CUR_CAMERA = 0;
	/**
	 * Rotation in degrees computed by setCameraDisplayOrientation and sent with every frame.
	 */
	private int degree = 0;
	/**
	 * Index passed to getCameraInfo when rotation is computed; openFrontFacingCamera stores the
	 * front index here (0 when none is found) and getBackCamera stores 0.
	 */
	private int cameraId = 0;
	
	private VcController mVideoCtrl = null;
	
	/**
	 * Needs a controller whose getAppContext is not null, because the window service is read at
	 * once; the camera count is taken here and is never refreshed.
	 */
	public VcCamera(VcController videoCtrl)
    {
		this.mVideoCtrl = videoCtrl;
        this.context = mVideoCtrl.getAppContext();
        devDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        
        this.SDK_VERSION = Build.VERSION.SDK_INT;
        this.DEV_MODEL = Build.MODEL;
        this.DEV_MANUFACTURER = Build.MANUFACTURER;
        
        // Marks the shared orientation data unknown until startCamera reads the camera info.
        cameraInfo.orientation= -1;
        cameraInfo.rotation= -1;
        this.NUM_CAMERA = getNumberOfCamera();
        
        AppLogger.info(TAG, "【VV】DEV_MANUFACTURER="+this.DEV_MANUFACTURER
        		+",DEV_MODEL="+this.DEV_MODEL
        		+",SDK_VERSION="+this.SDK_VERSION);
    }
	
	/**
	 * Process-wide preview settings: setCameraPara resets them, fills them from the camera
	 * parameters, then overwrites them with what the camera actually accepted, and the preview
	 * callback reads them for every frame.
	 */
	private static class VcSettings
    {
        public static int initial_width = 320;
        public static int initial_height = 240;
        public static int width = 320;
        public static int height = 240;
        public static int format = 0;
        public static int nInFPS = 8;
        
        public static int bitrate = 128;// encode bitrate

        public static String getVal()
        {
        	return "【VV】" + new StringBuffer()
					.append("initial_width=").append(initial_width).append(",")
					.append("initial_height=").append(initial_height).append(",")
					.append("width=").append(width).append(",")
					.append("height=").append(height).append(",")
					.append("format=").append(format).append(",")
					.append("nInFPS=").append(nInFPS)
					.toString();
        }
        
        /**
         * Restores 320x240, format 0 and 8 fps so that picks made for a previous camera do not
         * leak into the next selection; bitrate is not reset.
         */
        public static void reset()
        {
            width = initial_width;
            height = initial_height;
            format = 0;
            nInFPS = 8;
        }
    }
	
	/**
	 * Forwards every preview frame with the current settings, the rotation and a flag that is true
	 * only when CUR_CAMERA is FRONT_CAMERA; frames are dropped while the controller's pause flag
	 * is set or nInFPS is 0 or less.
	 */
	private Camera.PreviewCallback cameraCallback = new Camera.PreviewCallback()
    {
        @Override
        @TargetApi(Build.VERSION_CODES.FROYO)
		public void onPreviewFrame(byte[] data, Camera camera)
        {
        	if(VcSettings.nInFPS > 0 
					&& mVideoCtrl != null
					&& !mVideoCtrl.mPauseVideo)
			{
        		mVideoCtrl.sendData(AccountManager.myAccount, data, VcSettings.format, VcSettings.width, VcSettings.height, degree, VcSettings.nInFPS, (CUR_CAMERA == VcCamera.FRONT_CAMERA),VcSettings.bitrate);
			}
        }
    };

	/**
	 * 获取当前Camera方向对应的纠正偏转角度.
	 */
    private CameraInformation getCameraDisplayOrientation(int cameraId, android.hardware.Camera camera)
    {
    	// Fills the shared cameraInfo through reflected Camera.getCameraInfo and
    	// Display.getRotation, and returns that same shared object. A missing piece sets rotation,
    	// and sometimes orientation, to -1. An exception sets rotation to 0 and leaves orientation
    	// and facing from the last call.
    	try
    	{
    		Class<?> cameraClass = Class.forName("android.hardware.Camera");
        	Class<?> cameraIntorClass = Class.forName("android.hardware.Camera$CameraInfo");
        	
        	if(cameraIntorClass != null)
    		{
        		Object cameraInfoObj = cameraIntorClass.newInstance();
        		
        		if(cameraInfoObj != null)
        		{
        	        Field facingFieldObj = cameraInfoObj.getClass().getField("facing");
        	        Field orientationFieldObj = cameraInfoObj.getClass().getField("orientation");
        	        
        	        if(facingFieldObj != null
        					&& orientationFieldObj != null)
        			{
        	        	Method getCameraInfoMethod = cameraClass.getMethod("getCameraInfo", new Class[]{int.class, cameraIntorClass});
           	        	
           	        	if(getCameraInfoMethod != null)
           	        	{
           	        		getCameraInfoMethod.invoke(null, cameraId, cameraInfoObj);
               	            cameraInfo.facing = facingFieldObj.getInt(cameraInfoObj);
               	            cameraInfo.orientation = orientationFieldObj.getInt(cameraInfoObj);
               	            
               	            if(this.devDisplay != null)
               	            {
               	            	Method getRotationMethod = devDisplay.getClass().getMethod("getRotation");
                   	            
                   	            if(getRotationMethod != null)
                   	            {
                   	            	// Surface rotation constants map to degrees, e.g. ROTATION_90
                   	            	// gives 90; a value outside the four cases leaves rotation as
                   	            	// it was.
                   	            	int devRotation = Integer.parseInt(getRotationMethod.invoke(devDisplay, null).toString());
                   	            	
                               	    switch (devRotation)
                               	    {
                               	      case Surface.ROTATION_0:
                               	        cameraInfo.rotation = 0;
                               	        break;
                               	      case Surface.ROTATION_90:
                               	        cameraInfo.rotation = 90;
                               	        break;
                               	      case Surface.ROTATION_180:
                               	        cameraInfo.rotation = 180;
                               	        break;
                               	      case Surface.ROTATION_270:
                               	        cameraInfo.rotation = 270;
                               	    }
                   	            }
                   	            else
                   	            {
                   	            	cameraInfo.rotation = -1;
                   	            }
               	            }
               	            else
               	            {
               	            	cameraInfo.rotation = -1;
               	            }
             	            
           	        	}
           	        	else
           	        	{
               	            cameraInfo.rotation = -1;
               	            cameraInfo.orientation = -1;
           	        	}
        			}
        	        else
        	        {
        	            cameraInfo.rotation = -1;
        	            cameraInfo.orientation = -1;
        	        }
        		}
        		else
        		{
        	        cameraInfo.rotation = -1;
        	        cameraInfo.orientation = -1;
        		}
    		}
	        else
	        {
    	        cameraInfo.rotation = -1;
    	        cameraInfo.orientation = -1;
	        }
        	
    	}
    	catch (Exception e)
    	{
    		cameraInfo.rotation = 0;
    	}
    	
        return cameraInfo;
    }

    /**
     * 获得当前设备DEV_MANUFACTURER和DEV_MODEL等参数的前置Camera实例.
     */
	private boolean getFrontCamera()
    {
		// Releases any open camera first so the device can be reopened, then tries the indexed
		// front-camera lookup; only when that yields null does it try a route chosen by the
		// manufacturer string. Success sets CUR_CAMERA to FRONT_CAMERA. The fallback routes leave
		// cameraId as openFrontFacingCamera set it, which is 0 when no front camera was found.
		AppLogger.info(TAG, "【VV】try getFrontCamera begin");

        if (this.camera != null)
        {
            this.camera.release();
            this.camera = null;
        }

        /** try normal method */
        this.camera = this.openFrontFacingCamera();
        
        /** try spectial method base on difference device，如SAMSUNG等型号 */
        if (this.camera == null)
        {
            // Only two manufacturer strings have a fallback; any other device ends with a null
            // camera and false.
            if (this.DEV_MANUFACTURER.equalsIgnoreCase("samsung"))
            {
                this.camera = trySamsungFrontCamera();
            }
            else if (this.DEV_MANUFACTURER.equalsIgnoreCase("motorola"))
            {
                this.camera = tryMotoFrontCamera();
            }
        }

        if (this.camera == null)
        {
        	AppLogger.error(VcCamera.TAG,"【VV】openFrontCamera camera == null");
            return false;
        }

        this.CUR_CAMERA = VcCamera.FRONT_CAMERA;
        
        AppLogger.info(TAG, "【VV】getFrontCamera success");
        return true;
    }

	/**
	 * 获得当前设备DEV_MANUFACTURER和DEV_MODEL等参数的后置Camera实例.
	 */
	private boolean getBackCamera()
	{
		// Camera.open without an index opens the first back-facing camera. It does not release
		// this.camera first, so the caller must already have closed or dropped the previous
		// camera, as openCamera and switchCamera do. An exception returns false and leaves
		// CUR_CAMERA unchanged.
		AppLogger.info(TAG, "【VV】try getBackCamera begin");
       
        try
        {
            this.camera = Camera.open();
            
        }
        catch (Exception e)
        {
            if (this.camera != null)
            {
                this.camera.release();
            }
            AppLogger.debug(TAG, "【VV】getBackCamera exception");
            return false;
        }

        //NOTE:不管如何这里的CUR_CAMERA均初始化为VCCamera.BACK_CAMERA，因为前面已经试过VCCamera.FRONT_CAMERA了
        this.CUR_CAMERA = VcCamera.BACK_CAMERA;
        // With 0 here, the next rotation lookup describes camera index 0.
        this.cameraId = 0;
        
        AppLogger.info(TAG, "【VV】getBackCamera success");
        return true;
	}
	
	/**
     * 从支持的预览尺寸中取边长不大于min(width, height)的最大正方形尺寸，
     * 没有时按VcSettings的宽高比例取最接近的尺寸.
     */
    private Size getOptimalEqualPreviewSize(List<Size> supprotedPreviewSize, int width, int height)
    {
    	// Picks the largest square size whose side fits within the smaller requested dimension.
    	// Example with 320x240: maxhw is 240, so from 176x176, 240x240 and 480x480 it returns
    	// 240x240. Without a fitting square it falls back using VcSettings.width and height rather
    	// than the arguments; these are 320x240 right after reset.
    	int maxhw = Math.min(width, height);
		
		Size result = null;
		for(Size size : supprotedPreviewSize)
		{
			if(size.width == size.height)
			{
				if((size.width <= maxhw)
						&& (result == null 
							|| result.width < size.width))
				{
					result = size;
				}
			}
		}
		
		if(result == null)
			result = getOptimalPreviewSize(supprotedPreviewSize, VcSettings.width, VcSettings.height);
			
		return result;
    }
    
    /**
     * 获得与传入的宽高比例一致（允许0.05的误差）且高度最接近的预览尺寸，
     * 没有比例一致的尺寸时取高度最接近的.
     */
    private Size getOptimalPreviewSize(List<Size> supprotedPreviewSize, int w, int h)
    {
        // Keeps sizes within 0.05 of the target ratio and picks the one whose height is nearest.
        // Example: 320x240 gives 1.333; 352x288 (1.222) is skipped, 640x480 differs by 240 and
        // 320x240 by 0, so 320x240 wins. Because of the strict less-than, a tie keeps the size
        // listed first.
        final double ASPECT_TOLERANCE = 0.05;
        double targetRatio = (double) w / h;
        if (supprotedPreviewSize == null)
            return null;

        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        //寻找比例一致的，并且长宽数值最接近的.
        for (Size size : supprotedPreviewSize)
        {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            if (Math.abs(size.height - targetHeight) < minDiff)
            {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        //如果经过上面的处理，没有找到size，可能是没有与shape匹配的size，不那么较真，就找出和height最相近的
        if (optimalSize == null)
        {
            // The second pass ignores shape. With only 176x144 and 640x480 and a target height of
            // 240, the differences are 96 and 240, so 176x144 is chosen; an empty list returns
            // null.
            minDiff = Double.MAX_VALUE;
            for (Size size : supprotedPreviewSize)
            {
                if (Math.abs(size.height - targetHeight) < minDiff)
                {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }
    	
	/**
     * 获取camera支持的大于9的最小帧率，最终设置的帧率不超过6.
     */
    private void getSupportFrameRate(Camera.Parameters parameters)
    {
    	// Finds the smallest listed rate above 9 and then caps the result at 6. Any rate found is
    	// at least 10, so nInFPS ends at 6 whether the lookup succeeds, fails or finds nothing.
    	if(parameters == null)
			return;
    	
    	// 0 means no rate found yet, and the loop condition also treats it as not set.
    	int lowest = 0;
        try
        {
        	Method getFPS = parameters.getClass().getMethod("getSupportedPreviewFrameRates");
        	List<Integer> fpsList = null;
	       
	        if (getFPS != null)
	        	fpsList = (List<Integer>) getFPS.invoke(parameters);
	       
	        if(fpsList != null)
	        {
	        	for(int i : fpsList)
	        	{
	        		if(i > 9 
	        				&& (lowest > i || lowest == 0))
	        			lowest = i;
	        	}
	        }
        }
        catch (Exception e)
        {
        }

        if (lowest == 0 
        		|| lowest > 6)
            lowest = 6;
        
        VcSettings.nInFPS = lowest;

    }
    
    /**
     * 取得当前所使用Camera支持的预览数据格式.
     */
    private void getSupportPreviewFormat(Camera.Parameters parameters)
    {
    	// Takes the first format in a fixed preference order that the camera lists, then applies
    	// per-model overrides, and writes the choice to VcSettings.format. A null list or a
    	// reflection failure leaves 0, which becomes NV21.
    	if(parameters == null)
			return;
    	
        int supportFormat = 0;
        try
        {
            Method getSupportedPreviewFormats = parameters.getClass().getMethod("getSupportedPreviewFormats");
            List<Integer> formatList = null;
            if (getSupportedPreviewFormats != null)
                formatList = (List<Integer>)getSupportedPreviewFormats.invoke(parameters, null);
            
            if (formatList != null)
            {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < formatList.size(); i++)
                    sb.append("[").append(formatList.get(i)).append("]");
                AppLogger.info(TAG, "【VV】supported preview format: " + sb.toString());
                
                // The first contained entry wins, so NV21 is taken whenever it is listed, even if
                // other formats also appear.
                if (formatList.contains(ImageFormat.NV21))
                    supportFormat = ImageFormat.NV21;
                else if (formatList.contains(ImageFormat.NV16))
                    supportFormat = ImageFormat.NV16;
                else if (formatList.contains(ImageFormat.YUY2))
                    supportFormat = ImageFormat.YUY2;
                else if (formatList.contains(ImageFormat.YV12))
                    supportFormat = ImageFormat.YV12;
                else if (formatList.contains(ImageFormat.RGB_565))
                    supportFormat = ImageFormat.RGB_565;
                else if (formatList.contains(ImageFormat.NV21))
                    supportFormat = ImageFormat.NV21;
                else if (formatList.contains(ImageFormat.NV16))
                    supportFormat = ImageFormat.NV16;
                else if (formatList.contains(3))
                    supportFormat = 3;
                else if (formatList.contains(2))
                    supportFormat = 2;
                else if (formatList.contains(ImageFormat.RGB_565))
                    supportFormat = ImageFormat.RGB_565;
                else if (formatList.contains(100))
                    supportFormat = 100;
                else if (formatList.contains(101))
                    supportFormat = 101;
                else if (formatList.contains(102))
                    supportFormat = 102;
                else if (formatList.contains(103))
                    supportFormat = 103;
                else if (formatList.contains(104))
                    supportFormat = 104;
                else
                    supportFormat = 0;  /* 取得不到支持格式时使用默认的*/
            }
        }
        catch (Exception e)
        {
        }
        
        /** 针对个别机型重新指定预览格式 */
        if(this.DEV_MANUFACTURER.equalsIgnoreCase("meizu")
        		&& this.DEV_MODEL.equalsIgnoreCase("meizu_m9"))
        {
        	// For one exact manufacturer and model pair the format is replaced by a fixed value;
        	// this comes after the list search, so it wins over it.
        	supportFormat = 18;
        }
        else if(this.DEV_MANUFACTURER.equalsIgnoreCase("ZTE")
        		&& this.DEV_MODEL.equalsIgnoreCase("ZTE-T U880"))
        {
        	supportFormat = 100;
        }
        /** NOTE-2: 通过上面的手段在生效不了的情况下，这里还有一个最后保底的办法，那就是统一赋值成NV21格式（即ImageFomat.NV21） */
        if(supportFormat == 0)
        {
        	// The chained assignment sets both the local value and VcSettings.format to NV21 when
        	// nothing usable was chosen.
        	supportFormat = VcSettings.format = ImageFormat.NV21;
        	AppLogger.info(TAG, "supportFormat = 17(default)");
        }
        else
        {
        	VcSettings.format = supportFormat;
        	AppLogger.info(TAG, "supportFormat="+supportFormat);
        }
    }

    /**
     * 获得设备所支持的预览尺寸，并从中获得最佳匹配的size.
     * 注意：部分机型使用了硬编码(hardcode)的尺寸.
     */
    private void getSupportPreviewSizes(Camera.Parameters parameters)
    {
    	// Starts from the 320x240 left by reset, replaces it with the best listed size when one is
    	// found, then applies model-specific fixed sizes last so they override the search; an
    	// exception is logged and the earlier size is kept.
    	if(parameters == null)
			return;
    	
        try
        {
        	Method getSupportedPreviewSizes = parameters.getClass().getMethod("getSupportedPreviewSizes");
        	List<Size> mSupportedSize = null;
	       
        	if (getSupportedPreviewSizes != null)
        		mSupportedSize = (List<Size>)getSupportedPreviewSizes.invoke(parameters, null);
        		
        	AppLogger.verbose(TAG, "【VV】getSupportPreviewSizes|DEV_MANUFACTURER="+this.DEV_MANUFACTURER+",DEV_MODEL="+this.DEV_MODEL);
        	
        	if(mSupportedSize != null)
        	{
	        	for(Size size : mSupportedSize)
	        	{
	        		AppLogger.verbose(TAG, "【VV】getSupportPreviewSizes|w="+size.width+",h="+size.height);
	        	}
	        	
	        	// 优先取边长不超过240的最大正方形尺寸，没有时按比例取最接近的尺寸
	    		Size optimalSize = this.getOptimalEqualPreviewSize(mSupportedSize, 320, 240);
	    		
	    		// An empty size list yields null here, which keeps the reset size.
	    		if(optimalSize != null)
	    		{
		    		VcSettings.width = optimalSize.width;
		    		VcSettings.height = optimalSize.height;
	    		}
        	}
        	
        	AppLogger.verbose(TAG, "【VV】getSupportPreviewSizes【END1】w="+VcSettings.width+",h="+VcSettings.height);
        }
        catch (Exception e)
        {
        	AppLogger.errorWithThrowable(TAG, e);
        }
        
        
        /** 个别机型需要额外硬编码（hardcode）的尺寸 -- BEGIN*/
        if (this.DEV_MANUFACTURER.equalsIgnoreCase("samsung") 
        		&& this.DEV_MODEL.equalsIgnoreCase("GT-I9003"))//Samsung I9003 
        {
            // Fixed sizes are applied for the exact model string without checking the supported
            // list; setCameraPara later reads back the size the camera actually kept.
            VcSettings.width = 320;
        	VcSettings.height = 240;
        	AppLogger.info(TAG, "【VV】getSupportPreviewSizes = 320 x 240(default)");
        }
        
        if (this.DEV_MANUFACTURER.equalsIgnoreCase("huawei") 
        		&& this.DEV_MODEL.equalsIgnoreCase("BKL-AL00"))
        {
        	VcSettings.width = 1920;
        	VcSettings.height = 1080;
        	AppLogger.info(TAG, "【VV】getSupportPreviewSizes = 640 x 480(default)");
        }
        /** 个别机型需要额外硬编码（hardcode）的尺寸 -- END*/
        
        AppLogger.verbose(TAG, "【VV】getSupportPreviewSizes【END2】w="+VcSettings.width+",h="+VcSettings.height);
    }
	
	private Camera openFrontFacingCamera()
    {
		// Scans every camera index when more than one exists and opens each front-facing camera,
		// releasing the one opened before, so the last front camera wins. Example: with front
		// cameras at 1 and 2 it returns camera 2 and stores cameraId 2. With one camera, or no
		// front camera, it returns null and stores cameraId 0. Because cam is returned after the
		// catch blocks, an exception raised after a front camera opened still returns that camera.
		int cameraId = 0;
        Camera cam = null;
        try
        {
        	Class<?> cameraClass = Class.forName("android.hardware.Camera");
        	
        	// A single camera is treated as having no front camera, so the caller moves on to the
        	// fallback routes and then the back camera.
        	if(this.NUM_CAMERA > 1)
        	{
        		Class<?> cameraIntorClass = Class.forName("android.hardware.Camera$CameraInfo");
            	Object cameraInfoObj = null;
            	
            	if(cameraIntorClass != null)
            	{
            		cameraInfoObj = cameraIntorClass.newInstance();
            	}
            	
            	Field facingField = null;
            	if(cameraInfoObj != null)	facingField = cameraInfoObj.getClass().getField("facing");
            	
        		Method getCameraInfoMethod = cameraClass.getMethod("getCameraInfo", new Class[]{int.class, cameraIntorClass});
        		
            	if(getCameraInfoMethod != null && cameraIntorClass != null && facingField != null)
            	{
            		// 遍历全部摄像头，不在找到第一个前置摄像头后停止
            		for (int i = 0 ; i < this.NUM_CAMERA ; i++)
                    {
                    	getCameraInfoMethod.invoke(null, i, cameraInfoObj);
                    	
                        if(facingField.getInt(cameraInfoObj) == Camera.CameraInfo.CAMERA_FACING_FRONT)
                        {
                            try
                            {
                                Method method = cameraClass.getMethod("open", new Class[]{int.class});
                                if(method != null)
                                {
                                	Camera opened = (Camera) method.invoke(null, i);
                                	if(opened != null)
                                	{
                                		// Releasing the earlier handle keeps only one camera open
                                		// at a time.
                                		if(cam != null)
                                			cam.release();
                                		cam = opened;
                                		cameraId = i;
                                	}
                                }
                            }
                            catch (RuntimeException e)
                            {
                            	AppLogger.debugWithError(TAG, "【VV】openFrontFacingCamera", e);
                            }
                        }
                    }
            	}
        	}
        }
        catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | IllegalAccessException |  InvocationTargetException | InstantiationException | java.lang.SecurityException e)
        {
        	AppLogger.debugWithError(TAG, "【VV】openFrontFacingCamera", e);
        }
        catch (Exception e)
        {
        	AppLogger.debugWithError(TAG, "【VV】openFrontFacingCamera", e);
        }

        this.cameraId = cameraId;

        return cam;
    }
	
	/**
	 * 根据给定的当前Camera实例，获得该实例对像的纠正偏移的角度，并设置为预览的显示方向.
	 */
    private boolean setCameraDisplayOrientation(int cameraId, android.hardware.Camera camera)
    {
    	int degrees = 0;
    	
        // Refreshes the shared orientation data, then derives the rotation. Front example:
        // orientation 270 and rotation 0 give angle 270 and degrees 90. Back example: orientation
        // 90 and rotation 90 give 0. The result is stored in degree for outgoing frames and also
        // applied to the on-screen preview.
        CameraInformation info = getCameraDisplayOrientation(cameraId, camera);
        
        // facing keeps its previous value when the lookup fails; its initial 0 equals
        // CAMERA_FACING_BACK, so the back-facing formula applies before any successful lookup.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            int angle = (getOrientation() + getRotation()) % 360;
            degrees = (360 - angle) % 360;  // compensate the mirror
        }
        else
        { // back-facing
            degrees = (getOrientation() - getRotation() + 360) % 360;
        }
        AppLogger.info(TAG, "【VV】setCameraDisplayOrientation|cameraId="+cameraId+",result="+degrees+",CameraInformation="+info);
        this.degree = degrees;
        
        setDisplayOrientation(camera, degrees);
        
        return true;
    }
	
	/**
     * 摄像头参数初始化
     */
    private void setCameraPara()
    {
        // Locks the shared cameraInfo so that two instances cannot interleave its refresh;
        // this.camera must already be open, which startCamera checks.
        synchronized (cameraInfo)
        {
            setCameraDisplayOrientation(this.cameraId , this.camera);
        }

        // Resetting before the queries makes each one start from defaults rather than from the
        // previous camera's picks.
        VcSettings.reset();

        Camera.Parameters p = this.camera.getParameters();
        
        getSupportPreviewFormat(p);
        getSupportPreviewSizes(p);
        getSupportFrameRate(p);
        
        AppLogger.verbose(TAG, "【VV】setParameters VcSettings begin = "+VcSettings.getVal());
        
        p.setPreviewSize(VcSettings.width, VcSettings.height);
        p.setPreviewFormat(VcSettings.format);
        p.setPreviewFrameRate(VcSettings.nInFPS);
        
        // A rejected parameter set is only logged; the read-back below then reports whatever the
        // camera kept.
        try
        {
        	this.camera.setParameters(p);
        }
        catch (Exception e)
        {
        	AppLogger.debugWithError(TAG, "【VV】setParameters exception", e);
        }
        
        // Reading back makes VcSettings describe the frames the callback will actually receive,
        // even when the requested size or format was refused.
        Camera.Parameters actual = this.camera.getParameters();
        Size size = actual.getPreviewSize();
        int format = actual.getPreviewFormat();
        VcSettings.width = size.width;
        VcSettings.height = size.height;
        VcSettings.format = format;
        
        AppLogger.verbose(TAG, "【VV】setParameters VcSettings end = "+VcSettings.getVal());
    }
    
    /**
     * Calls Camera.setDisplayOrientation through reflection; on failure the preview keeps its
     * default orientation, but frames still carry degree.
     */
    private void setDisplayOrientation(Camera camera, int angle)
    {
        Method downPolymorphic;
        AppLogger.info(TAG, "【VV】setDisplayOrientation degree="+angle);
        try
        {
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[] { int.class });
            
            if (downPolymorphic != null)
                downPolymorphic.invoke(camera, new Object[] { angle });
            
        }
        catch (Exception e1)
        {
        	AppLogger.debugWithError(TAG, "【VV】setDisplayOrientation", e1);
        }
    }
    
    /**
     * Parses comma-separated integers; StringTokenizer skips empty tokens, so "1,,2" gives [1, 2].
     * A non-numeric token throws NumberFormatException to the caller, and null input returns null.
     */
    private static ArrayList<Integer> splitInt(String str)
    {
        if (str == null)
        	return null;
        
        StringTokenizer tokenizer = new StringTokenizer(str, ",");
        ArrayList<Integer> result = new ArrayList<Integer>();

        while (tokenizer.hasMoreElements())
        {
            result.add(Integer.parseInt(tokenizer.nextToken()));
        }

        return result;
    }
	
	/**
     * 尝试通过Motorola的自定义参数（camera-sensor）打开前置摄像头.
     */
    private Camera tryMotoFrontCamera()
    {
    	// Releases any held camera, opens the default camera and, when its reflected custom
    	// parameters list sensor value 1 in camera-sensor-values, selects that sensor. The opened
    	// camera is returned whether or not the switch was applied. this.camera is not updated
    	// here; getFrontCamera assigns the return value.
    	AppLogger.verbose(TAG, "【VV】trySamsungFrontCamera");
    	Camera cam = this.camera;
        try
        {
            if (cam != null)
            {
                cam.release();
            }

            if ((cam = Camera.open()) == null)
            {
            	return null;
            }

        	Camera.Parameters param = null;
        	
        	Method getCustomParameters = cam.getClass().getMethod("getCustomParameters");
        	
        	if(getCustomParameters != null)
        		param = (Camera.Parameters) getCustomParameters.invoke(cam);
        	
            // A null param throws NullPointerException here; the catch below releases the camera
            // and the method returns null.
            ArrayList<Integer> supportSensors = splitInt(param.get("camera-sensor-values"));
            
            Method setCustomParameters = cam.getClass().getMethod("setCustomParameters", param.getClass());
            
            if(setCustomParameters != null 
            		&& supportSensors != null 
            		&& supportSensors.indexOf(1) != -1)
            {
            	param.set("camera-sensor", "1");
            	setCustomParameters.invoke(cam, param);
            }

            return cam;

        }
        catch (Exception e)
        {
        	AppLogger.verboseWithError(TAG, "【VV】tryMotoFrontCamera", e);
        	if (cam != null)
                cam.release();
            cam = null;
        }
        
        return null;
    }
	
	/**
     * 尝试通过Samsung的camera-id参数打开前置摄像头.
     */
    private Camera trySamsungFrontCamera()
    {
    	// Opens the default camera and requests camera-id 2 through setParameters. On success the
    	// camera is stored in this.camera as well as returned; any exception releases it and
    	// returns null.
    	AppLogger.verbose(TAG, "【VV】trySamsungFrontCamera start");
        Camera cam = this.camera;
        AppLogger.verbose(TAG, "【VV】trySamsungFrontCamera old camera="+this.camera);
        try
        {
            if (cam != null)
            {
            	AppLogger.verbose(TAG, "【VV】trySamsungFrontCamera old camera release");
                cam.release();
            }

            if ((cam = Camera.open()) == null)
            {
            	AppLogger.verbose(TAG, "【VV】trySamsungFrontCamera Camera.open is null");
                return null;
            }

            Camera.Parameters params = cam.getParameters();
            
            params.set("camera-id", 2);
            cam.setParameters(params);
            
            this.camera = cam;
            AppLogger.verbose(TAG, "【VV】trySamsungFrontCamera succ");
            
            return cam;

        }
        catch (Exception e)
        {
        	AppLogger.verboseWithError(TAG, "【VV】trySamsungFrontCamera", e);
            // 释放已打开的摄像头，避免占用导致后续打开失败
            if (cam != null)
                cam.release();
            cam = null;
        }
        
        AppLogger.verbose(TAG, "【VV】trySamsungFrontCamera fail");
        return null;
    }
	
	/**
     * 打开摄像头，优先打开前置摄像头，失败时打开后置摄像头
     */
    public synchronized boolean openCamera()
    {
    	// Clears CUR_CAMERA so a failed open leaves no stale selection. The short-circuit tries
    	// the back camera only when every front route failed, and a null context fails before
    	// touching hardware. Call this before startCamera.
    	CUR_CAMERA = 0;
        if (context == null)
        {
            AppLogger.debug(TAG, "【VV】context is null");
            return false;
        }
        
        if (getFrontCamera() || getBackCamera())
        {
        	AppLogger.info(TAG, "【VV】openCamera succ");
            return true;
        }

        AppLogger.verbose(TAG,"【VV】openCamera failed");
        return false;
    }
	
    /**
     * 关闭摄像头
     */
    public synchronized boolean closeCamera()
    {
    	// Detaching the callback before stopPreview and release keeps frames from reaching the
    	// controller afterwards. With nothing open it only logs and returns true. CUR_CAMERA is
    	// left as it was, and switchCamera uses it to pick the other side.
    	AppLogger.info(TAG, "【VV】closeCamera begin.");
        if (this.camera == null)
        {
            AppLogger.verbose(TAG, "【VV】Camera not open.");
        }

        if (this.camera != null)
        {
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }

	AppLogger.info(TAG, "【VV】closeCamera end.");
        return true;
    }
    
    /**
     * 启动摄像头
     */
    public synchronized boolean startCamera(SurfaceHolder holder)
    {
    	// Parameters are chosen on every start, so a camera opened by switchCamera gets fresh
    	// settings here. While the controller's pause flag is set, settings are applied but no
    	// preview or callback starts, and the method still returns true.
    	AppLogger.info(TAG, "【VV】startCamera begin.");
        if (this.camera == null)
        {
            AppLogger.debug(TAG, "【VV】startCamera fail, camera is null");
            return false;
        }
        
        setCameraPara();
        try
        {
	        if(!this.mVideoCtrl.mPauseVideo)
	        {
	        	if(this.cameraCallback != null)
				{
					this.camera.setPreviewCallback(this.cameraCallback);
				}
				// The callback is installed before the display and startPreview, so the first
				// frames already reach the controller.
				this.camera.setPreviewDisplay(holder);
	            this.camera.startPreview();
	        }
        }
        catch (Exception e)
        {
        	AppLogger.debugWithError(TAG, "【VV】startCamera error!cameraCallback="+this.cameraCallback+",holder="+holder, e);
            return false;
        }

        AppLogger.info(TAG, "【VV】startCamera end."
        		+"CUR_CAMERA="+this.CUR_CAMERA
        		+",NUM_CAMERA="+this.NUM_CAMERA
        		+",cameraId="+this.cameraId);
        return true;
    }
    
    /**
     * 切换前/后摄像头
     */
    public synchronized boolean switchCamera()
    {
        // Needs at least two cameras and an open camera. It closes first, then opens the opposite
        // side according to CUR_CAMERA; on failure no camera is open and it returns false. It does
        // not start preview, so startCamera must be called afterwards.
        if (this.NUM_CAMERA < 2 || this.camera == null)
            return false;
        
        AppLogger.info(VcCamera.TAG, "【VV】switchCamera:CUR_CAMERA="+this.CUR_CAMERA);
	
        
        closeCamera();
        if (this.CUR_CAMERA == VcCamera.BACK_CAMERA)
        {
            if (this.getFrontCamera())
                return true;

        }
        else if (this.CUR_CAMERA == VcCamera.FRONT_CAMERA)
        {
            if (this.getBackCamera())
                return true;
        }
        return false;
    }

    
    public Camera getCamera()
    {
        return this.camera;
    }
    
    public int getNumberOfCamera()
    {
    	// Calls Camera.getNumberOfCameras through reflection; an exception yields 1, which makes
    	// openFrontFacingCamera skip its scan and switchCamera refuse to switch.
    	int cameraCount = -1;
    	
    	try
    	{
    		Class<?> cameraClass = Class.forName("android.hardware.Camera");
	    	Method numberOfCameras = cameraClass.getMethod("getNumberOfCameras");
	    	
	    	if(numberOfCameras != null)
	    	{
	    		cameraCount = Integer.parseInt(numberOfCameras.invoke(null, null).toString());
	    	}
    	}
    	catch (Exception ex)
    	{
        	// Camera.getNumberOfCameras() not supportted, should be old phone
    		ex.printStackTrace();
    		cameraCount = 1;
        }
    	
    	AppLogger.info(VcCamera.TAG, "【VV】getNumberOfCamera|carmera num="+cameraCount);
    	
        return cameraCount;
    }

    public int getOrientation()
    {
        // Unknown orientation (-1) becomes 270 for the front camera and 90 for the back; while
        // CUR_CAMERA is still 0, -1 is returned unchanged.
        int orientation = cameraInfo.orientation;
            
        if ((orientation == -1) && (CUR_CAMERA == FRONT_CAMERA))
              orientation = 270;

        if ((orientation == -1) && (CUR_CAMERA == BACK_CAMERA))
              orientation =  90;

        return orientation;
    }
    
    public int getRotation()
    {
        // Unknown rotation counts as 0 degrees in the orientation formulas.
        return (cameraInfo.rotation == -1) ? 0 : cameraInfo.rotation;
    }

    public void setRotation(int rotation)
    {
        // Java's remainder keeps the sign, so 450 becomes 90 but -90 stays -90; the value can be
        // overwritten by the rotation lookup that the next startCamera runs.
        cameraInfo.rotation = rotation % 360;
    }
    
}
