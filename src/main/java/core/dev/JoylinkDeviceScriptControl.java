/*
 * Turns a JSON control request into device actions. parseScriptRequest walks the "streams" array
 * and matches each entry's stream_id, then its current_value. A matched entry reports a click
 * through JDMaInterfaceUtil, then either simulates a key through SmartJdManager or changes volume
 * and mute through ControllerUtil. Entries with an unknown stream_id go to Joylink.mHandler as
 * messages instead. The shared static paramValue is set only on power-off, and the method returns
 * JoylinkDeviceIO.control() whether or not parsing succeeded.
 */
package core.dev;

import android.os.Bundle;
import android.os.Message;

import com.jd.smart.commonlib.bridge.SmartJdManager;
import com.jd.smart.commonlib.init.JDSmartSDK;
import com.jd.smart.commonlib.utils.ControllerUtil;
import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;
import com.jd.smart.commonlib.utils.JLog;

import joylink.Joylink;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 智能灯泡控制类
 */
public class JoylinkDeviceScriptControl
{

    /**
     * Static, so all callers share one value; the local cmd in parseScriptRequest hides this field
     * and never writes it.
     */
    static int cmd;
    public static int paramValue;

    /**
     * These constants mirror the current_value strings the parser compares, e.g.
     * LIGHT_CTRL_OPERATION_OK is 4 and the parser treats "4" as ok; only LIGHT_CTRL_POWER_OFF is
     * read in this class.
     */
    public static final int LIGHT_CMD_NONE      = -1;
    public static final int LIGHT_CMD_POWER     = 1;
    
   
    public static final int LIGHT_CTRL_NONE     = -1;
    public static final int LIGHT_CTRL_OFF      = 0;
    public static final int LIGHT_CTRL_ON       = 1;
    
    
    public static final int LIGHT_CTRL_OPERATION_UP       = 0;
    public static final int LIGHT_CTRL_OPERATION_DOEN       = 1;
    public static final int LIGHT_CTRL_OPERATION_LEFT       = 2;
    public static final int LIGHT_CTRL_OPERATION_RIGHT       = 3;
    public static final int LIGHT_CTRL_OPERATION_OK       = 4;
    public static final int LIGHT_CTRL_OPERATION_MENU       = 7;
    public static final int LIGHT_CTRL_OPERATION_BACK = 9;
    public static final int LIGHT_CTRL_OPERATION_SETTINGS = 10;
    
    public static final int LIGHT_CTRL_VOLUME_UP       = 0;
    public static final int LIGHT_CTRL_VOLUME_DOWN       = 1;
    
    public static final int LIGHT_CTRL_CHANNEL_UP       = 0;
    public static final int LIGHT_CTRL_CHANNEL_DOWN       = 1;
    
    public static final int LIGHT_CTRL_HOMEPAGE_DOWN = 0;
    
    public static final int LIGHT_CTRL_WORK_PAUSE = 0;
    public static final int LIGHT_CTRL_WORK_RESUME = 1;
    
    public static final int LIGHT_CTRL_POWER_OFF = 0;
    public static final int LIGHT_CTRL_POWER_ON = 1;
    
    public static final int LIGHT_CTRL_MUTE_UNDONE = 0;
    public static final int LIGHT_CTRL_MUTE_DONE = 1;




    /**
     * Instance getters over static fields, so every instance returns the same shared values.
     */
    public int getCmd(){return cmd;}
    public int getParamValue(){return paramValue;}
    /**
     *
     * function：发现设备时,模拟回调接口返回智能灯泡脚本
     *
     * @param buffer 设备模拟发送的脚本
     * @return 长度
     */
    public static int packageScriptResponse(byte[] buffer)
    {
        int length = 0;
        return length;
    }

    /**
     *
     * function：智能灯泡脚本发送控制命令
     *
     * @param buffer 接收到的命令
     * @return result成功
     */
    public static int parseScriptRequest(byte[] buffer)
    {
        // Any exception here, such as malformed JSON or an entry without stream_id or
        // current_value, is printed and ends the loop; entries already handled keep their effects
        // and control() still runs.
        try {
            // 获取到按键码  处理

            String cmd=new String(buffer);
            JSONObject jsonObject=new JSONObject(cmd);
            // Example input {"streams":[{"stream_id":"Operation","current_value":"4"}]} reports
            // tag |8 and simulates key 23; a missing streams key throws into the catch.
            JSONArray jsonArray=jsonObject.getJSONArray("streams");

            for(int i=0;i<jsonArray.length();i++){
                JSONObject thisobject=jsonArray.getJSONObject(i);
                String stream_id=thisobject.getString("stream_id");
                // getString coerces a JSON number, so a current_value of 4 compares the same as
                // "4".
                String current_value=thisobject.getString("current_value");
                JLog.v("JoylinkDeviceScriptControl", "control device====streamid="+stream_id+"----currentValue="+current_value);

                if (stream_id.equals("Power")){
                    JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|1");
                    // Only "0" acts, setting paramValue and simulating key 26; any other value,
                    // "1" included, just reports the click.
                    if (!current_value.equals("1") && current_value.equals("0")) {
                        paramValue=LIGHT_CTRL_POWER_OFF;
                        SmartJdManager.simulateKey(26);
                    }
                }else if (stream_id.equals("Operation")){
                    // Values 5, 6 and 12 report the same tags (11, 12, 18) as the Volume and Mute
                    // streams; unlisted values such as "8" do nothing.
                    if(current_value.equals("7")) {//menu
							JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|2");
							SmartJdManager.simulateKey(82);
						} else if(current_value.equals("10")) {//settings
							JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|3");
							SmartJdManager.simulateKey(176);
                    } else if(current_value.equals("0")) {//up
							JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|4");
							SmartJdManager.simulateKey(19);
                    } else if(current_value.equals("1")) {//down
							JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|5");
							SmartJdManager.simulateKey(20);
                    } else if(current_value.equals("2")) {//left
							JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|6");
							SmartJdManager.simulateKey(21);
                    } else if(current_value.equals("3")) {//right
							JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|7");
							SmartJdManager.simulateKey(22);
                    } else if(current_value.equals("4")) {//ok
							JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|8");
							SmartJdManager.simulateKey(23);
                    } else if(current_value.equals("9")) {//back
							JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|9");
							SmartJdManager.simulateKey(4);
                    } else if(current_value.equals("11")) {//mode
							JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|10");
							SmartJdManager.simulateKey(178);
                    } else if(current_value.equals("5")) {//volume up
							JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|11");
							SmartJdManager.simulateKey(24);
                    } else if(current_value.equals("6")) {//volume down
							JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|12");
							SmartJdManager.simulateKey(25);
                    } else if(current_value.equals("12")) {//mute
							JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|18");
							SmartJdManager.simulateKey(164);
						}
                } else if(stream_id.equals("Volume")) {
						// Volume goes through ControllerUtil with the SDK context rather than a
						// key press; values other than "0" and "1" are ignored.
						if(current_value.equals("0")) {
							JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|11");
							ControllerUtil.controllerVolumePlus(JDSmartSDK
									.getInstance().getContext());
						} else if(current_value.equals("1")) {
							JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|12");
							ControllerUtil.controllerVolumeMinus(JDSmartSDK
									.getInstance().getContext());
						}
                } else if(stream_id.equals("Channel")) {
                    // Only "0" and "1" act, matching LIGHT_CTRL_CHANNEL_UP and
                    // LIGHT_CTRL_CHANNEL_DOWN.
                    if(current_value.equals("0")) {
							JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|13");
							SmartJdManager.simulateKey(166);
                    } else if(current_value.equals("1")) {
							JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|14");
							SmartJdManager.simulateKey(167);
						}
                } else if(stream_id.equals("HomePage")) {
						// current_value is not checked, so any value sends key 3.
						JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|15");
						SmartJdManager.simulateKey(3);
				} else if(stream_id.equals("Work")) {
                    // "0" maps to key 127 and "1" to key 126, matching LIGHT_CTRL_WORK_PAUSE and
                    // LIGHT_CTRL_WORK_RESUME; other values do nothing.
                    if(current_value.equals("0")) {
							JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|16");
							SmartJdManager.simulateKey(127);
                    } else if(current_value.equals("1")) {
							JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|17");
							SmartJdManager.simulateKey(126);
						}
                } else if(stream_id.equals("Mute")) {
							// The click is reported before the value check, so every Mute entry
							// counts even when its value is neither "0" nor "1".
							JDMaInterfaceUtil.getInstance().sendClickData("Function_1577687347492|18");
                    if(current_value.equals("0")) {
							// "0" passes false and "1" passes true, matching
							// LIGHT_CTRL_MUTE_UNDONE and LIGHT_CTRL_MUTE_DONE.
							ControllerUtil.controllerVolumeMute(JDSmartSDK
									.getInstance().getContext(), false);
                    } else if(current_value.equals("1")) {
							ControllerUtil.controllerVolumeMute(JDSmartSDK
									.getInstance().getContext(), true);
						}
				} else {
                    // Unhandled streams are passed on as they are: what is -1 and the bundle
                    // carries streamId and currentValue for the handler.
                    android.os.Message msg =android.os.Message.obtain();
                    msg.what = -1;
                    Bundle bundle = new Bundle();
                    bundle.putString("streamId",stream_id);
                    bundle.putString("currentValue",current_value);
                    msg.setData(bundle);
                    Joylink.mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        // The result comes from JoylinkDeviceIO.control(), not from this parse, so an empty or
        // failed request returns whatever that call reports.
        return JoylinkDeviceIO.control();
    }
}
