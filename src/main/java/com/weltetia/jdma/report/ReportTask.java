package com.weltetia.jdma.report;

/** One batch of stored reports of a type being sent: their row ids. */
public class ReportTask {
    private final int type;
    private final long[] ids;

    public ReportTask(int type, long[] ids) {
        this.type = type;
        // The array is kept as passed, not copied.
        this.ids = ids;
    }

    public int getType() { return type; }

    public long[] getIds() { return ids; }
}
