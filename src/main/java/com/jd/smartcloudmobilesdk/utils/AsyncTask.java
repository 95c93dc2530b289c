/*
 * Runs doInBackground on a new thread for each execute call and hands its result to onPostExecute
 * through a Handler, without any thread pool. The Handler is created with the object, so it binds
 * to the Looper of the constructing thread, which must have one, and onPostExecute runs on that
 * thread. cancel only suppresses onPostExecute: the background work still runs to the end and
 * status still becomes FINISHED.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

public abstract class AsyncTask<Params, Progress, Result> {
    private final static int MESSAGE_POST_RESULT = 0x1;
    public boolean isCancel = false;
    protected Thread runThread;
    public Status status = Status.PENDING;
    private enum Status {
        PENDING,
        RUNNING,
        FINISHED,
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Result result = (Result) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    if (!isCancel) {
                        onPostExecute(result);
                    }
                    // Set even after cancel, so isFinished turns true once the result message is
                    // handled, not when the worker thread ends.
                    status = Status.FINISHED;
                    break;
                default:
                    break;
            }
        }
    };

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(final Params... params);

    protected abstract void onPostExecute(Result result);

    public AsyncTask(){

    }

    public void cancel(){
        isCancel = true;
    }

    /**
     * onPreExecute runs on the caller's thread before the worker starts; each call starts another
     * thread and replaces runThread.
     */
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        status = Status.RUNNING;
        onPreExecute();
        runThread = new Thread() {
            @Override
            public void run() {
                // Lowers only the worker's priority; the zero delay below queues the result to be
                // handled as soon as the handler's thread reaches it.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                Message message = handler.obtainMessage();
                message.obj = doInBackground(params);
                message.what = MESSAGE_POST_RESULT;
                handler.sendMessageDelayed(message, 0);
            }
        };
        runThread.start();

        return this;
    }

    public boolean isFinished(){
        return status == Status.FINISHED;
    }
}
