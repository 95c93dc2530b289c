package jd.video.data;

/**
 * Quantity chosen for one product row.
 */
public class Bean {
    /**
     * Starts at 0. setCount takes any value, negative included.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
