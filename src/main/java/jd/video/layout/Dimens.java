package jd.video.layout;

/** The same design sizes as jd.video.util.Dimens. */
public class Dimens extends jd.video.util.Dimens {
}
