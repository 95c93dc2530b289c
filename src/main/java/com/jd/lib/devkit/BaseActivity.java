/*
 * Base activity that subclasses extend to share lifecycle plumbing. On create it records the UI
 * thread and passes the screen density to DPIUtil. It keeps lists of pause and destroy listeners,
 * which its lifecycle callbacks notify while holding the instance lock. A Handler serves the post
 * calls, which are dropped once the activity is finishing. finish hides the soft keyboard first,
 * and onDestroy fires the destroy listeners and then discards both lists, so listeners added
 * afterwards are ignored.
 */
package com.jd.lib.devkit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jd.lib.devkit.network.utils.DPIUtil;
import com.jd.lib.devkit.network.utils.NewDefaultEffectHttpListener;
import com.jd.lib.devkit.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseActivity extends AppCompatActivity implements IMyActivity {

    /** TAG for LOG */
    private final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Set in onCreate, so this stays null until onCreate has run.
     */
    private Thread mUiThread;

    private ViewGroup rootFrameLayout;

    private ViewGroup subRootView;
    /**
     * Created with the field initializers, so it is bound to the Looper of the thread that
     * constructs the activity; both post variants go through it.
     */
    private Handler handler = new Handler();
    /**
     * Guarded by the instance lock and set to null in onDestroy, after which add and remove calls
     * do nothing.
     */
    private ArrayList<IDestroyListener> destroyListenerList = new ArrayList<>();
    /**
     * Notified on each onPause and set to null in onDestroy together with the destroy list.
     */
    private ArrayList<IPauseListener> pauseListenerList = new ArrayList<>();
    protected int type = 1;
    /** When set, the back key finishes this activity directly */
    protected boolean isFromNF = false;

    /**
     * finish resets this to false, so each time it is set it applies to one finish call only.
     */
    public boolean isDisposeableUnableExitAnim;

    private boolean alreadySetDensity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        mUiThread = Thread.currentThread();

        // Guards the density push per instance, so a repeated onCreate on the same object skips
        // the display query.
        if( !this.alreadySetDensity )
        {
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            float density = mDisplayMetrics.density;

            DPIUtil.setDensity( density );
            this.alreadySetDensity = true;
        }
    }

    @Override
    public Activity getThisActivity() {
        return this;
    }

    public Thread getUiThread() {
        return mUiThread;
    }

    /**
     * hide the soft keyboard
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onShowModal() {
    }

    @Override
    public void onHideModal() {
    }

    /**
     * If setting the layout throws, the error is logged and the same layout is set once more; a
     * second failure propagates to the caller.
     */
    @Override
    public void setContentView(int layoutResID){
        try {
            super.setContentView(layoutResID);
        }catch (Throwable e){
            if (Log.E) {
                Log.e(TAG, e.toString());
            }
            super.setContentView(layoutResID);
        }
    }

    /**
     * Same single retry as the layout-id variant: log the first throwable, try again, and let a
     * second one escape.
     */
    @Override
    public void setContentView(View view){
        try {
            super.setContentView(view);
        }catch (Throwable e){
            if (Log.E) {
                Log.e(TAG, e.toString());
            }
            super.setContentView(view);
        }
    }

    public Map<String, String> getParams_2() {
        return null;
    }

    /**
     * Caches the window's decor view as a ViewGroup; later calls return the cached value without
     * touching the window.
     */
    public ViewGroup getRootFrameLayout() {
        if (rootFrameLayout != null) {
            return rootFrameLayout;
        }

        // peekDecorView returns null until the window has made its decor, which differs from
        // getDecorView, which would create it.
        // On the main thread getDecorView is used, so the decor is created here instead of awaited.
        rootFrameLayout  = (ViewGroup)(Looper.myLooper() == Looper.getMainLooper()
                ? getWindow().getDecorView() : getWindow().peekDecorView());
        if (this.rootFrameLayout == null) {
            // decor view not ready yet: wait briefly and retry
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }

            // This recursive retry repeats every 50 ms, blocking the calling thread, until
            // peekDecorView returns a view.
            this.rootFrameLayout = getRootFrameLayout();
        }
        return rootFrameLayout;
    }

    @Override
    protected void onPause() {
        if (Log.D) {
            Log.d(TAG, "onPause() TaskId = " + this.getTaskId() + " -->> " + this.getClass().getName());
        }

        super.onPause();

        // Listeners run after super.onPause while the instance lock is held, so registration from
        // another thread waits until every listener has run.
        synchronized (this) {
            if (pauseListenerList != null) {
                for (IPauseListener listener : pauseListenerList) {
                    listener.onPause();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (keyCode == KeyEvent.KEYCODE_BACK) {

                // Only when isFromNF is set does back finish directly and consume the event;
                // otherwise the default back handling applies.
                if (isFromNF) {
                    finish();
                    super.onKeyDown(keyCode, event);
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void finish() {

        // The soft keyboard is hidden on every finish call, before super.finish runs.
        this.hideSoftInput();
        super.finish();
        if (isDisposeableUnableExitAnim) {
            isDisposeableUnableExitAnim = false;
            if (Log.D) {
                Log.d(TAG, "disposeable no exit anim");
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (Log.D) {
            Log.d(TAG, "onDestroy() TaskId = " + this.getTaskId() + " -->> " + this.getClass().getName());
        }
        super.onDestroy();
        // Each destroy listener is called once, and then the list is dropped, so later
        // addDestroyListener calls are ignored and no listener is referenced after destruction.
        synchronized (this) {
            if (destroyListenerList != null) {
                for (IDestroyListener destroyListener : destroyListenerList) {
                    destroyListener.onDestroy();
                }
                destroyListenerList = null;
            }

            pauseListenerList = null;
        }

        Window window = this.getWindow();
        if (window != null) {
            // Clearing the background drops the window's reference to its drawable.
            window.setBackgroundDrawable(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (Log.D) {
            Log.d(TAG, "onSaveInstanceState() TaskId = " + this.getTaskId() + " -->> " + this.getClass().getName());
        }
    }

    /**
     * 主要函数供子类调用，想要下拉更新的地方调用该函数
     */
    public void onRefresh(){
    }

    public void refreshProductListByFilterData(Intent data){

    }

    @Override
    public void addDestroyListener(IDestroyListener listener) {
        synchronized (this) {
            if (destroyListenerList != null) {
                destroyListenerList.add(listener);
            }
        }
    }

    public void removeNewDefaultEffectHttpListener() {
        synchronized (this) {
            if (destroyListenerList != null) {
                // Matches are collected and removed after the loop, because removing inside the
                // for-each would throw ConcurrentModificationException.
                List removal = new ArrayList();
                for (Object o : destroyListenerList) {
                    // Each NewDefaultEffectHttpListener has its task cleared and its onDestroy
                    // called here and is then removed, so onDestroy of the activity will not call
                    // it a second time.
                    if (o instanceof NewDefaultEffectHttpListener) {
                        ((NewDefaultEffectHttpListener) o).clearMisson();
                        ((NewDefaultEffectHttpListener) o).onDestroy();
                        removal.add((IDestroyListener) o);
                    }
                }
                destroyListenerList.removeAll(removal);
            }
        }
    }

    public void removeDestroyListener(IDestroyListener listener) {
        synchronized (this) {
            if (destroyListenerList != null) {
                destroyListenerList.remove(listener);
            }
        }
    }

    public void startActivityInFrame(Intent intent) {
        if (Log.D) {
            Log.d(TAG, "startActivityInFrame() -->> ");
        }
        startActivity(intent);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void post(Runnable runnable) {
        // Runnables offered after finish has begun are dropped silently instead of queued.
        if (isFinishing()) {
            return;
        }
        handler.post(runnable);
    }

    @Override
    public void post(Runnable runnable, int delayMillis) {
        if (isFinishing()) {
            return;
        }
        handler.postDelayed(runnable, delayMillis);
    }

    public void setSubRootView(ViewGroup subRootView) {
        this.subRootView = subRootView;
    }

    public ViewGroup getSubRootView() {
        return subRootView;
    }
}
