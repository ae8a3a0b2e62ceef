/*
 * Represents one scene stored on external storage as a directory of backgrounds, faces, sounds and
 * a replies text file, placed under either the user's own scene root or a friend's. The
 * constructor only records the scene name and owner, and nothing is read until loadDatas runs.
 * loadDatas empties the in-memory maps and list, refills them from the directory, then marks the
 * instance loaded. The lookup getters read those cached collections, while the static getFaceAudio
 * reads the disk directly. Every path is built by string concatenation from the root, the owner
 * flag and the scene name.
 */
package com.garmevex.wowchat.logic.chat_friend.meta;

import android.graphics.drawable.Drawable;

import com.selsatec.android.DrawableHelper;
import com.selsatec.epc.common.file.FileHelper;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.epc.common.util.MapNoHash;

import app.util2.AppLogger;
import app.util2.CommonUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 场景元数据：管理某个场景目录下的背景、表情、音效和回复。
 * <p>
 * 场景目录结构：
 * <p>
 * 场景名称
 * <p>
 * ------ replies.txt（回复，多个回复用@@@隔开）
 * <p>
 * ------ backgrounds（背景，可多个）
 * <p>
 * ------ faces（表情，可多个）
 * <p>
 * --------- 表情名称（表情目录，其下可放图片和一个名为audio的声音文件）
 * <p>
 * ------ sounds（声音，可多个）
 */
public class SenceMeta {
    private static final String TAG = SenceMeta.class.getSimpleName();

    /**
     * 临时文件夹，用于保存一些临时文件
     */
    public static final String TEMP_PATH = "/sdcard/missu/temp/";
    /**
     * 用户存放场景的根目录
     */
    public static final String ROOT_PATH = "/sdcard/missu/";
    /**
     * 我的场景路径
     */
    public static final String $MY_SENCE_PATH = "sences/my_sences/";
    /**
     * 好友的场景路径
     */
    public static final String $FRIEND_SENCE_PATH = "sences/friend_sences/";
    /**
     * 此文件存放本场景所有的回复，多个回复用@@@隔开
     */
    public static final String SENCE_REPLIES_FILE = "replies.txt";
    /**
     * 背景目录
     */
    public static final String SENCE_BACKGROUNDS_DIR = "backgrounds/";
    /**
     * 表情目录
     */
    public static final String SENCE_FACES_DIR = "faces/";
    /**
     * 表情目录下声音文件的名称（不含扩展名），如：faces/表情1/audio.mp3
     */
    public static final String SENCE_FACE_AUDIO_NAME = "audio";
    /**
     * 音效目录
     */
    public static final String SENCE_SOUNDS_DIR = "sounds/";
    /**
     * 场景名称
     */
    private String senceName = null;
    /**
     * 当前场景是否是我自己的场景(如果是true,否则就是好友场景目录下的场景)
     */
    private boolean myselfScence = true;

    /**
     * 设置场景名称
     *
     * @param senceName   场景名称
     * @param myselfScene true=我自己的场景，false=好友的场景
     */
    public SenceMeta(String senceName, boolean myselfScene) {
        this.senceName = senceName;
        this.myselfScence = myselfScene;
    }

    /**
     * 获取某场景下的某表情中的声音文件
     *
     * @param senceName   场景名称
     * @param myselfScene 是否是我自己的场景
     * @param faceName    场景名称下的表情名称
     * @return 声音文件，没找到就返回null
     */
    public static File getFaceAudio(String senceName, boolean myselfScene, String faceName) {
        // Face audio is looked up on disk here rather than from facesMap, because loadDatas leaves
        // audio files out of that map. This also means it works without any loaded instance. E.g.
        // scene "beach", own scene, face "smile" gives
        // /sdcard/missu/sences/my_sences/beach/faces/smile/.
        String facePath = getSenceAbsolutePath(myselfScene) + senceName + "/" + SenceMeta.SENCE_FACES_DIR + faceName + "/";
        File faceDir = new File(facePath);
        if (faceDir.exists()) {
            File[] files = faceDir.listFiles();
            for (File file : files) {
                // Any file whose base name is "audio" matches whatever its extension, so audio.mp3
                // and audio.wav both qualify, and whichever is listed first is returned.
                if (FileHelper.getFileNameWithoutExt(file.getName()).equals(SenceMeta.SENCE_FACE_AUDIO_NAME)) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * 获取场景根目录
     *
     * @param myselfScene true=我自己的场景，false=好友的场景
     * @return 如：/sdcard/missu/sences/my_sences/
     */
    public static String getSenceAbsolutePath(boolean myselfScene) {
        // Nothing adds a separator here, so this relies on ROOT_PATH and both sub-paths already
        // ending in "/".
        return ROOT_PATH + (myselfScene ? $MY_SENCE_PATH : $FRIEND_SENCE_PATH);
    }

    public static String getTempAbsolutePath() {
        return SenceMeta.TEMP_PATH;
    }

    /**
     * 背景Map {背景文件名（不含扩展名）, File}
     */
    private MapNoHash<String, File> backgroundsMap = new MapNoHash<String, File>();

    /**
     * 表情Map {表情目录名称, 该目录下除声音文件外的所有文件}
     */
    private MapNoHash<String, ArrayList<File>> facesMap = new MapNoHash<String, ArrayList<File>>();
    /**
     * 音效Map {音效文件名（不含扩展名）, File}
     */
    private MapNoHash<String, File> soundsMap = new MapNoHash<String, File>();
    /**
     * 回复列表
     */
    private ArrayList<String> repliesArray = new ArrayList<String>();
    /**
     * 是否已经加载了数据
     */
    private boolean hasLoaded = false;

    /**
     * 场景名称
     */
    public String getSenceName() {
        return senceName;
    }

    /**
     * 是否是自己的场景
     *
     * @return true=我自己的场景，false=好友的场景
     */
    public boolean isMyselfScence() {
        return myselfScence;
    }

    /**
     * 加载资源
     */
    public SenceMeta loadDatas() {
        // 先清空以前的
        clearAll();
        // 加载背景
        File file = new File(getBackgroundsAbsolutePath());
        // Each section is skipped when its directory or file is missing, which leaves that
        // collection empty. Because clearAll ran first, calling loadDatas again replaces the
        // earlier data instead of appending to it.
        if (file.exists()) {
            File[] files = file.listFiles();
            // listFiles returns entries in no guaranteed order, so sorting by file name gives a
            // fixed insertion order.
            Arrays.sort(files, new CommonUtils2.FileNameComparator());
            for (File file2 : files) {
                // Keys drop the extension, so getBackground expects names like "sunset" for
                // sunset.jpg, and two files differing only in extension produce the same key.
                backgroundsMap.put(FileHelper.getFileNameWithoutExt(file2.getName()), file2);
            }
        }
        // 加载表情
        file = new File(getFacesAbsolutePath());
        if (file.exists()) {
            File[] files = file.listFiles();
            Arrays.sort(files, new CommonUtils2.FileNameComparator());
            for (File file2 : files) {
                // file2: 表情目录
                ArrayList<File> list = new ArrayList<File>();
                // listFiles returns null for a plain file, so loose files directly inside faces/
                // are skipped and only subdirectories become faces.
                File[] faceImgs = file2.listFiles();
                if (faceImgs == null) {
                    continue;
                }
                for (File file3 : faceImgs) {
                    // 声音文件不算表情图片
                    if (FileHelper.getFileNameWithoutExt(file3.getName()).equals(SENCE_FACE_AUDIO_NAME)) {
                        continue;
                    }
                    list.add(file3);
                }
                // Keyed by the directory's full name. A face directory holding only an audio file
                // still gets an entry, with an empty list.
                facesMap.put(file2.getName(), list);
            }
        }
        // 加载音效
        file = new File(getSoundsAbsolutePath());
        if (file.exists()) {
            File[] files = file.listFiles();
            Arrays.sort(files, new CommonUtils2.FileNameComparator());
            for (File file2 : files) {
                soundsMap.put(FileHelper.getFileNameWithoutExt(file2.getName()), file2);
            }
        }
        // 加载回复，多个回复用@@@隔开
        file = new File(getRepliesAbsolutePath());
        if (file.exists()) {
            try {
                // 目前整个文件读取到内存中
                String stringFromFile = FileHelper.readStringFromFile(file);
                if (stringFromFile != null) {
                    String[] replyLines = CommonUtils.splitStringByChar(stringFromFile, "@@@");
                    if (replyLines != null) {
                        for (String replyLine : replyLines) {
                            repliesArray.add(replyLine);
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger.error(TAG, "解析回复时出错了，" + e.getMessage());
            }
        }
        // Set even when directories were absent or reply parsing failed, so it records that a load
        // ran, not that any content was found.
        hasLoaded = true;
        return this;
    }

    /**
     * Empties all four collections in place and resets hasLoaded. The getters hand out these same
     * collection objects, so callers holding one see it emptied too.
     */
    public void clearAll() {
        backgroundsMap.clear();
        facesMap.clear();
        soundsMap.clear();
        repliesArray.clear();
        hasLoaded = false;
    }

    /**
     * 根据背景文件名（不含扩展名）获取背景文件
     *
     * @param fullAbsName 背景文件名（不含扩展名）
     * @return 背景文件，没找到就返回null
     */
    public File getBackground(String fullAbsName) {
        return this.backgroundsMap.get(fullAbsName);
    }

    /**
     * 背景绝对路径文件夹名称
     *
     * @return 如：/sdcard/missu/sences/my_sences/场景名称/backgrounds/
     */
    public String getBackgroundsAbsolutePath() {
        return getThisSenceAbsolutePath() + SENCE_BACKGROUNDS_DIR;
    }

    /**
     * 当前场景下的所有背景--数据集合
     */
    public MapNoHash<String, File> getBackgroundsMap() {
        return backgroundsMap;
    }

    /**
     * 获取表情中的所有图片
     *
     * @param category 表情目录名称
     * @return 该表情下的图片列表，没找到就返回null
     */
    public ArrayList<File> getFace(String category) {
        return this.facesMap.get(category);
    }

    /**
     * 声音文件跟着表情文件的目录，所以在这取
     *
     * @param faceName 表情名称
     * @return 声音文件，否则为null
     */
    public File getFaceAudio(String faceName) {
        // Delegates to the static lookup with this instance's name and owner, so the result
        // reflects the disk at call time and does not need loadDatas.
        return getFaceAudio(senceName, myselfScence, faceName);
    }

    /**
     * 表情绝对路径文件夹名称
     *
     * @return 如：/sdcard/missu/sences/my_sences/场景名称/faces/
     */
    public String getFacesAbsolutePath() {
        return getThisSenceAbsolutePath() + SENCE_FACES_DIR;
    }

    /**
     * 当前场景下的所有表情--数据集合
     */
    public MapNoHash<String, ArrayList<File>> getFacesMap() {
        return facesMap;
    }

    /**
     * 回复文件的绝对路径
     *
     * @return 如：/sdcard/missu/sences/my_sences/场景名称/replies.txt
     */
    public String getRepliesAbsolutePath() {
        return getThisSenceAbsolutePath() + SENCE_REPLIES_FILE;
    }

    /**
     * 当前场景下的所有回复
     */
    public ArrayList<String> getRepliesArray() {
        return repliesArray;
    }

    /**
     * 获取回复
     *
     * @param resId 回复的序号
     * @return 对应的回复，没有回复时返回null
     */
    public String getReply(int resId) {
        // An empty list yields null. Otherwise resId goes straight to get, so it must lie in
        // 0..size-1; with three replies the valid indices are 0, 1 and 2.
        if (repliesArray.size() > 0) {
            return repliesArray.get(resId);
        }
        return null;
    }

    /**
     * 获取场景背景的第一张图片
     */
    public Drawable getScenseFirstPicOfBackground() {
        File scenseFirstPicOfBackgroundFile = getScenseFirstPicOfBackgroundFile();
        if (scenseFirstPicOfBackgroundFile != null) {
            // Null is returned when no background is cached, which includes any call made before
            // loadDatas.
            return DrawableHelper.loadDrawable(scenseFirstPicOfBackgroundFile.getAbsolutePath());
        } else {
            return null;
        }
    }

    /**
     * 获取场景背景的第一张的file
     */
    public File getScenseFirstPicOfBackgroundFile() {
        MapNoHash<String, File> backgroundsMap = getBackgroundsMap();
        // Returns the first non-null file in the map's key iteration order. With no backgrounds
        // loaded the loop never runs and the method returns null.
        for (String thiskey : backgroundsMap.keys()) {
            File file = backgroundsMap.get(thiskey);
            if (file != null){
                return file;
            }
        }
        return null;
    }


    /**
     * 获取表情的第一张图
     */
    public Drawable getScenseFirstPicOfFace(String face) {
        MapNoHash<String, ArrayList<File>> facesMap = getFacesMap();
        // Scans the keys with equals and then loads the first file in that face's list. A missing
        // face, an empty list or a load exception all return null.
        for (String thiskey : facesMap.keys()) {
            if (thiskey.equals(face)) {
                ArrayList<File> files = facesMap.get(thiskey);
                if (files.size() > 0) {
                    File file = files.get(0);
                    try {
                        return DrawableHelper.loadDrawable(file.getAbsolutePath());
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据key获取音效文件
     *
     * @param soundFileName 音效文件名（不含扩展名）
     * @return 音效文件，没找到就返回null
     */
    public File getSound(String soundFileName) {
        return this.soundsMap.get(soundFileName);
    }

    /**
     * 音效绝对路径
     *
     * @return 如：/sdcard/missu/sences/my_sences/场景名称/sounds/
     */
    public String getSoundsAbsolutePath() {
        return getThisSenceAbsolutePath() + SENCE_SOUNDS_DIR;
    }

    /**
     * 当前场景下的所有音效--数据集合
     */
    public MapNoHash<String, File> getSoundsMap() {
        return soundsMap;
    }

    /**
     * 自身场景目录，注意以“/”号结尾
     *
     * @return 如：/sdcard/missu/sences/my_sences/场景名称/
     */
    public String getThisSenceAbsolutePath() {
        // Example: scene "beach" owned by a friend gives
        // /sdcard/missu/sences/friend_sences/beach/. Every per-scene path appends a subdirectory
        // or file name to this one.
        return getSenceAbsolutePath(myselfScence) + senceName + "/";
    }

    public boolean isHasLoaded() {
        return hasLoaded;
    }


}
