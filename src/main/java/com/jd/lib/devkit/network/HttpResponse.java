package com.jd.lib.devkit.network;

import com.jd.lib.devkit.network.utils.JSONObjectProxy;

import java.io.File;
import java.util.Map;

/**
 * The answer to an HttpRequest: the JSON object or string, the headers, the saved file of a
 * download, whether it came from the cache, and the setting's extra params.
 */
public class HttpResponse {

    /**
     * The setting's map as passed, not a copy. It may be null.
     */
    private final Map<String, Object> moreParams;
    private JSONObjectProxy jsonObject;
    private String string;
    private Map<String, String> header;
    /**
     * False until set, so an answer counts as fresh unless marked.
     */
    private boolean cache;
    private File saveFile;

    public HttpResponse(Map<String, Object> moreParams) {
        this.moreParams = moreParams;
    }

    public Map<String, Object> getMoreParams() {
        return moreParams;
    }

    /**
     * Null unless a JSON object was set, e.g. for string, file or image answers.
     */
    public JSONObjectProxy getJSONObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObjectProxy jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public File getSaveFile() {
        // Null unless a download set it.
        return saveFile;
    }

    public void setSaveFile(File saveFile) {
        this.saveFile = saveFile;
    }
}
