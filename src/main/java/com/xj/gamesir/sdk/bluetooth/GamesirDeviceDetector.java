/*
 * Picks the first attached input device that looks like a joystick, shortens its name, and then
 * replaces that name with a display name from a stored JSON list. The results go into
 * FloatWindowManager's static fields rather than being returned. Vendor and product ids come from
 * InputDevice on newer systems and from InputInfoUtils' parse of the kernel device list on API 19
 * and below. The name is looked up first by exact driver name, then by the pid/vid pair. When no
 * device qualifies, the attached flag is cleared and the HID-usable flag may be cleared too.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.xj.gamesir.floatwindow.FloatWindowManager;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手柄检测框架
 *
 */

public final class GamesirDeviceDetector
{
    /**
     * Call this whenever the device set may have changed. It reads and overwrites shared static
     * state and stops at the first qualifying device, so later joysticks in the id list are never
     * examined.
     */
    public static void updateInputDeviceList( Context context )
    {
        int[] ids = InputDevice.getDeviceIds();
        // Set when any device, valid or not, still carries the previously stored deviceName. It
        // only matters on the no-joystick path at the end of the method.
        boolean foundCurrentDevice = false;
        for(int index = 0; index < ids.length; index++)
        {
            InputDevice inputDevice = InputDevice.getDevice( ids[index] );

            //检测是否是当前记录的手柄
            if(inputDevice.getName().equals( FloatWindowManager.deviceName ))
            {
                foundCurrentDevice = true;
            }

            // A device qualifies when its sources include every joystick bit, it reports an X-axis
            // range for that source, and its name is not eventserver-Joystick.
            boolean valid = ((inputDevice.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK && inputDevice.getMotionRange( MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK ) != null && !"eventserver-Joystick".equals( inputDevice.getName() ));
            if(valid)
            {
                FloatWindowManager.joystickAttached = true;

                String name = inputDevice.getName();
                String driveName = name;

                //gamesir 手柄名只保留型号部分
                if(name.toLowerCase().contains( "gamesir" ))
                {
                    String model = name.trim();
                    // Names that also contain this second substring keep their first
                    // whitespace-led word: a trimmed name "A B C" matches " B", giving "B". A
                    // single-word name has no match and stays whole.
                    if(model.toLowerCase().contains( "xiaoji" ))
                    {
                        Pattern p = Pattern.compile( "\\s+[^\\s]+" );
                        Matcher m = p.matcher( model );
                        if(m.find())
                        {
                            model = m.group( 0 ).trim();
                        }
                        else
                        {
                            model = model.trim();
                        }

                    }
                    else
                    {
                        // Otherwise the first word followed by whitespace is kept: "A B" matches
                        // "A ", giving "A". A name with no whitespace stays whole.
                        Pattern p = Pattern.compile( "[^\\s]+\\s+" );
                        Matcher m = p.matcher( model );

                        if(m.find())
                        {
                            model = m.group( 0 ).trim();
                        }
                        else
                        {
                            model = model.trim();
                        }
                    }
                    driveName = model;
                }
                // The shortened name is stored now, so it remains the result if neither lookup
                // below matches or the JSON fails to parse.
                FloatWindowManager.deviceName = driveName;

                int pid = 0;
                int vid = 0;
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)  //API 19 及以下系统，手柄id
                {
                    // Each construction runs a fresh read of the kernel device list. The first
                    // parsed entry whose trimmed name equals the trimmed device name supplies the
                    // ids; with no match, both stay 0.
                    InputInfoUtils utils = new InputInfoUtils();
                    List<DeviceInfo> devices = utils.getUsableDevices();
                    for(Iterator iterator = devices.iterator(); iterator.hasNext(); )
                    {
                        DeviceInfo info = (DeviceInfo) iterator.next();
                        String key = info.getName().trim();

                        if(inputDevice.getName().trim().equals( key ))   //名称一样进行比较
                        {
                            pid = info.getProduct();
                            vid = info.getVendor();
                            break;
                        }
                    }
                }
                else                                // API 19以上系统，通过InputDevice获取
                {
                    pid = inputDevice.getProductId();
                    vid = inputDevice.getVendorId();
                }

                //从本地配置加载具体的手柄产品名称
                SharedPreferences sharedPreferences = context.getSharedPreferences( "gamesir_config", Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE );
                // The second argument is the built-in list, used only when nothing is stored under
                // the key. Each entry maps a driver name and a vid/pid pair to a display name.
                String lastData = sharedPreferences.getString( "gamesir_gamesirlist", "[{\"driveName\":\"Usb Joystick Usb Joystick\",\"keyName\":\"小鸡手柄-AK47\",\"vid\":\"2358\",\"pid\":\"00d3\"},{\"driveName\":\"Gamesir-G2s\",\"keyName\":\"小鸡手柄G2\",\"vid\":\"ffff\",\"pid\":\"046d\"},{\"driveName\":\"Gamesir-G2\",\"keyName\":\"小鸡手柄G2\",\"vid\":\"ffff\",\"pid\":\"046d\"},{\"driveName\":\"xiaoji Gamesir-G2\",\"keyName\":\"小鸡手柄G2\",\"vid\":\"05ac\",\"pid\":\"033c\"},{\"driveName\":\"Gamesir-G2s\",\"keyName\":\"小鸡手柄G2\",\"vid\":\"05ac\",\"pid\":\"022c\"},{\"driveName\":\"Gamesir-G2u\",\"keyName\":\"小鸡手柄蓝牙\",\"vid\":\"ffff\",\"pid\":\"046e\"},{\"driveName\":\"Gamesir-G2u\",\"keyName\":\"小鸡手柄(2.4G)\",\"vid\":\"05ac\",\"pid\":\"022d\"},{\"driveName\":\"Gamesir-G3f\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"055a\"},{\"driveName\":\"Gamesir-G3w\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"055b\"},{\"driveName\":\"GameSir-G3\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"046f\"},{\"driveName\":\"GameSir-G3s\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"046f\"},{\"driveName\":\"GameSir-G3s\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"033d\"}]" );

                JSONArray jsonArray = null;
                try
                {
                    jsonArray = new JSONArray( lastData );
                    int length = jsonArray.length();
                    for(int i = 0; i < length; i++)
                    {
                        JSONObject jasonObj = jsonArray.getJSONObject( i );
                        // In pass one, the first entry whose driveName equals the shortened name,
                        // ignoring case, wins and ends the method.
                        String value = jasonObj.getString( "driveName" );
                        //搜索 驱动名
                        if(FloatWindowManager.deviceName.equalsIgnoreCase( value ))
                        {
                            FloatWindowManager.deviceName = jasonObj.getString( "keyName" );
                            return;
                        }
                    }
                    //按 pid 和 vid 匹配
                    int lengthpid = jsonArray.length();
                    // Pass two runs only if no name matched. %04x pads to at least four lowercase
                    // digits, so pid 70 becomes "0046" and an unfound id of 0 becomes "0000".
                    for(int i = 0; i < lengthpid; i++)
                    {
                        JSONObject jasonObj = jsonArray.getJSONObject( i );
                        // The ids are compared as four hex digits, as the list writes them.
                        if(jasonObj.getString( "pid" ).equalsIgnoreCase( String.format( "%04x", pid ) ) && jasonObj.getString( "vid" ).equalsIgnoreCase( String.format( "%04x", vid ) ))
                        {
                            FloatWindowManager.deviceName = jasonObj.getString( "keyName" );
                            return;
                        }
                    }
                }
                catch(JSONException e)
                {
                    // A malformed stored list stops both lookups, and the shortened name already
                    // stored stays in place.
                    e.printStackTrace();
                }
                // Every qualifying device returns here, so the flag reset below runs only when the
                // whole id list held no joystick.
                return;
            }
        }

        // Reached only when no valid joystick is found; HID is marked unusable only if a HID pad
        // was connected before and the stored name is no longer present.
        if(FloatWindowManager.hidConnected && !foundCurrentDevice)
        {
            FloatWindowManager.hidUsable = false;
        }

        // The flag therefore reflects only the current scan and is not left set from an earlier
        // call.
        FloatWindowManager.joystickAttached = false;
    }
}
