/*
 * A singleton installed as the process's default uncaught-exception handler. It logs each crash
 * and then passes it to whatever handler was the default before init.
 */
package com.evdafen.app.util;

import android.content.Context;

/**
 * 未捕获异常：写入日志后交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getmInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The guard makes a second init call harmless. Without it, the handler would record itself
        // as the previous handler and call itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        XnLog.e("CrashHandler", "uncaught exception", ex);
        // If there was no earlier default handler, the crash is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
