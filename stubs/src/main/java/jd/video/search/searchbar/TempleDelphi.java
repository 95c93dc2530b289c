package jd.video.search.searchbar;

/**
 * Stand-in for the OTT search service's signature helper (an outside piece the tree does not
 * hold): OttSearchClient sends getMagicNum(ts) after the timestamp when it opens the search
 * socket. The real algorithm is not known; this stand-in folds the timestamp's two halves into
 * one int, so the same timestamp always gives the same number.
 */
public class TempleDelphi {

    public static int getMagicNum(long ts) {
        return (int) (ts ^ (ts >>> 32));
    }
}
