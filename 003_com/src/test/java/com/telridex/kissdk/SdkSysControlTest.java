package com.telridex.kissdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telridex.kissdk.sys.SysController;
import com.telridex.kissdk.utils.ShellUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Remote system control: the server's reboot command reboots the board when its delay is up (the device shell's stand-in). */
@RunWith(RobolectricTestRunner.class)
public class SdkSysControlTest extends SdkTestBase {

    private static String shellLog() throws Exception {
        Path log = Paths.get(System.getenv("STUBS_LOG"));
        return Files.exists(log) ? new String(Files.readAllBytes(log), StandardCharsets.UTF_8) : "";
    }

    private static int reboots(String log) {
        int n = 0;
        for (String line : log.split("\n")) if (line.equals("reboot now")) n++;
        return n;
    }

    @Test
    public void rebootCommandRebootsAfterItsDelay() throws Exception {
        int before = reboots(shellLog());
        assertTrue(SysController.executeCommand(app, "{\"ctltype\":1,\"enabled\":1,\"delay\":1}"));

        pass(Duration.ofSeconds(30));
        assertFalse(reboots(shellLog()) > before);
        pass(Duration.ofSeconds(31));
        assertTrue(waitFor(5, () -> {
            try {
                return reboots(shellLog()) > before;
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void commandWritingMoreThanThePipeHoldsGivesItsWholeOutput() throws Exception {
        FutureTask<String[]> run = new FutureTask<>(() -> new String[]{
                ShellUtils.execRootCommand("seq 100000", null), ShellUtils.execCommand("seq 100000", null)});
        Thread t = new Thread(run);
        t.setDaemon(true);
        t.start();
        for (String out : run.get(20, TimeUnit.SECONDS))
            assertTrue(out.startsWith("1\n2\n") && out.endsWith("\n100000\n"));
    }
}
