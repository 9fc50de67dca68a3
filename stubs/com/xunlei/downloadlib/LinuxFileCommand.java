/*
 * Stand-in for the Xunlei library's shell file commands (not served): deletes with rm.
 */
package com.xunlei.downloadlib;

import java.io.IOException;

public class LinuxFileCommand {
    private final Runtime shell;

    public LinuxFileCommand(Runtime runtime) {
        shell = runtime;
    }

    public Process deleteFile(String path) throws IOException {
        return shell.exec(new String[]{"rm", "-rf", path});
    }
}
