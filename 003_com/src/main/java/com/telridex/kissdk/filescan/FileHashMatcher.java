package com.telridex.kissdk.filescan;

import com.telridex.kissdk.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;

import melvirex.Core.VikUtilis;

/**
 * Matches key files against what is already on disk, and derives a content's hidden check code (vk) from its md5.
 */
public class FileHashMatcher {

    /** The vk of a content: a digest of its md5, the same wherever it is computed. */
    public static String encryptHash(String md5) {
        if (md5 == null) return "";
        return SystemUtil.md5(md5.toLowerCase());
    }

    /**
     * The paths (relative to baseDir, comma-separated) of the key files present under dir with the md5 the record
     * names; the server then leaves them out of the download.
     */
    public static String collectMatchingFiles(File dir, ArrayList<FileRecord> vikeys, String baseDir) {
        StringBuilder sb = new StringBuilder();
        if (dir == null || vikeys == null) return "";
        for (FileRecord r : vikeys) {
            if (r == null || r.getPath() == null || r.getMd5() == null) continue;
            File f = new File(baseDir, r.getPath());
            if (!f.isFile()) continue;
            String md5 = VikUtilis.md5(f);
            if (md5 != null && md5.equalsIgnoreCase(r.getMd5())) {
                if (sb.length() > 0) sb.append(',');
                sb.append(r.getPath());
            }
        }
        return sb.toString();
    }
}
