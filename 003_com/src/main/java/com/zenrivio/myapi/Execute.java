/*
 * Pipes one command into an su process's standard input, waits for that shell to end, and swallows
 * every failure: errors are printed, never passed to the caller.
 */
package com.zenrivio.myapi;

class Execute {
   // Runs the command in a root shell
   public static void do_exec(String cmd) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            // The trailing exit makes the shell end after the command, so waitFor below can
            // return.
            String script = cmd + "\n" + "exit\n";
            process.getOutputStream().write(script.getBytes());
            process.getOutputStream().flush();
            int result = process.waitFor();
            if (result != 0) {
                System.out.println("cmd=" + cmd + " error!");
                throw new SecurityException();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
