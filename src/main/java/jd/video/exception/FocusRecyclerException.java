package jd.video.exception;

/** A FocusRecyclerView used without the adapter, layout manager or child it needs. */
public class FocusRecyclerException extends RuntimeException {

    /**
     * Unchecked, so it is thrown without a throws clause and fails the caller at once.
     */
    public FocusRecyclerException(String message) {
        super(message);
    }
}
