/*
 * Gates Android logging per category and mirrors passing messages to a plain-text file. The first
 * d or e call runs init with the project path, which looks for loggerConfig.xml under the work
 * path. Without that file LEVEL becomes 100 and nothing is logged unless showAllLogs is set
 * elsewhere; with it, the parsed elements set LEVEL and switch Tag flags on. A message goes to
 * logcat and is appended to the log file when its Tag flag is on and its level constant exceeds
 * LEVEL, or whenever showAllLogs is true. When the config exists, init also stamps a separator in
 * the file and starts a thread that copies a filtered live logcat stream into the same file.
 */
package com.DorvaZo.sdk.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.DorvaZo.sdk.DorvaZoGlobal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DorvaZoLog {

    // logTag
    private static final String TAG = "mobi2sns";
    // log等级
    private static final int NET = 2;
    private static final int INFO = 3;
    private static final int DEBUG = 4;
    private static final int ERROR = 5;
    /**
     * Threshold compared against the level constants. A message passes only when its constant is
     * strictly greater, so with the default 2 both d (4) and e (5) pass, at 4 only e passes, and
     * at 5 or above neither does.
     */
    public static int LEVEL = 2;
    /**
     * Overrides both the threshold and the Tag flags in d, e and showToast. init sets it true as
     * soon as the config file is found and back to false at the first recognized element, so an
     * existing config with no known elements logs everything.
     */
    public static boolean showAllLogs = false;
    /**
     * Once true, d and e stop calling init. It is set at the start of init, including when init is
     * called directly with another source name.
     */
    private static boolean initFlag = false;

    public static void d(Tag tag, String msg) {
        if (!initFlag) {
            init(DorvaZoGlobal.ms_str_ProjectPath);
        }
        // Example: for Tag.DEVICE (flag true by default) and LEVEL 2, 4 > 2 holds, so the message
        // goes to logcat under "mobi2sns-device" and to the file. After a missing config LEVEL is
        // 100 and the message is dropped.
        if ((tag.flag && DEBUG > DorvaZoLog.LEVEL) || showAllLogs) {
            Log.d(TAG + "-" + tag.name, msg);
            writeFile(msg);
        }
    }

    public static void e(Tag tag, String msg) {
        if (!initFlag) {
            init(DorvaZoGlobal.ms_str_ProjectPath);
        }
        // Same gate as d but against ERROR (5), so a buglevel of 4 keeps errors while silencing
        // debug output.
        if ((tag.flag && ERROR > DorvaZoLog.LEVEL) || showAllLogs) {
            Log.e(TAG + "-" + tag.name, msg);
            writeFile(msg);
        }
    }

    /**
     * Logging categories whose name becomes the logcat tag suffix. flag is mutable and shared
     * process-wide: the last three start enabled, and the rest are enabled only by init when their
     * config element holds 1.
     */
    public enum Tag {
        ANIMATED("animated", false),
        ASSETS("assets", false),
        DOWNLOAD("download", false),
        HTTP("http", false),
        MEDIA("media", false),
        NOTIFY("notify", false),
        SOCKET("socket", false),
        TOOL("tool", false),
        THIRDSDK("thirdsdk", false),
        MAINACTIVITY("mainactivity", false),
        GAMEACTIVITY("gameactivity", false),
        UTILS("utils", false),
        TOUCH("touch", false),
        INFORMATION("information", false),
        BEAN("bean", false),
        INPUT("input", false),
        NATIVEMSG("nativemsg", false),
        UMENG("umeng", false),
        DATAEYE("dataeye", false),
        LOCALSTORAGE("localstorage", true),
        DEVICE("device", true),
        SHARE("share", true);

        public final String name;
        public boolean flag;

        Tag(String name, boolean flag) {
            this.name = name;
            this.flag = flag;
        }

        /**
         * The version argument is ignored, so every version yields the same name.
         */
        public String getName(int version) {
            return name;
        }
    }

    public static void showToast(Context context, String msg) {
        // Nothing here calls init, so before any d or e call LEVEL is still 2 and toasts show.
        // After init without a config LEVEL is 100 and they are suppressed unless showAllLogs is
        // set.
        if (ERROR > LEVEL || showAllLogs) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Target of writeFile and the lock it synchronizes on. init sets it when the config exists;
     * otherwise writeFile creates it lazily.
     */
    private static File logFile;
    private static File config;
    private static SimpleDateFormat format;

    public static void init(String sourceName) {
        initFlag = true;
        config = new File(DorvaZoGlobal.WORKPATH + sourceName
                + "/loggerConfig.xml");
        if (config.exists()) {
            String tagName;
            showAllLogs = true;
            Log.i(TAG, "loggerConfig.xml is exists");
            logFile = new File(DorvaZoGlobal.WORKPATH + "/" + sourceName
                    + "/Android" + ".log");
            // hh gives the hour on a 1 to 12 clock with no AM/PM marker, so 14:05:09.250 prints as
            // 02:05:09--250.
            format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss--SSS");
            FileReader reader = null;
            try {
                XmlPullParser pullParser = XmlPullParserFactory.newInstance()
                        .newPullParser();
                reader = new FileReader(config);
                pullParser.setInput(reader);
                int eventType = pullParser.getEventType();
                // Walks events until END_DOCUMENT and inspects only START_TAG events. nextText
                // consumes the element's text, and the following next() moves past its end tag.
                while (XmlPullParser.END_DOCUMENT != eventType) {
                    switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = pullParser.getName();
                        // Element names match case-insensitively. Each recognized element clears
                        // showAllLogs, whatever its value.
                        if ("buglevel".equalsIgnoreCase(tagName)) {
                            showAllLogs = false;
                            // Element text must parse as an integer once trimmed. A non-numeric
                            // value ends the parse, keeping what was read before it.
                            DorvaZoLog.LEVEL = Integer.parseInt(pullParser.nextText().trim());
                        } else if ("animated".equalsIgnoreCase(tagName)) {
                            showAllLogs = false;
                            // Only the exact value 1 enables the tag. Any other number leaves the
                            // flag as it was, since init never sets a flag to false.
                            if (1 == Integer.parseInt(pullParser.nextText().trim())) {
                                Tag.ANIMATED.flag = true;
                            }
                        } else if ("assets".equalsIgnoreCase(tagName)) {
                            showAllLogs = false;
                            if (1 == Integer.parseInt(pullParser.nextText().trim())) {
                                Tag.ASSETS.flag = true;
                            }
                        } else if ("download".equalsIgnoreCase(tagName)) {
                            showAllLogs = false;
                            if (1 == Integer.parseInt(pullParser.nextText().trim())) {
                                Tag.DOWNLOAD.flag = true;
                            }
                        } else if ("http".equalsIgnoreCase(tagName)) {
                            showAllLogs = false;
                            if (1 == Integer.parseInt(pullParser.nextText().trim())) {
                                Tag.HTTP.flag = true;
                            }
                        } else if ("media".equalsIgnoreCase(tagName)) {
                            showAllLogs = false;
                            if (1 == Integer.parseInt(pullParser.nextText().trim())) {
                                Tag.MEDIA.flag = true;
                            }
                        } else if ("notify".equalsIgnoreCase(tagName)) {
                            showAllLogs = false;
                            if (1 == Integer.parseInt(pullParser.nextText().trim())) {
                                Tag.NOTIFY.flag = true;
                            }
                        } else if ("socket".equalsIgnoreCase(tagName)) {
                            showAllLogs = false;
                            if (1 == Integer.parseInt(pullParser.nextText().trim())) {
                                Tag.SOCKET.flag = true;
                            }
                        } else if ("thirdsdk".equalsIgnoreCase(tagName)) {
                            showAllLogs = false;
                            if (1 == Integer.parseInt(pullParser.nextText().trim())) {
                                // thirdsdk also enables BEAN and NATIVEMSG, so a later bean or
                                // nativemsg element of 0 does not turn them back off.
                                Tag.THIRDSDK.flag = true;
                                Tag.BEAN.flag = true;
                                Tag.NATIVEMSG.flag = true;
                            }
                        } else if ("mainactivity".equalsIgnoreCase(tagName)) {
                            showAllLogs = false;
                            if (1 == Integer.parseInt(pullParser.nextText().trim())) {
                                Tag.MAINACTIVITY.flag = true;
                            }
                        } else if ("glactivity".equalsIgnoreCase(tagName)) {
                            showAllLogs = false;
                            if (1 == Integer.parseInt(pullParser.nextText().trim())) {
                                Tag.GAMEACTIVITY.flag = true;
                            }
                        } else if ("utils".equalsIgnoreCase(tagName)) {
                            showAllLogs = false;
                            if (1 == Integer.parseInt(pullParser.nextText().trim())) {
                                Tag.UTILS.flag = true;
                            }
                        } else if ("touch".equalsIgnoreCase(tagName)) {
                            showAllLogs = false;
                            if (1 == Integer.parseInt(pullParser.nextText().trim())) {
                                Tag.TOUCH.flag = true;
                            }
                        } else if ("tool".equalsIgnoreCase(tagName)) {
                            showAllLogs = false;
                            if (1 == Integer.parseInt(pullParser.nextText().trim())) {
                                Tag.TOOL.flag = true;
                            }
                        } else if ("information".equalsIgnoreCase(tagName)) {
                            showAllLogs = false;
                            if (1 == Integer.parseInt(pullParser.nextText().trim())) {
                                Tag.INFORMATION.flag = true;
                            }
                        } else if ("bean".equalsIgnoreCase(tagName)) {
                            showAllLogs = false;
                            if (1 == Integer.parseInt(pullParser.nextText().trim())) {
                                Tag.BEAN.flag = true;
                            }
                        } else if ("INPUT".equalsIgnoreCase(tagName)) {
                            showAllLogs = false;
                            if (1 == Integer.parseInt(pullParser.nextText().trim())) {
                                Tag.INPUT.flag = true;
                            }
                        } else if ("nativemsg".equalsIgnoreCase(tagName)) {
                            showAllLogs = false;
                            if (1 == Integer.parseInt(pullParser.nextText().trim())) {
                                Tag.NATIVEMSG.flag = true;
                            }
                        } else if ("umeng".equalsIgnoreCase(tagName)) {
                            showAllLogs = false;
                            if (1 == Integer.parseInt(pullParser.nextText().trim())) {
                                Tag.UMENG.flag = true;
                            }
                        } else if ("dataeye".equalsIgnoreCase(tagName)) {
                            showAllLogs = false;
                            if (1 == Integer.parseInt(pullParser.nextText().trim())) {
                                Tag.DATAEYE.flag = true;
                            }
                        }

                        break;
                    }
                    eventType = pullParser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (null != reader) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Blank lines around a timestamped rule mark where this session's output starts in the
            // appended file. Each of these calls also gets its own timestamp prefix from
            // writeFile.
            writeFile("\r\n");
            writeFile("\r\n");
            writeFile("-------------------------------------------------"
                    + format.format(new Date(System.currentTimeMillis()))
                    + "----------------------------------------------------\r\n");
            writeFile("\r\n");
            writeFile("\r\n");

            // 获取最近的LOG
            new Thread() {
                @Override
                public void run() {
                    String cmd = null;
                    // Filter spec: AndroidRuntime and Debug at verbose, ActivityManager at warning
                    // and above, and all other tags silenced. Without -d logcat keeps streaming,
                    // so the loop blocks on readLine and the thread runs as long as the process
                    // output stays open.
                    cmd = "logcat AndroidRuntime:V Debug:V ActivityManager:W *:S";
                    try {
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(Runtime.getRuntime()
                                        .exec(cmd).getInputStream()));
                        String info = null;
                        while (null != (info = br.readLine())) {
                            // Each logcat line goes through writeFile, gaining the file's
                            // timestamp prefix and sharing the lock with d and e calls.
                            writeFile(info);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "logcat logger is error");
                        writeFile("logcat logger is error");
                    }
                }
            }.start();
        } else {
            // 100 is above every level constant, so d, e and showToast stay silent unless
            // showAllLogs is set.
            LEVEL = 100;
            Log.i(TAG, "loggerConfig.xml not exists");
        }
    }

    /**
     * Appends one line made of a timestamp, " : ", the message and CRLF. The file is reopened in
     * append mode on every call and closed in finally, so no handle stays open between writes.
     */
    private static void writeFile(String msg) {
        // Reached without a config-driven init, for example when showAllLogs is set from outside.
        // It falls back to the current project path and also creates the formatter, which the
        // write below needs.
        if (null == logFile) {
            logFile = new File(DorvaZoGlobal.WORKPATH + "/"
                    + DorvaZoGlobal.ms_str_ProjectPath + "/" + "Android"
                    + ".log");
            format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss--SSS");
        }
        // The lock guards the shared static writer, since the logcat thread and callers of d and e
        // can write at the same time.
        synchronized (logFile) {
            try {
                writer = new FileWriter(logFile, true);
                writer.write(format.format(new Date(System.currentTimeMillis()))
                        + " : " + msg + "\r\n");
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (null != writer) {
                        writer.close();
                        writer = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shared by all writeFile calls. It is touched only inside the logFile lock and reset to null
     * after each close.
     */
    private static FileWriter writer;

    public void readAndWriteLogs() {
        // 获取系统log
        Process process = null;
        BufferedReader reader = null;
        try {
            // " -d"命令dump了最新的日志
            process = Runtime.getRuntime().exec(
                    new String[] { "logcat", "-d",
                            "AndroidRuntime:E [Your Log Tag Here]:V *:S" });
            reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            StringBuilder log = new StringBuilder();
            String separator = System.getProperty("line.separator");
            String line = "";
            // -d makes logcat print its buffer and exit, so this loop ends when the dump does,
            // unlike the streaming reader in init.
            while ((line = reader.readLine()) != null) {
                log.append(line);
                log.append(separator);
            }
        } catch (IOException ex) {
        } finally {
            // Closing the reader runs even after an IOException. Failures from both the read and
            // the close are ignored without any output.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
