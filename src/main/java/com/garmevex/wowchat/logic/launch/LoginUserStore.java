/*
 * Stores the current login user as one Java-serialized object in a fixed file under the app's
 * internal files directory, and derives login state from it. saveLoginUser always deletes the old
 * file first, so passing null clears the stored user. readLoginUser returns null when the file is
 * absent or cannot be read back. isLoggedIn also requires a non-empty token.
 */
package com.garmevex.wowchat.logic.launch;

import android.text.TextUtils;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;

import app.wowchat.WowChatSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 
 * 读写当前登录用户信息，保存在内部存储空间的文件中。
 *
 */
public class LoginUserStore 
{
	/**
	 * 从内部存储空间读取当前登录用户信息 。
	 * 
	 * @return 当前登录用户对象。
	 */
	public static RosterElementEntity readLoginUser()
	{  
        File dirFile = WowChatSdk.getAppContext().getFilesDir();  
        File ChatFile = new File(dirFile, "WowloginUser.txt");  
        // A missing file means nothing was saved, or saveLoginUser(null) cleared it, so callers
        // get null.
        if(ChatFile.exists() == false) {  
            return null;  
        }  
          
        RosterElementEntity loginUser = null;
        ObjectInputStream ois = null;  
        FileInputStream fis = null;
        try {  
            fis = new FileInputStream(ChatFile.getAbsoluteFile());
            ois = new ObjectInputStream(fis);  
            // I/O and ClassNotFoundException failures are only logged and loginUser stays null, so
            // a corrupt or incompatible file reads as no user.
            loginUser = (RosterElementEntity) ois.readObject();  
        } catch (IOException e) {  
            e.printStackTrace();  
        } catch (ClassNotFoundException e) {  
            e.printStackTrace();  
        } finally {  
            try {  
                // Closing the ObjectInputStream also closes the wrapped FileInputStream, so fis is
                // closed directly only when the ObjectInputStream constructor itself threw.
                if(ois != null) {  
                    ois.close();  
                } else if(fis != null) {
                    fis.close();
                }  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
        return loginUser;  
    } ;
	
	/**
	 * 把当前登录用户信息保存到内部存储空间 。
	 * 
	 * @param loginUser 当前用户对象
	 */
	public static void saveLoginUser(RosterElementEntity loginUser)
	{  
        File dirFile = WowChatSdk.getAppContext().getFilesDir();  
        File loginUserFile = new File(dirFile, "WowloginUser.txt");  
        /*
         * 如果已存在，先删掉再创建新的。
         */  
        if(loginUserFile.exists() == true) {  
        	// Deletion comes before the null check, so a null user leaves no file behind and later
        	// reads return null.
        	loginUserFile.delete();   
        } 
        
        if(loginUser == null)
        {
        	return;
        }
        
        try {  
        	// A createNewFile failure is only logged and writing still goes ahead, because
        	// FileOutputStream creates a missing file itself.
        	loginUserFile.createNewFile();
        	loginUserFile.setWritable(true);  
        	loginUserFile.setReadable(true);  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
          
        ObjectOutputStream oos = null;  
        try {  
            oos = new ObjectOutputStream(new FileOutputStream(loginUserFile.getAbsoluteFile()));  
            oos.writeObject(loginUser);  
        } catch (IOException e) {  
            e.printStackTrace();  
        } finally {  
            try {  
                if(oos != null) {  
                    // Closing the object stream flushes its buffered bytes and closes the file
                    // stream beneath it.
                    oos.close();  
                }  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
    }  
	
	/**
	 * 判断是否已登录SDK成功 
	 * @return true表示已登录
	 */
	public static boolean isLoggedIn()
	{
		// readLoginUser runs twice here, so the file is deserialized twice, and a user whose token
		// is null or empty counts as logged out.
		if((LoginUserStore.readLoginUser() ==  null 
				|| TextUtils.isEmpty(LoginUserStore.readLoginUser().getToken())))
		{
			return false;
		}
		return true;
	}
}
