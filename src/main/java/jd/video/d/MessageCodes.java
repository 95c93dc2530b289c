package jd.video.d;

/** The same MessageType codes as jd.video.util.MessageCodes (Message.what is the enum ordinal). */
public class MessageCodes extends jd.video.util.MessageCodes {
}
