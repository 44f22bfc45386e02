package com.adyen.threeds2.internal.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

import app.text.strings.StringTable;

/**
 * The type Logger.
 */
public final class Logger {

    /**
     * Only values from VERBOSE to ASSERT (2 to 7) are ever stored here. The starting level is
     * ERROR.
     */
    private static int level = Log.ERROR;

    /**
     * Sets logger's level.
     *
     * @param level <ul>
     *              <li>2 - {@link Log#VERBOSE}</li>
     *              <li>3 - {@link Log#DEBUG}</li>
     *              <li>4 - {@link Log#INFO}</li>
     *              <li>5 - {@link Log#WARN}</li>
     *              <li>6 - {@link Log#ERROR}</li>
     *              <li>7 - {@link Log#ASSERT}</li>
     *              </ul>
     * @throws IllegalArgumentException if the level is out of range.
     */
    public static void setLevel(int level) throws IllegalArgumentException {
        // Both bounds are inclusive. An out-of-range value throws and keeps the current level.
        if (Log.VERBOSE <= level && level <= Log.ASSERT) {
            Logger.level = level;
        } else {
            throw new IllegalArgumentException(StringTable.get(47) + level);
        }
    }

    /**
     * Logs an error message.
     *
     * @param tag the message tag
     * @param msg the message to print out
     * @return always 0, as nothing is written.
     * @see Logger#println(int, String, String)
     */
    public static int logError(String tag, String msg) {
        return println(Log.ERROR, tag, msg);
    }

    /**
     * Logs an error message together with the stack trace of the given {@link Throwable}.
     *
     * @param tag the message tag
     * @param msg the message to print out
     * @param tr  the {@link Throwable} instance for printing its stack trace
     * @return always 0, as nothing is written.
     * @see Logger#println(int, String, String)
     */
    public static int logError(String tag, String msg, Throwable tr) {
        // The message and the trace are joined with a newline. A null throwable adds fixed text
        // instead of a trace.
        return println(Log.ERROR, tag, msg + '\n' + stackTraceToString(tr));
    }

    /**
     * Returns fixed text for a null throwable. Otherwise, if an UnknownHostException appears
     * anywhere in the cause chain, it returns fixed text instead of the trace.
     */
    public static String stackTraceToString(Throwable t) {
        if (t == null) {
            return StringTable.get(48);
        }

        for (Throwable th = t; th != null; th = th.getCause()) {
            if (th instanceof UnknownHostException) {
                return StringTable.get(49);
            }
        }

        // raw stack trace format
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace also writes the causes. The flush makes sure everything reaches the
        // StringWriter before it is read.
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    // Messages are discarded; nothing is written.
    private static int println(int priority, String tag, String m) {
        return 0;
    }


}
