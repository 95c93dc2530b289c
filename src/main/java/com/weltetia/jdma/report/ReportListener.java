/*
 * Callbacks of report sending: a successful upload with its type and report count, a failed task
 * with its error code, and a timer tick for a type.
 */
package com.weltetia.jdma.report;

public interface ReportListener {
    void onSendSuccess(int type, int reports);

    void onSendFailed(ReportTask task, int errorCode);

    void onTimerTick(int type);
}
