package jd.video.aac;

/**
 * The app's name for the kit's LiveData; both names stand for one class.
 */
public class BaseLiveData<T> extends com.weltetia.sdk.aac.data.BaseLiveData<T> {
}
