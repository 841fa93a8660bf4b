/*
 * Extracts a zip archive into a directory, one entry at a time. unzip first tries to delete the
 * target path, then streams each entry. It creates folders for directory entries and writes file
 * entries through a 1 KB buffer. isInsideDir compares canonical paths, so entries whose names lead
 * outside the target, such as "../x", are skipped rather than written.
 */
package com.norlatro.layout.util;

import com.pudding.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {


    /**
     * 解压一个zip文件到指定的文件夹中
     * @param zipFileString  要解压的zip文件名
     * @param outPathString  解压后的存放路径
     * @throws IOException
     */
    public static void unzip(String zipFileString, String outPathString) throws IOException {
        //先删除目标路径
        File targetFile = new File(outPathString);
        if (targetFile.exists()){
            // File.delete removes only a file or an empty directory, and its result is ignored, so
            // a non-empty directory stays and entries are written into it.
            targetFile.delete();
        }
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        try {
            ZipEntry zipEntry;
            String szName = "";

            while ((zipEntry = inZip.getNextEntry()) != null) {//全部文件
                szName = zipEntry.getName();

                if (zipEntry.isDirectory()) {
                    // Directory entry names end in "/", which is cut off: "img/" becomes "img".
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(outPathString + File.separator + szName);
                    if (!isInsideDir(folder, outPathString)) {
                        continue;
                    }
                    folder.mkdirs();
                } else {
                    Logger.e("ZIP"+outPathString + File.separator + szName);
                    //判断文件是否存在，如果不存在再创建
                    File file = new File(outPathString + File.separator + szName);
                    if (!isInsideDir(file, outPathString)) {
                        continue;
                    }
                    if(!file.exists()) {
                        Logger.e("ZIP  Create the file:"+outPathString + File.separator + szName);
                        // Parent folders are created so a file entry still lands when the archive
                        // lists no separate directory entry for it.
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    // Opening the stream truncates any existing file, so extracting again
                    // overwrites earlier contents.
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        byte[] byteBuffer = new byte[1024];
                        int nums = 0;
                        // read returns -1 at the end of the current entry, not of the archive, so
                        // this loop copies exactly one entry.
                        while ((nums = inZip.read(byteBuffer)) != -1) {
                            out.write(byteBuffer, 0, nums);
                            out.flush();
                        }
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            inZip.close();
        }
    }

    // 防止条目名中的"../"把文件写到解压目录之外
    private static boolean isInsideDir(File file, String dirPath) throws IOException {
        String dir = new File(dirPath).getCanonicalPath();
        String path = file.getCanonicalPath();
        // The added separator stops a sibling such as "/out2" from passing as inside "/out"; the
        // directory itself also counts as inside.
        return path.equals(dir) || path.startsWith(dir + File.separator);
    }
}
