package jd.video.util;

/** The old search screen's name for VersionUtils. */
public class AppVersion extends VersionUtils {
}
