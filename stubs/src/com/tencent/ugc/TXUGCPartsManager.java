// Stand-in for the short-video SDK's parts manager (not served): the recorded parts
// of a take, their files and total length.
package com.tencent.ugc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TXUGCPartsManager {

    private final List<String> paths = new ArrayList<>();
    private final List<Long> durations = new ArrayList<>();

    public List<String> getPartsPathList() {
        return new ArrayList<>(paths);
    }

    /** Total length of the parts in milliseconds. */
    public long getDuration() {
        long total = 0;
        for (long duration : durations) {
            total += duration;
        }
        return total;
    }

    public void deleteAllParts() {
        for (String path : paths) {
            new File(path).delete();
        }
        paths.clear();
        durations.clear();
    }
}
