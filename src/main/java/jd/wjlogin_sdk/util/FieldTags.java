package jd.wjlogin_sdk.util;

/** Request TLV tags of PacketBuilder's tag-parameterised writers. */
public final class FieldTags {
    /**
     * Four consecutive tags, 0x5B to 0x5E, that is 91 to 94.
     */
    public static final short TAG_SHORT = 0x5B;
    public static final short TAG_OPTIONAL_TEXT = 0x5C;
    public static final short TAG_SECOND_SHORT = 0x5D;
    public static final short TAG_NON_EMPTY_TEXT = 0x5E;
}
