package com.jd.framework.network.file;

/**
 * A transfer that can be stopped while it runs.
 */
public interface JDStopController {
    void stop();

    /**
     * Once stopped, the queue makes no further attempt and reports an error.
     */
    boolean isStop();
}
