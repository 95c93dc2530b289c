/*
 * Shows the splash screen: it plays a bundled video, counts down on screen and then opens the home
 * screen or a network dialog. onStart posts a short delayed message that copies the asset into
 * private storage and starts the player. Once the player is prepared, a one-second tick on the
 * main handler counts down and checks the play position, and either one can end the splash. Every
 * exit sets videoPlayFinished and then calls isNetwork. When the configured manufacturer name
 * equals the one excluded string, all video handling is skipped.
 */
package jd.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jd.smart.commonlib.utils.PropertiesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jd.tv.shopping.R;
import jd.video.basecomponent.CrashErrorReporter;
import jd.video.basecomponent.RootActivity;
import jd.video.home.HomeActivity;
import jd.video.log.VLog;
import jd.video.net.Uploader;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.util.Utils;
import jd.video.util.VDeviceAPI;

import tv.jdlive.media.example.widget.media.JdLiveVideoView;
import tv.jdlive.media.player.IMediaPlayer;

public class SplashActivity extends RootActivity {

    public static final String VIDEO = "splash.mp4";
    private Context context;
    private TextView tvSplashVersion;
    private JdLiveVideoView videoView;
    private TextView tvCountDown;
    /**
     * Starts at 4. The first tick fires right when playback begins and shows 3, so the display
     * reads 3, 2, 1, 0 at one-second steps.
     */
    private int countDown = 4;
    /**
     * Set once the splash should end. isNetwork does nothing until it is true, and later ticks
     * check it so the exit runs only once.
     */
    private boolean videoPlayFinished = false;
    /**
     * The what code of the message that copies and starts the video. It is handled before the
     * HandlerMsgType lookup.
     */
    private static final int DELAY_PLAY_MSG_WHAT = 1048576;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.splash);
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears leftover countdown ticks before playback is scheduled again 10 ms later.
        stopTimer();
        if (!"dangbei".equals(PropertiesUtil.getInstance().getManufacterName()))
            getUIMainHandler().sendEmptyMessageDelayed(DELAY_PLAY_MSG_WHAT, 10);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!"dangbei".equals(PropertiesUtil.getInstance().getManufacterName()))
            if (videoView.isPlaying()) {
                videoView.pause();
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!"dangbei".equals(PropertiesUtil.getInstance().getManufacterName())) {
            // If the splash had already finished, coming back to the foreground retries the
            // network check. With a connection it goes on to the home screen.
            isNetwork();
            try {
                // Any exception from resume is printed and ignored so the view is still made
                // visible.
                videoView.resume();
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoView.setVisibility(View.VISIBLE);
            videoView.setAlpha(1.0f);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check is needed because onDestroy clears videoView.
        if (!"dangbei".equals(PropertiesUtil.getInstance().getManufacterName()))
            if (videoView != null)
                videoView.stopPlayback();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Copy the asset first; if the copy fails the video is never played and the splash ends
        // at once.
        if (DELAY_PLAY_MSG_WHAT == msg.what) {
        	if(!storeVideoFile()) {
        		videoPlayFinished = true;
        		isNetwork();
        		return;
        	}
        	String filepath = getVideoFilePath();
            try {
            	// Makes the copied file mode 644 before its path goes to the player. If exec
            	// throws, the error is logged and the exit check is run.
            	Runtime.getRuntime().exec("chmod 644 " + filepath);
            	videoView.setVideoPath(filepath);
            } catch (IOException e1) {
                VLog.e(getTag(), "modify file =" + filepath + " error=" + e1.toString());
                e1.printStackTrace();
                isNetwork();
            }
            return;
        }

        // Codes that do not map to a HandlerMsgType are ignored.
        HandlerMsgType typeMsg = HandlerMsgTypeUtil.getMsgTypeByValue(msg.what);
        if (typeMsg == HandlerMsgType.INVALID_MSG_TYPE) {
            return;
        }

        if (HandlerMsgType.UPDATE_SPLASH_TIME == typeMsg) {
            // After the count reaches 0, any tick still pending returns without doing anything.
            if (countDown <= 0) {
                return;
            }
            countDown--;
            tvCountDown.setText(String.valueOf(countDown));

            if (countDown == 0) {
                stopTimer();
                if (!videoPlayFinished) {
                    VLog.i(getTag(), "countDown is 0！");
                    videoPlayFinished = true;
                    videoView.pause();
                    isNetwork();
                    return;
                }
            }
            // Ends early once playback passes 2400 ms. For example, a tick at 2500 ms with the
            // splash not yet finished pauses the video and leaves.
            int time = videoView.getCurrentPosition();
            if (time > 2400 && !videoPlayFinished) {
                VLog.i(getTag(), "~~~~~~~~~~~~~time:" + time);
                videoPlayFinished = true;
                videoView.pause();
                isNetwork();
                return;
            }
            // Each tick schedules the next one, so the countdown lasts only as long as this chain.
            startTimer(1000);
        } else if (HandlerMsgType.NO_SETTING_NETWORK == typeMsg) {
            // Closes the splash instead of moving on to the home screen.
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        // Drops the player reference and swaps in an empty layout so the splash views are
        // released.
        videoView = null;
        setContentView(R.layout.nullview);
    }

    @Override
    public Object getSystemService(String name) {
        // The audio service comes from the application context, not from this activity.
        if (name.equals(Context.AUDIO_SERVICE)) {
            return getApplication().getSystemService(Context.AUDIO_SERVICE);
        }
        return super.getSystemService(name);
    }

    private void initData() {
        String version = VDeviceAPI.getAppVersion(this);

        videoView = (JdLiveVideoView) findViewById(R.id.video_play);
        tvSplashVersion = (TextView) findViewById(R.id.tv_splash_version);
        tvSplashVersion.setText("Version:" + version);
        tvCountDown = (TextView) findViewById(R.id.time_tip);
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Playback and the first countdown tick start together, with no delay.
                mp.start();
                startTimer(0);
            }
        });

        // Completion does nothing: the countdown and the position check decide when to leave.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                VLog.i(getTag(), "onError what:"+what+" extra:"+extra);
                // Error code 1 is consumed without ending the splash; the countdown still decides
                // when to leave and is started here if it is not already running.
                if(1 == what) {
                    if (!videoPlayFinished && !getUIMainHandler().hasMessages(
                            HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.UPDATE_SPLASH_TIME))) {
                        startTimer(0);
                    }
                    return true;
                }
                videoPlayFinished = true;
                isNetwork();
                return true;
            }
        });

        // If the crash reporter has a zip file, it is uploaded to the configured UPLOAD_URL.
        String url = PropertiesUtil.getInstance().getProperty("UPLOAD_URL");
        String path = CrashErrorReporter.getInstance(getApplicationContext()).getZipFilePath();
        if (null != path) {
            Uploader.uploadFile(url, path);
        }

        Intent intent = new Intent("android.intent.action.broadcast.loginstatus");
        sendBroadcast(intent);
    }

    private void loadHomePageUI() {

        // Stops playback before the home screen opens and this activity finishes.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        openActivity(HomeActivity.class);
        finish();
    }

    private void isNetwork() {
        // Only acts after the splash has ended. With no network it shows a dialog tied to this
        // handler instead of leaving.
        if (videoPlayFinished) {
            if (Utils.hasNetwork(getApplicationContext())) {
                loadHomePageUI();
            } else {
                showNetDialog(context, getUIMainHandler());
            }
        }
    }

    /**
     * 倒计时3秒
     */
    private void startTimer(long delayInMills) {
        // Posts one UPDATE_SPLASH_TIME tick after the given delay. handleMessage reposts it every
        // second.
        getUIMainHandler().sendMessageDelayed(getUIMainHandler().obtainMessage(
                HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.UPDATE_SPLASH_TIME)), delayInMills);
    }

    private void stopTimer() {
        // Removes every pending countdown tick, which stops the chain.
        getUIMainHandler().removeMessages(HandlerMsgTypeUtil.getMsgValueByType(HandlerMsgType.UPDATE_SPLASH_TIME));
    }

    public boolean storeVideoFile() {
        File videoFile = new File(getVideoFilePath());
        // A file that already exists is reused as it is, so the asset is copied only on the first
        // launch.
        if(videoFile.exists()) {
            return true;
        }

        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = getResources().getAssets().open(VIDEO);
            // Writes the file in MODE_PRIVATE under the files directory, which is the same path
            // getVideoFilePath builds.
            os = openFileOutput(VIDEO, MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            int readnum;
            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the asset.
            while (( readnum = is.read(buffer))> -1) {
                os.write(buffer,0,readnum);
            }
            Utils.closeInputStreamSilently(is);
            Utils.closeOutputStreamSilently(os);
            return true;
        } catch (Exception e) {
            VLog.e(getTag(), e.toString());
            e.printStackTrace();
            Utils.closeInputStreamSilently(is);
            Utils.closeOutputStreamSilently(os);
            // Returning false makes the caller end the splash without playing the video.
            return false;
        }

    }

    private String getVideoFilePath() {
        return getFilesDir().getAbsolutePath() + File.separator + VIDEO;
    }
}
