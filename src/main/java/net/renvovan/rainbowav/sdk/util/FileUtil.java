/*
 * Static helpers copy, read, size and recursively delete files by path. Instances build paths
 * under the SDK working directory taken from WowChatSdk at construction, where they create files
 * and directories and save an InputStream to a file. Failures are mostly logged or printed and
 * reported as false, 0 or null rather than thrown; only createSDFile throws.
 */
package net.renvovan.rainbowav.sdk.util;

import app.wowchat.WowChatSdk;
import app.util2.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil
{
    private static final String TAG = FileUtil.class.getSimpleName();

    /**
     * Working directory prefix read once in the constructor; instance paths are this string and a
     * name joined with no separator added.
     */
    private String SDPATH = null;

    /**
     * Chunk size in bytes, 4 KiB, for write2SDFromInput.
     */
    private int FILESIZE = 4 * 1024;

    public FileUtil()
    {
        /// SDK 的工作目录
        this.SDPATH = WowChatSdk.getInstance().workDirs.path;
    }

    /**
     *	拷贝文件
     *	@param SOURCE-原文件路径
     *	@param DEST-复制到新的地方的目的文件
     */
    public static void copyFile(String SOURCE,String DEST)
    {
        // A missing source makes this a silent no-op, and any exception is printed and swallowed,
        // so callers cannot tell success from failure.
        try
        {
            File SrcFile = new File(SOURCE);
            if(SrcFile.exists())
            {
                String  oldPath=SOURCE;
                String  newPath=DEST;
                int  bytesum=0;
                int  byteread=0;
                // Opening the destination creates or truncates it; try-with-resources closes both
                // streams even when a read or write fails.
                try (InputStream inStream=new FileInputStream(oldPath);//读入原文件
                     FileOutputStream  fs=new FileOutputStream(newPath))
                {

                byte[] buffer=new byte[1444];
                while ((byteread=inStream.read(buffer))!=-1)
                {
                    // The running total is printed after each chunk; e.g. a 3000-byte file prints
                    // 1444, 2888, 3000.
                    bytesum+=byteread;
                    //字节数文件大小
                    System.out.println(bytesum);
                    fs.write(buffer,0,byteread);
                }

                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Deletes the file, or the directory with all its files and subdirectories.
    // Returns true if all deletions were successful.
    // If a deletion fails, the method stops attempting to delete and returns false.
    public static boolean delete(String filePath)
    {
        File file = new File(filePath);
        // A missing path returns false without attempting anything.
        if (!file.exists())
        {
            AppLogger.debug(TAG,"删除文件失败:" + filePath + "不存在！");
            return false;
        }
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.isFile())
        {
            return deleteSingleFile(filePath);
        }
        else// 如果文件路径所对应的文件存在，并且是一个目录
        {
            return deleteDirectory(filePath);
        }
    }

    private static boolean deleteDirectory(String filePath)
    {

        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator))
        {
            filePath = filePath + File.separator;
        }
        File fileItem = new File(filePath);

        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!fileItem.exists() || !fileItem.isDirectory())
        {
            AppLogger.debug(TAG,"删除目录失败：" + filePath + "不存在！");
            return false;
        }

        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = fileItem.listFiles();
        // Depth-first: files are deleted and subdirectories recursed into before this directory
        // itself, since File.delete fails on a non-empty directory. The first failure stops the
        // loop and leaves whatever was already deleted gone. Entries that are neither a file nor a
        // directory are skipped.
        for (int i = 0; i < files.length; i++)
        {
            // 删除子文件
            if (files[i].isFile())
            {
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag)break;
            }
            else if (files[i].isDirectory())
            {
                // 删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)break;
            }
        }

        if (!flag)
        {
            AppLogger.debug(TAG,"删除目录失败！");
            return false;
        }

        // 删除当前目录
        if (fileItem.delete())
        {
            AppLogger.debug("--Method--","Copy_Delete.deleteDirectory: 删除目录" + filePath + "成功！");
            return true;
        }
        else
        {
            AppLogger.debug(TAG,"删除目录：" + filePath + "失败！");
            return false;
        }

    }

    private static boolean deleteSingleFile(String filePath)
    {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile())
        {
            if (file.delete())
            {
                AppLogger.debug(TAG,"Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
                return true;
            }
            else
            {
                AppLogger.debug(TAG,"删除单个文件：" + filePath + "失败！");
                return false;
            }
        }
        else
        {
            AppLogger.debug(TAG,"删除单个文件失败：" + filePath + "不存在！");
            return false;
        }

    }

    public static long getFileSize(File f)
    {
        long size = 0;
        try
        {
            // The size is taken from available() on a freshly opened stream; a missing file or an
            // I/O error gives 0.
            if (f.exists())
            {
                try (FileInputStream fis = new FileInputStream(f))
                {
                    size = fis.available();
                }
            }
            else
            {
                AppLogger.debug("file", "文件不存在!");
            }
        }
        catch (IOException e)
        {
            AppLogger.debug("file", "文件不存在!");
        }
        return size;
    }

    public static byte[] read(String filepath)
    {
        // Reads the whole file into memory in 1 KiB chunks. An empty file gives an empty array,
        // while a missing or unreadable file gives null.
        try (InputStream is = new FileInputStream(filepath))
        {
            byte[] data = new byte[1024];
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            int len;
            while ((len = is.read(data)) != -1)
            {
                bao.write(data, 0, len);
            }
            byte[] value = bao.toByteArray();
            bao.close();
            return value;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在SD卡上创建文件
     *
     * @throws IOException
     */
    public File createSDFile(String fileName) throws IOException
    {
        // The name is appended straight to SDPATH, so it must begin with a separator; e.g. SDPATH
        // "/w" and "a.txt" give "/wa.txt". The result of createNewFile is ignored, so an existing
        // file is returned as is.
        File file = new File(SDPATH + fileName);
        file.createNewFile();
        return file;
    }

    /**
     * 在SD卡上创建目录
     *
     * @param dirName
     */
    public File createSDDir(String dirName)
    {
        File dir = new File(SDPATH + dirName);
        // mkdir creates only the last level and its result is ignored, so the returned File may
        // not exist.
        dir.mkdir();
        return dir;
    }

    /**
     * 判断SD卡上的文件是否存在
     */
    public boolean isFileExist(String fileName)
    {
        // Uses the same joining as createSDFile.
        File file = new File(SDPATH + fileName);
        return file.exists();
    }

    /**
     * 将一个InputStream里面的数据写入到SD卡中
     */
    public File write2SDFromInput(String path, String fileName, InputStream input)
    {
        File file = null;
        OutputStream output = null;
        try
        {
            // The directory is made under SDPATH first, and the file inside it. The loop copies in
            // FILESIZE chunks and ends when read returns 0 or -1. The output stream is closed in
            // finally; the input stream is left open for the caller.
            createSDDir(path);
            file = createSDFile(path + File.separator + fileName);
            output = new FileOutputStream(file);
            byte[] buffer = new byte[FILESIZE];
            int temp;
            while ((temp = input.read(buffer)) > 0)
            {
                output.write(buffer, 0, temp);
            }
            output.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A copy that failed partway leaves no truncated file, and the caller gets null.
            if (file != null)
                file.delete();
            file = null;
        }
        finally
        {
            try
            {
                if (output != null)
                    output.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        // The file is null when creating or copying it failed.
        return file;
    }

    public String getSDPATH()
    {
        return SDPATH;
    }
}
