/*
 * Ties the OTT search client to the search bar's lifecycle. On resume it hands the client the
 * bar's main handler, and on destroy it stops the client's receiver, each only while the view
 * model reports the QR code as displayed.
 */
package jd.video.search.searchbar;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import jd.video.log.VLog;
import jd.video.search.searchbar.viewmodel.SearchBarViewModel;

public class OttSearchListener implements LifecycleObserver {

    private final String TAG = getClass().getSimpleName();
    private SearchBar mSearchBar;
    private SearchBarViewModel mSearchBarViewModel;

    public OttSearchListener(SearchBar searchBar, SearchBarViewModel model) {
        this.mSearchBar = searchBar;
        this.mSearchBarViewModel = model;
    }

    /**
     * Runs on each resume, so the handler is set again whenever the QR code is still shown.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void setOttHandler() {
        VLog.i(TAG, "ott search bar, onResume() ...");
        if (mSearchBarViewModel.getIsQrCodeDisplayed()) {
            OttSearchClient.setOttHandler(mSearchBar.getMainHandler());
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void stopOttReceiver() {
        VLog.i(TAG, "ott search bar, onDestroy() ...");
        if (mSearchBarViewModel.getIsQrCodeDisplayed()) {
            OttSearchClient.stopOttReceiver();
        }
    }
}
