/*
 * Keeps a process-wide, in-memory tally of reports sent per type, which grows after each
 * successful batch and is emptied by release.
 */
package com.weltetia.jdma.stats;

import java.util.concurrent.ConcurrentHashMap;

/** Counts the reports sent per type in this process. */
public class StatsManager {
    private static final StatsManager INSTANCE = new StatsManager();
    private final ConcurrentHashMap<Integer, Integer> sent = new ConcurrentHashMap<Integer, Integer>();

    public static StatsManager getInstance() { return INSTANCE; }

    public void addSent(int type, int count) {
        Integer old = sent.get(type);
        // A type seen for the first time starts from 0.
        sent.put(type, (old == null ? 0 : old) + count);
    }

    public void release() {
        sent.clear();
    }
}
