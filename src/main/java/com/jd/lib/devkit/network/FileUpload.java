package com.jd.lib.devkit.network;

import java.util.HashMap;

/**
 * What an upload (type 2000) sends: the file at uploadPath or the bytes of source, with header.
 */
public class FileUpload {
    /**
     * All three start null until the caller fills them.
     */
    public String uploadPath;
    public byte[] source;
    public HashMap<String, String> header;
}
