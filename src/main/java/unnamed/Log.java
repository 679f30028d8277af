/*
 * Utility holding only static methods, with a private constructor. It formats "[LEVEL] message"
 * lines, and debug and the one-argument write are shortcuts for levels 0 and 1.
 */
package unnamed;

/**
 * Console logger: one line per message, prefixed with its level. Levels 0 debug, 1 info, 2 notice,
 * 3 warning, 4 error; errors go to System.err, the rest to System.out.
 */
public final class Log {
    private static final String[] LEVELS = { "DEBUG", "INFO", "NOTICE", "WARN", "ERROR" };

    private Log() {
    }

    public static void debug(String message) {
        write(message, 0);
    }

    public static void write(String message) {
        write(message, 1);
    }

    /**
     * Prints the message as it is, without a level.
     */
    public static void print(String message) {
        System.out.println(message);
    }

    /**
     * Levels outside 0..4 are clamped to the nearest one.
     */
    public static void write(String message, int level) {
        // Example: level 7 prints "[ERROR] msg" and level -1 prints "[DEBUG] msg".
        String line = "[" + LEVELS[Math.max(0, Math.min(level, LEVELS.length - 1))] + "] " + message;
        // The stream follows the raw level, so 7 goes to System.err and -1 to System.out.
        if (level >= 4) {
            System.err.println(line);
        } else {
            System.out.println(line);
        }
    }
}
