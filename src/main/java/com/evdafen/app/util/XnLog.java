/*
 * Writes tagged messages to Logcat and to one text file per day under CommonPath.mLogPath,
 * filtered by two independent thresholds. Each v/d/i/w/e call prints to Logcat when its level is
 * at least mDebugLevel, then hands the message to saveLog. saveLog appends a formatted line
 * through write only when mSaveToFile is set and the level is at least mWriteLevel. write resolves
 * the day's file through getLogFile and appends with a new FileWriter per call. clearOldLog
 * deletes daily files whose name date is old enough, and all settings are static and shared by
 * every caller.
 */
package com.evdafen.app.util;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import com.evdafen.app.CommonPath;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 排查bug，定位日志
 */
@SuppressLint("SimpleDateFormat")
public class XnLog {

    /**
     * Levels are ordered integers, and a message passes a threshold when its level is greater than
     * or equal to it. LEVEL_SILENT (5) is above every message level, so setting it as a threshold
     * turns that output off.
     */
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_SILENT = 5;

    /**
     * Both thresholds start at LEVEL_ERROR, so until they are changed only e() calls reach Logcat
     * or the file.
     */
    private static int mDebugLevel = LEVEL_ERROR;
    private static int mWriteLevel = LEVEL_ERROR;
    private static String LOG_FILE_PATTERN = "yyyy-MM-dd";

    public static boolean mSaveToFile = true;

    public static void setSaveInfo(boolean isSaveToFile) {
        mSaveToFile = isSaveToFile;
    }

    /** 设置最低的输出到控制台的日志等级 */
    public static void setDebugLevel(int iNewLevel)
    {
        // Values outside 0..5 are not ignored but reset the threshold to LEVEL_ERROR; for example
        // setDebugLevel(9) behaves like setDebugLevel(4).
        if (iNewLevel < LEVEL_VERBOSE || iNewLevel > LEVEL_SILENT)
            mDebugLevel = LEVEL_ERROR;
        else
            mDebugLevel = iNewLevel;
    }


    /** 设置最低保存到文件的日志等级 */
    public static void setWriteLevel(int iNewLevel)
    {
        if (iNewLevel < LEVEL_VERBOSE || iNewLevel > LEVEL_SILENT)
            mWriteLevel = LEVEL_ERROR;
        else
            mWriteLevel = iNewLevel;
    }

    // 最低的输出到控制台的日志等级
    public static int getDebugLevel() {
        return mDebugLevel;
    }

    public static void v(String tag, String msg) {
        // The Logcat check uses only mDebugLevel, while the file decision is made separately
        // inside saveLog. A message can therefore reach the file while hidden from Logcat, or the
        // reverse.
        if (mDebugLevel <= LEVEL_VERBOSE) {
            Log.v(tag, "--> " + msg);
        }
        saveLog(tag, msg, null, LEVEL_VERBOSE);
    }

    public static void v(String tag, String msg, Throwable iThrowException) {
        if (mDebugLevel <= LEVEL_VERBOSE) {
            Log.v(tag, "--> " + msg, iThrowException);
        }
        saveLog(tag, msg, iThrowException, LEVEL_VERBOSE);
    }

    public static void d(String tag, String msg) {
        if (mDebugLevel <= LEVEL_DEBUG) {
            Log.d(tag, "--> " + msg);
        }
        saveLog(tag, msg, null, LEVEL_DEBUG);
    }

    public static void d(String tag, String msg, Throwable iThrowException) {
        if (mDebugLevel <= LEVEL_DEBUG) {
            Log.d(tag, "--> " + msg, iThrowException);
        }
        saveLog(tag, msg, iThrowException, LEVEL_DEBUG);
    }

    public static void i(String tag, String msg) {
        if (mDebugLevel <= LEVEL_INFO){
            Log.i(tag, "--> " + msg);
        }
        saveLog(tag, msg, null, LEVEL_INFO);
    }

    public static void i(String tag, String msg, Throwable iThrowException) {
        if (mDebugLevel <= LEVEL_INFO) {
            Log.i(tag, "--> " + msg, iThrowException);
        }
        saveLog(tag, msg, iThrowException, LEVEL_INFO);
    }

    public static void w(String tag, String msg) {
        if (mDebugLevel <= LEVEL_WARNING) {
            Log.w(tag, "--> " + msg);
        }
        saveLog(tag, msg, null, LEVEL_WARNING);
    }

    public static void w(String tag, String msg, Throwable iThrowException){
        if (mDebugLevel <= LEVEL_WARNING) {
            Log.w(tag, "--> " + msg, iThrowException);
        }
        saveLog(tag, msg, iThrowException, LEVEL_WARNING);
    }

    public static void e(String tag, String msg) {
        if (mDebugLevel <= LEVEL_ERROR){
            Log.e(tag, "--> " + msg);
        }
        saveLog(tag, msg, null, LEVEL_ERROR);
    }

    public static void e(String tag, String msg, Throwable iThrowException) {
        if (mDebugLevel <= LEVEL_ERROR) {
            Log.e(tag, "--> " + msg, iThrowException);
        }
        saveLog(tag, msg, iThrowException, LEVEL_ERROR);
    }

    public static void saveLog(String tag, String msg, Throwable throwable, int curLevel) {
        // A saved line looks like "W\t[yyyy-MM-dd HH:mm:ss] tag --> msg". The trailing newline is
        // added here when there is no throwable and by write(String, Throwable) otherwise.
        if (mSaveToFile && (mWriteLevel <= curLevel)) {
            if (throwable!=null) {
                XnLog.write(getLevelStr(curLevel) + "\t" + time() + tag + " --> " + msg, throwable);
            }else {
                XnLog.write(getLevelStr(curLevel) + "\t" + time() + tag + " --> " + msg + "\n");
            }
        }
    }

    /**
     * Maps a level to its one-letter prefix; LEVEL_SILENT or any other value gets a single space.
     */
    private static String getLevelStr(int level) {
        String name = " ";
        switch (level) {
            case LEVEL_VERBOSE:
                name = "V";
                break;
            case LEVEL_DEBUG:
                name = "D";
                break;
            case LEVEL_INFO:
                name = "I";
                break;
            case LEVEL_WARNING:
                name = "W";
                break;
            case LEVEL_ERROR:
                name = "E";
                break;
            default:
                break;
        }
        return name;
    }

    private static String time(){
        return "[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(
                System.currentTimeMillis())) + "] ";
    }

    private static String getCurLogFileName(){
        return new SimpleDateFormat(LOG_FILE_PATTERN).format(new Date(
                System.currentTimeMillis()));
    }

    /**
     * Synchronized so appends from different threads do not interleave inside the file, which is
     * reopened in append mode on each call. Any exception, including the unmounted-storage one
     * from getLogFile, is printed and swallowed, so logging failures do not reach the caller.
     */
    public synchronized static void write(String content) {
        try {
            FileWriter localFileWriter = new FileWriter(getLogFile(), true);
            localFileWriter.write(content);
            localFileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the throwable's stack trace, then each cause in turn, into one string. Content plus
     * that text then goes to the synchronized write, so the whole entry is appended in a single
     * call.
     */
    public static void write(String content, Throwable tr) {
        String trStr = "";
        if (tr != null) {
            Writer strWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(strWriter);
            tr.printStackTrace(printWriter);
            Throwable cause = tr.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
            trStr = strWriter.toString();
            try {
                strWriter.close();
            } catch (IOException e) {
            }
        }
        write(content + "\n" + trStr);
    }

    /**
     * Builds the path mLogPath/<formatted day>.txt from LOG_FILE_PATTERN, creating the directory
     * and an empty file when absent. It throws when external storage is not mounted, when the log
     * path is an existing plain file, or when the file cannot be created.
     */
    public static String getLogFile() throws Exception {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            throw new Exception("sdcard not mounted");
        File cacheDir = new File(CommonPath.mLogPath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        if (!cacheDir.isDirectory())
            throw new IOException("name " + CommonPath.mLogPath + " is already used by file");

        File filePath = new File(cacheDir + File.separator + getCurLogFileName() +".txt");

        if (!filePath.exists()) {
            try {
                filePath.createNewFile();
            } catch (Exception e) {
                throw new Exception(" log file create failed ", e);
            }
        }
        return filePath.getPath();
    }

    public static void clearOldLog(int oldDay){

        // Clamping to at least one day keeps today's file from matching the cutoff.
        if (oldDay < 1){
            oldDay = 1;
        }
        final SimpleDateFormat df = new SimpleDateFormat(LOG_FILE_PATTERN);
        Calendar calendar = Calendar.getInstance();
        // Only year, month and day are set again here, so the current hour and minute remain and
        // the cutoff is now minus oldDay whole days. Example: at 10:00 on day D with oldDay 2,
        // oldTime is 10:00 on D-2. The file for D-2, parsed as its midnight, is then deleted,
        // while D-1 and D stay.
        calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));
        final long oldTime = calendar.getTimeInMillis() - oldDay * 24L * 60 * 60 * 1000;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File logDir = new File(CommonPath.mLogPath);
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            if (logDir.isDirectory()) {
                FilenameFilter filter = new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        boolean result = false;
                        try{
                            // The date is the part of the name before the last dot, parsed with
                            // the pattern that names the files, so names from getCurLogFileName
                            // parse back to their day's midnight.
                            String dateString = name.substring(0, name.lastIndexOf("."));
                            Date d = df.parse(dateString);
                            if (d.getTime() <= oldTime) {
                                result = true;
                            }else{
                                result = false;
                            }
                        }catch (ParseException | StringIndexOutOfBoundsException e){
                            // A name without a date, or without an extension, is kept.
                            Log.d("XnLog", " FilenameFilter error: " + name);
                        }


                        return result;
                    }
                };
                // listFiles returns null if the directory cannot be listed, which the next check
                // covers; a failed delete is not reported.
                File[] files = logDir.listFiles(filter);
                if (files != null && files.length > 0){
                    for (File f : files) {
                        if (f != null && f.exists()){
                            Log.i("XnLog", " delete log file: " + f.getName());
                            f.delete();
                        }
                    }
                }
            }
        }
    }
}
