package com.jd.lib.devkit.network;

import com.jd.framework.network.request.JDFileDownRequest;
import com.jd.framework.network.request.JDFileUpLoadRequest;

/**
 * One request added to an HttpGroup: its setting, its tags and, once known, the queue requests
 * that carry it. A request whose httpResponse is already set is answered without the network.
 */
public class HttpRequest {

    /**
     * Public so a ready answer can be placed here before the request runs.
     */
    public HttpResponse httpResponse;

    private final HttpSetting httpSetting;
    private String requestTag;
    private String jdRequestTag;
    private JDFileDownRequest jdFileRequest;
    private JDFileUpLoadRequest jdFileUploadRequest;

    public HttpRequest(HttpSetting httpSetting) {
        this.httpSetting = httpSetting;
    }

    public HttpSetting getHttpSetting() {
        return httpSetting;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public void setJDRequestTag(String jdRequestTag) {
        this.jdRequestTag = jdRequestTag;
    }

    /** The queue request's tag, else the request tag. */
    public String getJdRequestTag() {
        // Null only when neither tag was set. HttpGroup.onDestroy then cannot cancel it.
        return jdRequestTag != null ? jdRequestTag : requestTag;
    }

    public void setJDFileRequest(JDFileDownRequest jdFileRequest) {
        this.jdFileRequest = jdFileRequest;
        // The tag is read now, so the request must be non-null. A tag changed later is not seen.
        this.jdRequestTag = jdFileRequest.getTag();
    }

    public void setJDFileUploadRequest(JDFileUpLoadRequest jdFileUploadRequest) {
        this.jdFileUploadRequest = jdFileUploadRequest;
        // Same as the download: the upload request's tag replaces any earlier queue tag.
        this.jdRequestTag = jdFileUploadRequest.getTag();
    }
}
