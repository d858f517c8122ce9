// Stand-in for the native video maker library, which no registry serves. Its arguments are an
// ffmpeg command line whose first word is the program's name; this runs the machine's ffmpeg
// (Debian package ffmpeg) with the rest and waits for it.
package com.video.maker;

import java.io.File;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

public class VMaker {

    /**
     * Returns ffmpeg's exit code, or -1 when it could not be run.
     */
    public static int makevideo(String[] args) {
        List<String> command = new ArrayList<String>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(args).subList(1, args.length));
        File nowhere = new File("/dev/null");
        try {
            Process process = new ProcessBuilder(command)
                    .redirectInput(nowhere)
                    .redirectOutput(nowhere)
                    .redirectError(nowhere)
                    .start();
            return process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
