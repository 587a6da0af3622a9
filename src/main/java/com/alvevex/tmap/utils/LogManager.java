/*
 * Sends app log messages to logcat and, through the ToFile entry points, to hourly files on
 * external storage. It also dumps crashes, copies raw logcat output to a file and deletes files
 * and directories. A public level method passes tag and message to logCaller or logCallerToFile.
 * These read the caller's stack frame, format it with formatLocation into
 * 'threadId|location|message' and print it through printToLogcat; the file variant then queues a
 * LogFileWriterTask on a single-thread executor, which keeps one writer open while more entries
 * wait. installCrashHandler wraps the existing default uncaught-exception handler so that a crash
 * first stops services and writes a .trace file, and startSysLogDump copies logcat output until
 * setSysLogStopped(true), which startSysLogDumpDelayed schedules.
 */
package com.alvevex.tmap.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.Music.serivce.PlayService;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.service.BleService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * All members are static, so every piece of state that lasts across calls lives in static fields:
 * the reused builders, the open writers, the stop flag and the executor.
 */
public class LogManager {


    /**
     * Default tag used by error and errorToFile.
     */
    public static final String appTag = "TMAP";

    private final static String globalTag = "GLOBAL";

    /**
     * Master switch read by isLoggable; when it is false, logCaller and logCallerToFile return
     * before building a message, so nothing reaches logcat or the file queue.
     */
    public static boolean enabled = true;

    /**
     * Level codes 1 to 5 in rising severity; the public wrappers pass them as literals, and
     * printToLogcat and levelName map each one to a Log method or a name.
     */
    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;

    public static String relativeDebugDir = File.separator + "TMAP" + File.separator
            + "debug";
    /**
     * Resolved once, when the class loads, from the external storage root plus relativeDebugDir;
     * LogFileWriterTask and startSysLogDump both write under this directory.
     */
    public static String debugDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + relativeDebugDir;

    /**
     * Gives a ten-digit year-month-day-hour stamp, so file names built from it change once per
     * clock hour.
     */
    private static SimpleDateFormat hourFormat = new SimpleDateFormat("yyyyMMddHH");

    // 系统日志相关
    private static boolean sysLogStopped = false;

    /**
     * Unbounded queue feeding the single worker below; LogFileWriterTask reads its size to decide
     * whether more writes are still waiting.
     */
    private static BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
    /**
     * One core and one maximum thread on this queue make tasks run one at a time in submit order,
     * so file lines keep the order of the calls and only that worker touches LogFileWriterTask's
     * writer.
     */
    private static ExecutorService executor = new ThreadPoolExecutor(1, 1, 0L,
            TimeUnit.MILLISECONDS, taskQueue);

    /**
     * Flags for formatLocation: whether to prefix a tab and 'at ', and whether to shorten the
     * class name. Both constants set both flags, so every location comes out in the same form.
     */
    public enum CodeLocationStyle {

        FIRST(true, true), SUBSEQUENT(true, true),

        ;

        private boolean isAt;
        private boolean isSimpleClassName;

        CodeLocationStyle(boolean isAt, boolean isSimpleClassName) {
            this.isAt = isAt;
            this.isSimpleClassName = isSimpleClassName;
        }

        public boolean usesAtPrefix() {
            return isAt;
        }

        public boolean usesSimpleClassName() {
            return isSimpleClassName;
        }
    }


    /**
     * 开始将logcat的日志记录到本地文件里。
     *
     * @param mContext
     */
    public static void startLogcatToFile(final Context mContext) {
        try {
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/Test/";
            // Goes through the normal logcat path with the tag log_, so the chosen directory shows
            // up in logcat.
            errorTagged("log_", "path=" + path);
            File f = new File(path);
            // mkdirs creates any missing parents; its result is not checked, so a failure only
            // shows when logcat cannot open the file.
            if (!f.exists()) {
                f.mkdirs();
            }

            String filename = "log_"
                    + hourFormat.format(System.currentTimeMillis()) + ".txt";
            // The -f option makes logcat write to the named file; the name comes from hourFormat,
            // so a second start within the same hour targets the same file. The started process
            // runs on its own after this method returns.
            String cmd = "logcat -v long -f " + path + filename;

            Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scratch buffers reused between calls and cleared with setLength(0) instead of being
     * allocated again. formatLocation returns locationBuilder itself, so its content must be
     * copied out before the next formatLocation call.
     */
    private static StringBuilder messageBuilder = null;
    private static StringBuilder locationBuilder = null;

    private static void logCaller(int level, String tag, String message,
                                  Throwable throwable, boolean withStack) {
        try {
            if (!isLoggable(tag, level))
                return;

            Thread current = Thread.currentThread();
            // The fixed index 4 depends on the exact call depth from the public wrapper down to
            // here, so putting another method between them changes which frame gets reported.
            StackTraceElement elements[] = current.getStackTrace();

            if (messageBuilder == null) {
                messageBuilder = new StringBuilder();
            } else {
                messageBuilder.setLength(0);
            }

            // formatLocation's result is appended at once, before any later call can clear the
            // shared locationBuilder.
            messageBuilder.append(current.getId()).append("|")
                    .append(formatLocation(CodeLocationStyle.FIRST, null, elements[4]))
                    .append("|").append(message);

            message = messageBuilder.toString();

            if (enabled) {
                printToLogcat(level, tag, message, throwable);
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Formats exactly as logCaller does, then also queues the formatted message for the debug log
     * file; enqueueFileWrite can still drop it, depending on a stored preference.
     */
    private static void logCallerToFile(int level, String tag, String message, Throwable throwable, boolean withStack) {
        try {
            if (!isLoggable(tag, level)) return;

            Thread current = Thread.currentThread();
            StackTraceElement elements[] = current.getStackTrace();

            if (messageBuilder == null) {

                messageBuilder = new StringBuilder();

            } else {

                messageBuilder.setLength(0);
            }

            messageBuilder.append(current.getId()).append("|").append(formatLocation(CodeLocationStyle.FIRST,
                    null,
                    elements[4])).append("|").append(message);

            message = messageBuilder.toString();

            if (enabled) {

                printToLogcat(level, tag, message, throwable);
            }

            /* 将日志写入到本地 */
            enqueueFileWrite(level, tag, message, throwable);
        } catch (Exception ignored) {
        }
    }

    /**
     * Prints the caller line, then, when withStack is true, each deeper frame from index 5 on as
     * its own line, passing every line to logHook as well. With withStack false the limit is 5 and
     * the loop body never runs. It checks neither enabled nor isLoggable, and it uses its own
     * builder rather than the shared one.
     */
    private static void logWithStack(int level, String tag, String message, Throwable throwable, boolean withStack) {

        Thread current = Thread.currentThread();
        StackTraceElement elements[] = current.getStackTrace();
        message = new StringBuilder().append(current.getId()).append("|").append(formatLocation(CodeLocationStyle.FIRST, null, elements[4])).append("|").append(message).toString();

        printToLogcat(level, tag, message, throwable);
        logHook(level, tag, message, throwable);

        int limit = withStack ? elements.length : 5;

        for (int ii = 5; ii < limit; ii++) {

            // Deeper frames carry only the location, without thread id or message text, and are
            // printed with no throwable, so a cause's stack trace appears only once.
            message = formatLocation(CodeLocationStyle.SUBSEQUENT, current, elements[ii]).toString();

            printToLogcat(level, tag, message, null);
            logHook(level, tag, message, null);
        }
    }

    /**
     * Calls the android.util.Log method that matches the level and passes the throwable only when
     * there is one, so that Log appends its stack trace; a level outside 1 to 5 prints nothing.
     */
    private static void printToLogcat(int level, String tag, String message, Throwable throwable) {

        switch (level) {

            case LEVEL_VERBOSE:

                if (throwable != null) {
                    Log.v(tag, message, throwable);
                } else {
                    Log.v(tag, message);
                }
                break;

            case LEVEL_DEBUG:

                if (throwable != null) {
                    Log.d(tag, message, throwable);
                } else {
                    Log.d(tag, message);
                }
                break;

            case LEVEL_INFO:
                if (throwable != null) {
                    Log.i(tag, message, throwable);
                } else {
                    Log.i(tag, message);
                }
                break;
            case LEVEL_WARN:
                if (throwable != null) {
                    Log.w(tag, message, throwable);
                } else {
                    Log.w(tag, message);
                }
                break;
            case LEVEL_ERROR:
                if (throwable != null) {
                    Log.e(tag, message, throwable);
                } else {
                    Log.e(tag, message);
                }
                break;
        }
    }

    private static StringBuilder formatLocation(CodeLocationStyle style, Thread thread, StackTraceElement element) {

        try {

            String classname = element.getClassName();
            int lineNumber = element.getLineNumber();

            String methodName = element.getMethodName();
            String filename = element.getFileName();

            if (locationBuilder == null) {

                locationBuilder = new StringBuilder();

            } else {

                locationBuilder.setLength(0);
            }

            if (style.usesAtPrefix()) {

                locationBuilder.append("\tat ");
            }

            if (style.usesSimpleClassName()) {

                locationBuilder.append(simpleClassName(classname));

            } else {

                locationBuilder.append(classname);
            }

            locationBuilder.append(".").append(methodName).append("(").append(filename).append(":").append(lineNumber).append(")");

            return locationBuilder;

        } catch (Exception ignored) {

            return new StringBuilder();
        }

    }

    /**
     * 取完整类名的最后一段
     */
    private static String simpleClassName(String classname) {

        // split takes a regex, so the dot is escaped. 'com.alvevex.tmap.Foo' gives 'Foo', a nested
        // 'a.Outer$Inner' gives 'Outer$Inner', and a name without a dot comes back whole.
        String[] token = classname.split("\\.");

        return token[token.length - 1];
    }

    /**
     * 只根据总开关判断是否输出日志
     *
     * @param tag
     * @param level
     * @return
     */
    public static boolean isLoggable(String tag, int level) {

        return enabled;
    }

    /**
     * Each public wrapper passes a literal level that matches the LEVEL_ constants, from 1 for
     * verbose to 5 for error. The plain and WithThrowable variants reach logcat only; the ToFile
     * variants also queue a file line.
     */
    public static void verbose(String tag, String message) {

        logCaller(1, tag, message, null, false);
    }

    public static void verboseToFile(String tag, String message) {

        logCallerToFile(1, tag, message, null, false);
    }


    public static void verboseWithThrowable(String tag, String message, Throwable cause) {

        logCaller(1, tag, message, cause, false);
    }

    public static void verboseToFileWithThrowable(String tag, String message, Throwable cause) {

        logCallerToFile(1, tag, message, cause, false);
    }

    public static void verboseWithStack(String tag, String message) {

        logCaller(1, tag, message, null, true);
    }

    public static void debugWithThrowable(String tag, String message, Throwable cause) {

        logCaller(2, tag, message, cause, false);
    }

    public static void debug(String tag, String message) {

        logCaller(2, tag, message, null, false);
    }

    /**
     * Makes the same call as debugWithThrowable.
     */
    public static void debugWithCause(String tag, String message, Throwable cause) {

        logCaller(2, tag, message, cause, false);
    }

    public static void debugWithStack(String tag, String message) {

        logCaller(2, tag, message, null, true);
    }

    public static void infoWithThrowable(String tag, String message, Throwable cause) {

        logCaller(3, tag, message, cause, false);
    }

    public static void info(String tag, String message) {

        logCaller(3, tag, message, null, false);
    }


    public static void infoToFileWithThrowable(String tag, String message, Throwable cause) {

        logCallerToFile(3, tag, message, cause, false);
    }

    public static void infoToFile(String tag, String message) {

        logCallerToFile(3, tag, message, null, false);
    }

    public static void warnWithThrowable(String tag, String message, Throwable cause) {

        logCaller(4, tag, message, cause, false);
    }

    public static void infoWithStack(String tag, String message) {

        logCaller(3, tag, message, null, true);
    }

    public static void warn(String tag, String message) {

        logCaller(4, tag, message, null, false);
    }

    public static void warnToFile(String tag, String message) {
        logCallerToFile(4, tag, message, null, false);
    }


    public static void warnWithStack(String tag, String message) {

        logCaller(4, tag, message, null, true);
    }


    /**
     * Logs with appTag as the tag.
     */
    public static void error(String message) {

        errorTagged(appTag, message);
    }

    public static void errorTagged(String tag, String message) {

        logCaller(5, tag, message, null, false);
    }

    public static void errorWithThrowable(String tag, String message, Throwable cause) {

        logCaller(5, tag, message, cause, false);
    }

    /**
     * Uses appTag as the tag and also queues a file line.
     */
    public static void errorToFile(String message) {

        errorToFileTagged(appTag, message);
    }

    public static void errorToFileWithThrowable(String tag, String message, Throwable cause) {

        logCallerToFile(5, tag, message, cause, false);
    }

    public static void errorToFileTagged(String tag, String message) {

        logCallerToFile(5, tag, message, null, false);
    }

    /**
     * 将日志转发到其他目标的钩子，目前不做任何事。
     *
     * @param level
     * @param tag
     * @param message
     * @param cause
     */
    public static void logHook(int level, String tag, String message, Throwable cause) {

    }

    /**
     * 崩溃时释放语音、音乐和蓝牙等服务
     */
    private static void releaseServices() {
        String teamId = TalkieLocationManager.teamId;
        // This runs inside the crash handler before dumpCrash; an exception from any call here
        // leaves uncaughtException before the trace is written and before the saved handler is
        // called.
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(74);
        BusUtils.post("hide_music_float_ble");
        GlobalState.routeMode = 1;
        MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).release();
        // Both services are stopped by explicit intents that name their classes, sent through the
        // application context.
        TMapApplication.getAppContext().stopService(new Intent(TMapApplication.getAppContext(), PlayService.class));
        TMapApplication.getAppContext().stopService(new Intent(TMapApplication.getAppContext(), BleService.class));
    }

    /**
     * Saves the default handler in place at call time and installs one that, for an uncaught
     * exception on any thread, releases services, writes the crash trace, then passes the same
     * thread and exception to the saved handler so the platform's normal crash handling still
     * runs. A second call wraps another handler around the first.
     */
    public static void installCrashHandler() {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                releaseServices();
                dumpCrash(thread, ex);

                defaultHandler.uncaughtException(thread, ex);
            }
        });
    }

    /**
     * Hands the entry to the single-thread executor, so the write happens later on the worker and
     * the caller never waits on file I/O.
     */
    public static void enqueueFileWrite(int level, String tag, String message, Throwable cause) {
        // A log entry reaches the file only when getBoolean returns false for "agreement_show".
        if (!PreferenceStore.getBoolean("agreement_show", true)){
            // The task captures level, tag, message and cause now, but the timestamp in the file
            // is taken when the task runs, so it can trail the call.
            executor.submit(new LogFileWriterTask(level, tag, message, cause));
        }

    }

    /**
     * Month-day and time to the millisecond, used for the timestamp on each line in both writer
     * tasks.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

    /**
     * Writes one entry as '|LEVEL|time|tag|message', followed by any cause's stack trace, to
     * TMAP_<hour stamp>.log under debugDir. The writer is static and stays open across tasks while
     * more are queued, so a burst of lines does not reopen the file each time.
     */
    private static final class LogFileWriterTask implements Runnable {

        /**
         * Touched only from the executor's single worker when tasks come in through
         * enqueueFileWrite, so no locking is needed on that path.
         */
        private static PrintWriter writer = null;

        private int level;
        private String tag;
        private String message;
        private Throwable throwable;

        private LogFileWriterTask(int level, String tag, String message, Throwable throwable) {
            super();
            this.level = level;
            this.tag = tag;
            this.message = message;
            this.throwable = throwable;
        }

        @Override
        public void run() {
            boolean error = false;
            try {
                if (writer == null) {

                    File file = new File(debugDir);
                    if (!file.exists()) {

                        file.mkdirs();
                    }

                    // The hour in the name is fixed when the writer opens; a burst that runs past
                    // the hour keeps writing to the earlier file until the writer is closed and
                    // opened again.
                    String path = file.getAbsolutePath() + File.separator + "TMAP_" + hourFormat.format(System.currentTimeMillis()) + ".log";
                    file = new File(path);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // Append mode, so reopening within the same hour adds to the existing file.
                    writer = new PrintWriter(new FileOutputStream(file, true));
                }

                writer.print("|");
                writer.print(levelName(level));
                writer.print("|");
                writer.print(timeFormat.format(new Date()));
                writer.print("|");
                writer.print(tag);
                writer.print("|");
                writer.print(message);
                if (throwable != null) {
                    // printStackTrace starts right after the message on the same line, and println
                    // then ends the entry.
                    throwable.printStackTrace(writer);
                }
                writer.println();

                // Flushed after each entry, so lines reach the file even while the writer stays
                // open.
                writer.flush();

            } catch (Exception ioe) {

                ioe.printStackTrace();

                error = true;
            }

            // taskQueue holds only tasks the worker has not yet taken. Example: entries A, B and C
            // are submitted while the worker is busy; A runs with two queued and the writer stays
            // open; C runs with none queued, so the writer is closed and nulled and the next task
            // reopens it. An exception also closes it, so the next task starts fresh.
            if (taskQueue.size() < 1 || error) {
                if (writer != null) {
                    writer.close();
                    writer = null;
                }
            }
        }

    }

    /**
     * Names used in file lines; any code outside 1 to 5 gives 'DEFAULT'.
     */
    public static String levelName(int level) {
        switch (level) {

            case LEVEL_VERBOSE:
                return "VERBOSE";
            case LEVEL_DEBUG:
                return "DEBUG";
            case LEVEL_INFO:
                return "INFO";
            case LEVEL_WARN:
                return "WARN";
            case LEVEL_ERROR:
                return "ERROR";
        }

        return "DEFAULT";
    }

    /**
     * Writes a crash report to /crashHandler/<timestamp>.trace on external storage: the timestamp,
     * the device lines from writeDeviceInfo, a blank line, then the full stack trace. If the
     * storage state is anything other than mounted, it returns without writing.
     */
    private static void dumpCrash(Thread thread, Throwable ex) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            Log.i("GXW", "no sdcard skip dump ");
            return;
        }

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/crashHandler/";

        File parentFile = new File(path);
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        // The stamp has one-second resolution, and FileWriter is opened without append, so a
        // second crash within the same second replaces the earlier file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.CHINA);
        String timestamp = sdf.format(new Date(System.currentTimeMillis()));

        Log.i("GXW", path + timestamp + ".trace");

        File file = new File(path, timestamp + ".trace");

        PrintWriter writer;
        try {
            writer = new PrintWriter(new BufferedWriter(new FileWriter(file)));

            writer.println(timestamp);

            writeDeviceInfo(writer, TMapApplication.getAppContext());

            writer.println();

            // The thread argument is not written; the trace holds the exception and its chained
            // causes.
            ex.printStackTrace(writer);

            // close flushes the buffered output. Only IOException from opening the file is caught,
            // and in that case nothing is written.
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes app version name and code, OS release and API level, manufacturer, model and CPU ABI.
     * The header and the app version share the first line, and each later field gets its own line.
     * If the package lookup fails, that failure's stack trace is printed and nothing is written.
     */
    private static void writeDeviceInfo(PrintWriter writer, Context mContext) {

        PackageManager pm = mContext.getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);

            if (pi != null) {

                writer.print("---------------手机参数------------------: ");
                writer.print("App Version: ");
                writer.print(pi.versionName);
                writer.print('_');
                writer.println(pi.versionCode);

                writer.print("OS Version: ");
                writer.print(Build.VERSION.RELEASE);
                writer.print("_");
                writer.println(Build.VERSION.SDK_INT);

                writer.print("Vendor: ");
                writer.println(Build.MANUFACTURER);

                writer.print("Model: ");
                writer.println(Build.MODEL);

                writer.print("CPU ABI: ");
                writer.println(Build.CPU_ABI);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据路径删除指定的目录或文件
     *
     * @param filePath 要删除的目录或文件
     * @return 删除成功返回 true，否则返回 false。
     */
    public static boolean deletePath(String filePath) {
        // Returns false for a path that does not exist. Otherwise it chooses by isFile, so
        // anything that is not a regular file goes to deleteDirectory, which rejects
        // non-directories.
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            // 如果是文件，删除文件
            return deleteFile(filePath);
        } else {
            // 如果是目录，删除目录
            return deleteDirectory(filePath);
        }
    }

    /**
     * 根据路径删除指定的文件
     *
     * @param filePath 要删除的文件的路径
     * @return 删除成功返回 true，否则返回 false
     */
    public static boolean deleteFile(String filePath) {
        // Both exists and isFile are checked, so a directory path returns false and nothing is
        // deleted.
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * 根据路径删除指定的目录
     *
     * @param dirFullPath 要删除的目录
     * @return 删除成功返回 true，否则返回 false。
     */
    public static boolean deleteDirectory(String dirFullPath) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dirFullPath.endsWith(File.separator)) {
            // File drops a trailing separator when it normalises a path, so the added one does not
            // change which directory is opened.
            dirFullPath = dirFullPath + File.separator;
        }
        File dirFile = new File(dirFullPath);
        // 如果 dir 对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean bFlag = true; // 标识

        // 删除文件夹中的所有文件和子目录
        File[] files = dirFile.listFiles();
        // Depth first: children are removed before their directory. The first failure stops the
        // loop; entries already deleted stay gone and the rest stay in place. Entries that are
        // neither a file nor a directory are skipped.
        for (File file : files) {
            // 删除文件
            if (file.isFile()) {
                bFlag = deleteFile(file.getAbsolutePath());
                if (!bFlag) {
                    break;
                }
            } else if (file.isDirectory()) {
                // 删除子目录
                bFlag = deleteDirectory(file.getAbsolutePath());
                if (!bFlag) {
                    break;
                }
            }
        }
        // After a failed child the method returns false without touching this directory; otherwise
        // File.delete below removes it, which only works once it is empty.
        if (!bFlag) {
            return false;
        }

        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * Builds the same fields as writeDeviceInfo into one string, with no separators, so each label
     * follows the previous value directly. Returns null when the package lookup throws and an
     * empty string when it returns null.
     */
    public static String buildDeviceInfo(Context mContext) {
        PackageManager pm = mContext.getPackageManager();

        StringBuilder sb = new StringBuilder();
        try {
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);

            if (pi != null) {

                sb.append("---------------手机参数------------------: ");
                sb.append("App Version: ");
                sb.append(pi.versionName);
                sb.append('_');
                sb.append(pi.versionCode);

                sb.append("OS Version: ");
                sb.append(Build.VERSION.RELEASE);
                sb.append("_");
                sb.append(Build.VERSION.SDK_INT);

                sb.append("Vendor: ");
                sb.append(Build.MANUFACTURER);

                sb.append("Model: ");
                sb.append(Build.MODEL);

                sb.append("CPU ABI: ");
                sb.append(Build.CPU_ABI);
            }

            return sb.toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same '|LEVEL|time|tag|message' layout as LogFileWriterTask, but writes to one fixed
     * file, yantuerrlog.log, under /Test on external storage rather than an hourly file in
     * debugDir.
     */
    private static final class SystemLogWriterTask implements Runnable {


        /**
         * Separate from LogFileWriterTask's writer, but it uses the same taskQueue size to decide
         * when to close.
         */
        private static PrintWriter writer = null;

        private int level;
        private String tag;
        private String message;
        private Throwable throwable;

        private SystemLogWriterTask(int level, String tag, String message, Throwable throwable) {
            super();
            this.level = level;
            this.tag = tag;
            this.message = message;
            this.throwable = throwable;
        }

        @Override
        public void run() {
            boolean error = false;
            try {

                if (writer == null) {
                    String sdcard = Environment.getExternalStorageDirectory()
                            .getAbsolutePath();

                    File file;
                    file = new File(sdcard + "/Test");
                    if (!file.exists()) {
                        // mkdir creates only the last level, so it depends on the storage root
                        // already existing.
                        file.mkdir();
                    }
                    File yantuerrlog = new File(file.getAbsolutePath()
                            + File.separator + "yantuerrlog.log");
                    writer = new PrintWriter(new FileOutputStream(
                            yantuerrlog, true));
                }

                writer.print("|");
                writer.print(levelName(level)); // level code
                writer.print("|");

                writer.print(timeFormat.format(new Date()));
                writer.print("|");
                writer.print(tag); // tag
                writer.print("|");
                writer.print(message); // message

                if (throwable != null) {
                    throwable.printStackTrace(writer);
                }
                writer.println();

                writer.flush();

            } catch (IOException ioe) {

                ioe.printStackTrace();

                error = true;
            }

            // The writer is closed and nulled once no task is queued or a write has failed.
            if (taskQueue.size() < 1 || error) {
                if (writer != null) {
                    writer.close();
                    writer = null;
                }
            }
        }

    }

    /**
     * Runs on ThreadPoolManager's pool: it starts 'logcat -v time' and appends each printed line,
     * with CRLF endings, to <yyyyMMdd_HH>_sys.log under debugDir. When sysLogStopped is true after
     * a line, it writes a separator line and closes the file.
     */
    public static void startSysLogDump() {
        Runnable thread = new Runnable() {
            @Override
            public void run() {
                try {
                    File path = new File(debugDir);
                    if (!path.exists()
                            && !path.mkdirs()) {
                        // Gives up without output when the debug directory is missing and cannot
                        // be created.
                        return;
                    }
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH");
                    String dateString = dateFormat.format(new Date(System.currentTimeMillis()));

                    File logFile = new File(path, dateString + "_sys.log");
                    if (!logFile.exists()) {
                        try {
                            logFile.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    Process process = Runtime.getRuntime().exec(
                            "logcat -v time");
                    BufferedWriter out = new BufferedWriter(
                            new OutputStreamWriter(new FileOutputStream(
                                    logFile, true)));
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));
                    String line = null;
                    // The do-while writes one line before the flag is first read, and the flag is
                    // checked only after a line arrives, so stopping waits for logcat's next
                    // output. The flag is not reset here; setSysLogStopped(false) must come before
                    // a new start, or that run stops after its first line.
                    do {
                        line = in.readLine();
                        // End of logcat's stream returns at once, before the separator line.
                        if (line == null) {
                            return;
                        }
                        out.write(line);
                        out.write("\r\n");
                    } while (!sysLogStopped);
                    out.write("------------------------");
                    out.write("\r\n");
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        ThreadPoolManager.getInstance().execute(thread);
    }

    /**
     * Read by the copy loop in startSysLogDump after each line.
     */
    public static void setSysLogStopped(boolean sysLogStopped) {
        LogManager.sysLogStopped = sysLogStopped;
    }

    /**
     * Starts the dump now and schedules setSysLogStopped(true) after delay milliseconds on
     * ThreadPoolManager, so the capture spans about that window plus the wait for logcat's next
     * line.
     */
    public static void startSysLogDumpDelayed(long delay) {
        Log.e("LogManager", "打印系统log");
        startSysLogDump();
        ThreadPoolManager.getInstance().scheduleDelayed(new Runnable() {

            @Override
            public void run() {
                setSysLogStopped(true);

            }
        }, delay, TimeUnit.MILLISECONDS);
    }
}
