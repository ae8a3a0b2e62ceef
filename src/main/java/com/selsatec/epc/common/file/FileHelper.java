package com.selsatec.epc.common.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件操作工具类.
 */
public class FileHelper {

    /** 去掉扩展名的文件名，如 "a.b.png" 得 "a.b". */
    public static String getFileNameWithoutExt(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }

    /** 文件的扩展名（不含"."），没有扩展名时返回 null. */
    public static String getFileExName(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        return (dot < 0 || dot < path.lastIndexOf('/')) ? null : path.substring(dot + 1);
    }

    /** 以 UTF-8 读出整个文件，读取失败时返回 null. */
    public static String readStringFromFile(File file) {
        byte[] data = readFileWithBytes(file);
        return data == null ? null : new String(data, java.nio.charset.StandardCharsets.UTF_8);
    }

    public static byte[] readFileWithBytes(String path) {
        return readFileWithBytes(new File(path));
    }

    /** 读出整个文件，读取失败时返回 null. */
    public static byte[] readFileWithBytes(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** 数据的 MD5 码（32 位小写十六进制）. */
    public static String getFileMD5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /** 把 src 复制为 dest（必要时建立其目录），成功时返回 true. */
    public static boolean copyFile(File src, File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
