/*
 * Measures download speed once. Creating the singleton starts a background thread that downloads a
 * fixed image and divides its reported length by the elapsed time, storing the result in avgSpeed.
 * The speed getters read that field directly, so they return 0 until the thread finishes, and 0
 * again if it fails. Device-wide traffic totals come straight from TrafficStats.
 */
package jd.video.net;

import com.jd.lib.devkit.network.Configuration;

import android.net.TrafficStats;

import com.jd.smart.commonlib.utils.PropertiesUtil;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class TestNetSpeed {
    static private TestNetSpeed instance = null;
    private static final String TAG = TestNetSpeed.class.getSimpleName() ;
    private double avgSpeed = 0;  //单位 byte/秒
    private double totalByte = 0;  //总共下载的byte
    private static long currentRxBytes;

    public static TestNetSpeed getInstance() {
        // Double-checked lock: only the first caller builds the instance, so only one measurement
        // thread ever starts.
        if (instance == null) {
            synchronized (PropertiesUtil.class) {
                if (instance == null) {
                    instance = new TestNetSpeed();
                }
            }
        }
        return instance;
    }
    private final String downUrl = "http://storage.jd.com/vd-manage/43ed741f-1a35-44df-bb98-c279d52b0858.PNG";

    private TestNetSpeed (){

        new DownloadThread().start();
    }

    public double get_Kps_speed(){return avgSpeed;}
    /**
     * Multiplies bytes per second by 8 to give bits per second.
     */
    public double get_kps_speed(){return avgSpeed*8;}
    
    public long getTotalRxBytes()
    {	//获取总的接受字节数，包含Mobile和WiFi等
        return TrafficStats.getTotalRxBytes();
    }
	
    public long getTotalTxBytes()
    {	//获取总的发送字节数，包含Mobile和WiFi等
        return TrafficStats.getTotalTxBytes();
    }
    class  DownloadThread extends Thread{
        @Override
        public void run(){
            try{
                URL url=new URL(Configuration.rewrite(downUrl));
                URLConnection conn=url.openConnection();

                // The byte count is the server-reported length, not a count of the bytes actually
                // read.
                totalByte = conn.getContentLength();
                InputStream iStream=conn.getInputStream();

                long startTime = System.currentTimeMillis();
                byte[] buf=new byte[1024];
                // The data is read and thrown away, since only the time to drain the stream
                // matters.
                while (iStream.read(buf)!=-1){

                }
                long curTime = System.currentTimeMillis();
                double dur = curTime - startTime;

                // Converts bytes per millisecond to bytes per second; for example, 51200 bytes in
                // 400 ms gives 51200/400*1000 = 128000.
                avgSpeed = totalByte/dur*1000;

                iStream.close();
            }catch (Exception e){
                e.printStackTrace();
                // Any error leaves the reported speed at 0.
                avgSpeed = 0;
            }
        }
    }
}
