/*
 * Reads and writes pins by using the number as an index into the ConsUtils input and output
 * arrays, treating each entry as a full path; writes go through a root shell via Execute.
 */
package com.zenrivio.myapi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class IOWRUtils {

    public static int readGpio(int number) {
        String destPath;
        int nValue;
        if (number < ConsUtils.IO_INPUTS.length) {
            destPath = ConsUtils.IO_INPUTS[number];
        } else {
            // An index past the array end reads as 1, with no file opened.
            return 1;
        }
        File file = new File(destPath);
        String strRead = "";
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] content = new byte[1];
            fileInputStream.read(content);
            fileInputStream.close();
            strRead = new String(content);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (strRead.equals("0")) {
            nValue = 0;
        } else {
            nValue = 1;
        }
        return nValue;
    }

    public static void writeGpio(int number, int value) {
        String destPath;
        if (number < ConsUtils.IO_OUTPUTS.length) {
            destPath = ConsUtils.IO_OUTPUTS[number];
        } else {
            return;
        }

        File file = new File(destPath);
        file.setExecutable(true);
        file.setReadable(true);
        file.setWritable(true);
        // The shell redirect writes the value, e.g. value 1 and path P run busybox echo 1 > P; any
        // failure is only printed by Execute.
        Execute.do_exec("busybox echo " + value + " > " + destPath);
    }
}
