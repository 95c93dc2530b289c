/*
 * Hooks of one upload: its start, the HTTP status, the server's answer, or a failure.
 */
package com.weltetia.jdma.report;

import com.weltetia.jdma.stats.model.Response;

public interface SendCallback {
    void onResponse(ReportTask task, Response result);

    void onFailure(ReportTask task);

    void onStatus(int id);

    void onStart();
}
