/*
 * Abstraction over the networking backend: it enqueues requests, creates request queues and
 * exposes the CA configuration.
 */
package com.jd.framework.network;

import com.jd.framework.network.request.JDRequest;

public interface JDNetwork {
    JDRequestQueue addToJDRequestQueue(JDRequest<?> request);

    JDRequestQueue newJDRequestQueue();

    CA getCA();
}
