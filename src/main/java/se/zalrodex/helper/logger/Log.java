package se.zalrodex.helper.logger;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log lines of one class: time, class and level. Standard and error lines always go to the
 * log file when one is set; standard lines go to the console when it is on, error lines always;
 * debug lines only when the console (debug) is on.
 */
public class Log {

    private final String className;

    private boolean logToConsole = false;

    private String logFile = null;

    public Log(String className) {
        this.className = className;
    }

    /**
     * This is also the only switch for debug lines.
     */
    public void setLogToConcole(boolean logToConsole) {
        this.logToConsole = logToConsole;
    }

    public void setLogToFile(String logFile) {
        this.logFile = logFile;
    }

    public void setLogStandardData(String data) {
        write("INFO", data);
    }

    public void setLogStandardData(StringBuffer data) {
        write("INFO", String.valueOf(data));
    }

    public void setLogStandardErrorData(String data) {
        write("ERROR", data);
    }

    public void setLogDebugData(String data) {
        if (logToConsole) {
            write("DEBUG", data);
        }
    }

    public void setLogData(String data, Throwable ex) {
        StringWriter sw = new StringWriter();
        if (ex != null) {
            ex.printStackTrace(new PrintWriter(sw));
        }
        // With no exception, only the message and a trailing space are written.
        write("ERROR", data + " " + sw);
    }

    /**
     * synchronized keeps the lines of one Log object whole. Separate Log objects writing the same
     * file don't share this lock.
     */
    private synchronized void write(String level, String data) {
        // A new formatter each line, as SimpleDateFormat is not thread-safe.
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " [" + level + "] " + className + ": " + data;
        if (logToConsole || "ERROR".equals(level)) {
            System.out.println(line);
        }
        if (logFile != null) {
            // Opens the file in append mode and closes it again for every line.
            try (FileWriter fw = new FileWriter(logFile, true)) {
                fw.write(line + System.lineSeparator());
            } catch (IOException ex) {
                // If the file can't be written, the line goes to the console instead, even an INFO
                // or DEBUG line with the console off.
                System.out.println(line);
            }
        }
    }
}
