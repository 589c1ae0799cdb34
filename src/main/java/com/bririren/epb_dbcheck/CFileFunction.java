/*
 * Static helpers over java.io.File that count directory entries, copy a single file or a whole
 * tree while carrying the source's modification time across, compare modification times, and
 * delete files or directory trees. A tree copy runs fCopyPathFile, then fCopyFile for each file,
 * then fSetModifyTime, and each copied file ends up readable, writable and executable for all
 * users. Most methods report failure through their return value and a CLog entry rather than by
 * throwing. The class has no fields, so calls share no state.
 */
package com.bririren.epb_dbcheck;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CFileFunction {

    /**
     * Counts the entries directly under a directory.
     *
     * @param sPath directory to scan
     * @param iType 0 directories, 1 files, 2 both of them
     */
    public static int fFileCount(String sPath,int iType) throws Exception {

        // Only entries directly under sPath are counted. A sPath that is a regular file skips the
        // scan and yields 0 for every iType. Any entry that is not a regular file lands in the
        // directory count.
        int iFileCount = 0;
        int iDirectoryCount = 0;
        File f = new File(sPath);

        if (!f.isFile()) {
            File[] ff = f.listFiles();
            int iCount=ff.length;
            for (int i = 0; i < iCount; i++) {
                if (ff[i].isFile()) {
                    iFileCount++;
                } else {
                    iDirectoryCount++;
                }
            }
        }

        // iType selects which count is returned; any value other than 0, 1 or 2 returns 0.
        if (iType == 0) {
            return iDirectoryCount;
        }
        else if (iType == 1) {
            return iFileCount;
        }
        else if (iType == 2) {
            return iFileCount + iDirectoryCount;
        }
        return 0;
    }

    /**
     * Counts the entries under a directory, including all subdirectories.
     *
     * @param sPath directory to scan
     * @param iType 0 directories, 1 files, 2 both of them
     */
    public static int fFileAllCount(String sPath,int iType) throws Exception {

        int iFileCount = 0;
        int iDirectoryCount = 0;
        File f = new File(sPath);

        if (!f.isFile()) {
            File[] ff = f.listFiles();
            int iCount=ff.length;
            for (int i = 0; i < iCount; i++) {
                if (ff[i].isFile()) {
                    iFileCount++;
                } else {
                    iDirectoryCount++;
                    // Each subdirectory is counted itself and then walked twice: once with iType 0
                    // for its nested directories and once with iType 1 for its nested files. Deep
                    // trees are therefore listed repeatedly.
                    iDirectoryCount+=fFileAllCount(ff[i].getAbsolutePath(),0);
                    iFileCount+=fFileAllCount(ff[i].getAbsolutePath(),1);
                }
            }
        }

        if (iType == 0) {
            return iDirectoryCount;
        }
        else if (iType == 1) {
            return iFileCount;
        }
        else if (iType == 2) {
            // Example: a directory holding file a and subdirectory s, where s holds files b and c,
            // gives 3 files and 1 directory, so iType 2 returns 4.
            return iFileCount + iDirectoryCount;
        }
        return 0;
    }

    /**
     * Copies sFileFrom's modification time onto sFileTo, trying setLastModified up to three times
     * with a one-second pause between tries. A third failure is only logged: the method still
     * opens the permissions and returns true. False therefore means an exception, such as an
     * interrupted sleep.
     */
    public static boolean fSetModifyTime(String sFileFrom, String sFileTo) {
        try {
            File fileFrom = new File(sFileFrom);
            File fileTo = new File(sFileTo);
            long lModifyTime = fileFrom.lastModified();
            boolean bReturn = fileTo.setLastModified(lModifyTime);
            if (!bReturn) {
                Thread.sleep(1000);
                bReturn = fileTo.setLastModified(lModifyTime);
                if (!bReturn) {
                    Thread.sleep(1000);
                    bReturn = fileTo.setLastModified(lModifyTime);
                    if (!bReturn) {
                        CLog.fLog("fSetModifyTime() setLastModified() error " + sFileTo + " lModifyTime= " + lModifyTime);
                    }
                }
            }
            // ownerOnly=false grants execute, write and read to all users; the results of these
            // three calls are not checked.
            fileTo.setExecutable(true,false);
            fileTo.setWritable(true, false);
            fileTo.setReadable(true, false);

        }
        catch (Exception ex) {
            CLog.fLog("fSetModifyTime() " + ex.toString());

            return false;
        }
        return true;
    }

    /**
     * Same retry and permission sequence as the two-path overload, but it takes an explicit time
     * in milliseconds since the epoch, as File.setLastModified expects.
     */
    public static boolean fSetModifyTime(String sFileTo, long lModifyTime) {
        try {
            File fileTo = new File(sFileTo);
            boolean bReturn = fileTo.setLastModified(lModifyTime);
            if (!bReturn) {
                Thread.sleep(1000);
                bReturn = fileTo.setLastModified(lModifyTime);
                if (!bReturn) {
                    Thread.sleep(1000);
                    bReturn = fileTo.setLastModified(lModifyTime);
                    if (!bReturn) {
                        CLog.fLog("fSetModifyTime() setLastModified() error lModifyTime= " + lModifyTime);
                    }
                }
            }
            fileTo.setExecutable(true,false);
            fileTo.setWritable(true, false);
            fileTo.setReadable(true, false);

        }
        catch (Exception ex) {
            CLog.fLog("fSetModifyTime() " + ex.toString());
            return false;
        }
        return true;
    }

    /**
     * Takes the target as a File; otherwise the steps match the overload above.
     */
    public static boolean fSetModifyTime(File fileTo, long  lModifyTime) {
        try {
            boolean bReturn = fileTo.setLastModified(lModifyTime);
            if (!bReturn) {
                Thread.sleep(1000);
                bReturn = fileTo.setLastModified(lModifyTime);
                if (!bReturn) {
                    Thread.sleep(1000);
                    bReturn = fileTo.setLastModified(lModifyTime);
                    if (!bReturn) {
                        CLog.fLog("fSetModifyTime() setLastModified() error lModifyTime= " + lModifyTime);
                    }
                }
            }
            fileTo.setExecutable(true,false);
            fileTo.setWritable(true, false);
            fileTo.setReadable(true, false);

        }
        catch (Exception ex) {
            CLog.fLog("fSetModifyTime() " + ex.toString());
            return false;
        }

        return true;
    }

    /**
     * Returns 0 for a path that does not exist, so a caller cannot tell a missing file from one
     * stamped at the epoch. Other exceptions are logged and rethrown.
     */
    public static long fGetModifyTime(String sFile) throws Exception {
        try {
            File file = new File(sFile);
            if (!file.exists()) {
                return 0;
            }
            long lModifyTime = file.lastModified();
            return lModifyTime;
        }
        catch (Exception ex) {
            CLog.fLog("fSetModifyTime() " + ex.toString());
            throw ex;
        }

    }

    /**
     * Decides whether sFileFrom should be copied over sFileTo. It returns true when the target is
     * missing or the source is strictly newer, and false when the source is missing or not newer.
     * Example: source 5000 ms and target 5000 ms give false; source 5001 ms gives true.
     */
    public static boolean fCompareModifyTime(String sFileFrom, String sFileTo) throws Exception {
        try {
            File fileFrom = new File(sFileFrom);
            File fileTo = new File(sFileTo);
            if (!fileFrom.exists()) {
                System.out.println("fCompareModifyTime() " + sFileFrom + " don't exist");
                return false;
            }
            if (!fileTo.exists()) {
                System.out.println("fCompareModifyTime() " + sFileTo + " don't exist");
                return true;
            }

            {
                long lModifyTimeFrom = fileFrom.lastModified();
                long lModifyTimeTo = fileTo.lastModified();
                if (lModifyTimeFrom <= lModifyTimeTo) {
                    return false;
                }
            }
            return true;
        }
        catch (Exception ex) {
            CLog.fLog("fCompareModifyTime() " + ex.toString());
            throw ex;
        }

    }

    /**
     * Recursively copies the tree under sPathFrom into sPathTo, creating target directories as it
     * goes. It stops at the first file or subdirectory that fails and returns false, leaving
     * whatever was already copied in place.
     */
    public static boolean fCopyPathFile(String sPathFrom, String sPathTo) throws Exception {
        File fileFrom = new File(sPathFrom);
        if (!fileFrom.exists()) {
            System.out.println(sPathFrom + " don't exist");
            return false;
        }
        // mkdirs also creates missing parents, and its result is ignored; a failure here shows up
        // later, when a file cannot be opened for writing.
        new File(sPathTo).mkdirs();
        File[] file = fileFrom.listFiles();
        for (int i = 0; i < file.length; i++) {
            if (file[i].isFile()) {
                String sFileFrom = file[i].getAbsolutePath();
                String sFileTo = sPathTo + "/" + file[i].getName();
                if (!fCopyFile(sFileFrom, sFileTo)) {
                    try {
                        // fFileRebootCopy returns false unconditionally, so any file that
                        // fCopyFile fails on makes the whole copy return false here.
                        if (!fFileRebootCopy(sFileFrom,sFileTo)) {
                            return false;
                        }
                    } catch (Exception exRoot) {
                        CLog.fLog("fCopyPathFile() " + exRoot.toString());
                        return false;
                    }
                }
            }
            // Tested separately from isFile, so an entry that is neither a file nor a directory is
            // skipped.
            if (file[i].isDirectory()) {
                if (!fCopyPathFile(sPathFrom + "/" + file[i].getName(), sPathTo + "/" + file[i].getName())) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Overwrites sFileTo with the bytes of sFileFrom, then copies the source's modification time
     * onto it. It returns false on any exception, including a missing source, and logs the
     * exception.
     */
    public static boolean fCopyFile(String sFileFrom, String sFileTo) {
        try {
            // The old target is made writable and removed first, so a read-only target does not
            // block the copy. If removal fails, the FileOutputStream below still tries to truncate
            // the file.
            fDeleteFileNoException(sFileTo);
            File file = new File(sFileFrom);
            try (FileInputStream input = new FileInputStream(file);
                 FileOutputStream output = new FileOutputStream(sFileTo)) {
                // 5 KB buffer. read returns -1 at end of stream, and only the len bytes filled by
                // each read are written.
                byte[] b = new byte[1024 * 5];
                int len;
                while ((len = input.read(b)) != -1) {
                    output.write(b, 0, len);
                }
                output.flush();
                // The streams are closed before the timestamp is set, so no further write reaches
                // the file after it. The later automatic close by try-with-resources has no effect
                // on a stream that is already closed.
                output.close();
                input.close();
                boolean bReturn = fSetModifyTime(sFileFrom, sFileTo);
                return bReturn;
            }
        }
        catch (Exception ex) {
            CLog.fLog("fCopyFile() " + ex.toString());
            return false;
        }
    }

    /**
     * Like fCopyFile, but a missing source returns false quietly, with nothing logged; by that
     * point the target has already been deleted.
     */
    public static boolean fCopyFile2(String sFileFrom, String sFileTo) {
        try {
            fDeleteFileNoException(sFileTo);
            File file = new File(sFileFrom);
            if (!file.exists()) {
                return false;
            }
            try (FileInputStream input = new FileInputStream(file);
                 FileOutputStream output = new FileOutputStream(sFileTo)) {
                byte[] b = new byte[1024 * 5];
                int len;
                while ((len = input.read(b)) != -1) {
                    output.write(b, 0, len);
                }
                output.flush();
                output.close();
                input.close();
                boolean bReturn = fSetModifyTime(sFileFrom, sFileTo);
                return bReturn;
            }
        }
        catch (Exception ex) {
            CLog.fLog("fCopyFile() " + ex.toString());
            return false;
        }
    }

    /**
     * Returns false unconditionally, so callers always see this fallback as failed.
     */
    public static boolean fFileRebootCopy(String sFileFrom, String sFileTo) throws Exception {
        return false;
    }

    /**
     * 删除文件，可以删除单个文件或文件夹
     *
     * @param sfileName 被删除的文件名
     * @return 如果删除成功，则返回true，否是返回false
     */
    public static boolean fDeleteDirFile(String sfileName) throws Exception {
        // A missing path is printed and returns false. Regular files go to fDeleteFile, and
        // anything else goes to the recursive fDeleteDirectory.
        File file = new File(sfileName);
        if (!file.exists()) {
            System.out.println("Delete file fail：" + sfileName + " don't exist");
            return false;
        }
        else {
            if (file.isFile()) {
                return fDeleteFile(sfileName);
            }
            else {
                return fDeleteDirectory(sfileName);
            }
        }
    }

    /**
     * Returns true only if a regular file existed and was deleted; directories and missing paths
     * give false. Permissions are opened for all users first, so a read-only file can still be
     * removed.
     */
    public static boolean fDeleteFileNoException(String fileName) {
        try {
            File file = new File(fileName);
            if (file.isFile() && file.exists()) {
                file.setReadable(true, false);
                file.setWritable(true, false);
                return file.delete();
            }
        }
        catch (Exception ex) {
            CLog.fLog("fDeleteFileNoException() delete " + fileName + " fail！" + ex);
        }
        return false;
    }

    /**
     * Unlike fDeleteFileNoException, leaves permissions unchanged, so a file that cannot be
     * deleted as it stands returns false.
     */
    public static boolean fDeleteFile(String fileName) {
        File file = new File(fileName);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param sDir 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean fDeleteDirectory(String sDir) {
        //如果sDir不以文件分隔符结尾，自动添加文件分隔符
        if (!sDir.endsWith(File.separator)) {
            // The trailing separator does not change which file the File object refers to; it only
            // shows up in the message below.
            sDir = sDir + File.separator;
        }
        File dirFile = new File(sDir);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if ( (!dirFile.exists()) || (!dirFile.isDirectory())) {
            System.out.println("delete directory fail " + sDir + " don't exist！");
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Depth-first: children are removed before the directory itself. The loop stops at the
        // first failure, so a partly emptied tree can remain.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = fDeleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
            //删除子目录
            else {
                flag = fDeleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 删除目录（文件夹）下的文件及子目录，保留目录本身
     *
     * @param sDir 目录的文件路径
     * @return 删除成功返回true，否则返回false
     */
    public static boolean fDeleteDirectorySub(String sDir) {
        //如果sDir不以文件分隔符结尾，自动添加文件分隔符
        if (!sDir.endsWith(File.separator)) {
            sDir = sDir + File.separator;
        }
        File dirFile = new File(sDir);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if ( (!dirFile.exists()) || (!dirFile.isDirectory())) {
            System.out.println("delete directory fail " + sDir + " don't exist！");
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Each subdirectory is removed entirely through fDeleteDirectory, and only sDir itself is
        // kept. An sDir that is already empty returns true.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = fDeleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
            //删除子目录
            else {
                flag = fDeleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }

        return true;
    }

    public static void fSetHidden(String sFileName) {
    }

    /**
     * Manual entry point that copies one fixed file to another. fCopyFile signals failure by its
     * return value, which is ignored here, rather than by throwing.
     */
    public static void main(String[] temp) {
        try {
            CFileFunction.fCopyFile("c:\\temp\\a.rar", "c:\\temp\\b.rar");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
