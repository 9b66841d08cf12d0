package com.tordenia.smartetk;

import java.io.DataOutputStream;

/**
 * Base class of all SmartETK interfaces. <br>
 * Loads the native library and defines the common result codes.
 */
public class SmartETK {
    /** Log tag */
    private static final String TAG = "SMARTETK";

    static {
        // Loaded once, when the first SmartETK subclass is initialised. If the library is missing,
        // class initialisation fails.
        System.loadLibrary("Smartetk");
    }

    /** Successful */
    public static final int S_OK = 0x00;

    /** Failed */
    public static final int E_FAIL = -1;

    /** This interface is not supported on the hardware platform */
    public static final int E_VERSION_NOT_SUPPORT = -2;

    /** Invalid parameter passing */
    public static final int E_INVALID_ARG = -3;

    /** This function is not supported */
    public static final int E_FUNC_NOT_SUPPORT = -4;

    /** Failed to establish connection */
    public static final int E_CONNECTION_FAIL = -5;

    /** invoke Command Did not respond yet */
    public static final int E_NOT_RESPOND_YET = -6;

    /** Invoke Command Overtime */
    public static final int E_TIMEOUT = -7;

    /** Failed to open serial port */
    public static final int E_UART_OPENFAIL = -8;

    /** Serial port is not open */
    public static final int E_UART_NOT_OPEN = -9;

    /** Serial port already open */
    public static final int E_UART_ALREADY_OPENED = -10;

    /** Serial tty has been used */
    public static final int E_UART_TTY_BEEN_USED = -11;

    /** Unsupported serial baud rate */
    public static final int E_UART_BAUDRATE_NOT_SUPPORT = -12;


    /**
     * run a command with root privilege through "su".
     *
     * @param command
     *            command which needs root privilege.
     * @return true for success, false for failure.
     */
    public static boolean RootCommand(String command) {
        // Runs command as a single line in an su shell, then exits. Returns true once the shell
        // ends with exit status 0; a nonzero status or any exception returns false.
        Process process = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(command + "\n");
            os.writeBytes("exit\n");
            os.flush();
            if (process.waitFor() != 0) {
                return false;
            }
        } catch (Exception e) {
            String msg = "ROOT REE" + e.getMessage();
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                // If exec threw, process is still null here, and the resulting exception is caught
                // by the empty catch.
                process.destroy();
            } catch (Exception e) {
            }
        }
        return true;
    }

}
