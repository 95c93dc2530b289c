package com.weltetia.sdk.uuid;

/**
 * Result of the uuid chain: the device uuid and which identifier it was made from.
 */
public class Response {
    private final String uuid;
    /**
     * The key of the step that answered, or "memory".
     */
    private final String source;

    public Response(String uuid, String source) {
        this.uuid = uuid;
        this.source = source;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public String toString() {
        // The text includes the uuid itself.
        return "Response{uuid=" + uuid + ", source=" + source + "}";
    }
}
