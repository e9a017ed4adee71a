/*
 * Runs a shell cat of /proc/bus/input/devices and turns each blank-line-separated block into a
 * DeviceInfo keyed by an id derived from its Sysfs path. The constructor does all the reading and
 * parsing, so an instance holds a snapshot taken when it was built. getUsableDevices then filters
 * that snapshot to entries that have absolute axes plus either an MSC value or an HCI-marked Sysfs
 * path. The raw text read is also kept as one string. The joystick detector in this package uses
 * it on API 19 and below to find vendor and product ids by device name.
 */
package com.xj.gamesir.sdk.bluetooth;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**                  android 4.4系统及以下，用于提供手柄的 vid 和 pid
 * 获取input信息的工具类
 */

public final class InputInfoUtils
{
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    /**
     * Holds the parsed devices keyed by the Integer deviceId; a later block with the same id
     * replaces the earlier one.
     */
    private HashMap            devicesByKey;
    /**
     * Holds the full text read from the process, with a newline after each line, including lines
     * the parser ignores.
     */
    private String             deviceListText;
    public static  String numericCode = "204046330839890";
    public static  String defaultCode = "0";
    public static String localizedLabel = "电话";
    public static String encodedLabel = "%E7%94%B5%E8%AF%9D";

    public InputInfoUtils()
    {
        devicesByKey = new HashMap();
        // Parsing fills devicesByKey as a side effect, so the map is complete before the
        // constructor returns.
        deviceListText = readInputDevices();
    }

    /**
     * Walks the output line by line, filling one DeviceInfo per block. The first key substring
     * found decides which field a line sets, and a line shorter than two characters closes the
     * block. Lines matching no key are kept in the text but otherwise ignored.
     */
    private String readInputDevices()   //执行Linux命令
    {
        InputStreamReader isr = null;
        Process process = null;
        try
        {
            process = Runtime.getRuntime().exec( "cat /proc/bus/input/devices" );
            isr = new InputStreamReader( process.getInputStream(), "utf8" );  //InputStreamReader:将字节流转为字符流
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        BufferedReader reader = new BufferedReader( isr );    //封装成BufferedReader方便操作

        String line = "";

        StringBuffer result = new StringBuffer( "" );

        DeviceInfo entityDeviceInfo = new DeviceInfo();

        try
        {
            while(null != (line = reader.readLine()))  //遍历所有行
            {
                // The line is appended before any parsing, so the returned text stays complete
                // even for lines whose parsing fails.
                result.append( line ).append( "\n" );

                // Only a block followed by such a short line is stored; if the output ended
                // without one, the last block would not be saved.
                if(line.length() < 2)
                {
                    //读到空白行，表示一段设备信息结束
                    if(entityDeviceInfo.getName().equals( "Usb Joystick Usb Joystick" ))
                    {
                        // A block with that exact name is dropped entirely, neither counted nor
                        // stored, whenever its LED value differs from -1.
                        if(entityDeviceInfo.getLed() != -1)
                        {
                            entityDeviceInfo = new DeviceInfo();
                            continue;
                        }
                    }

                    Iterator iterator = devicesByKey.keySet().iterator();
                    // num is one plus the number of same-named devices already stored, so the
                    // third stored device with a given name gets 3.
                    int num = 1;
                    for(; iterator.hasNext(); )
                    {
                        Object key = iterator.next();
                        if(((DeviceInfo) devicesByKey.get( key )).getName().equals( entityDeviceInfo.getName() ))
                        {
                            num++;
                        }
                    }

                    entityDeviceInfo.setNum( num );
                    // Blocks whose Sysfs line was missing or failed to parse still hold -1 here
                    // and never enter the map.
                    if(entityDeviceInfo.getDeviceId() != -1)
                    {
                        devicesByKey.put( entityDeviceInfo.getDeviceId(), entityDeviceInfo );
                    }

                    // A fresh object is started so the stored one is not changed by the next
                    // block's lines.
                    entityDeviceInfo = new DeviceInfo();
                }
                else
                    if(line.indexOf( "Bus=" ) != -1)
                    {
                        // The line looks like "I: Bus=0003 Vendor=... Product=... Version=...".
                        // The text after ": " is split on spaces, and each token's value after "="
                        // is read as hex, so Bus=0003 gives 3. These parses have no local catch,
                        // so a malformed line throws a runtime exception out of the method after
                        // the finally block runs.
                        String[] strs = line.split( ": " )[1].split( " " );
                        if(strs.length > 0)
                        {
                            entityDeviceInfo.setBus( Integer.valueOf( strs[0].split( "=" )[1], 16 ) );
                        }

                        if(strs.length > 1)
                        {
                            entityDeviceInfo.setVendor( Integer.valueOf( strs[1].split( "=" )[1], 16 ) );
                        }

                        if(strs.length > 2)
                        {
                            entityDeviceInfo.setProduct( Integer.valueOf( strs[2].split( "=" )[1], 16 ) );
                        }

                        if(strs.length > 3)
                        {
                            entityDeviceInfo.setVersion( Integer.valueOf( strs[3].split( "=" )[1], 16 ) );
                        }
                    }
                    else
                    {
                        if(line.indexOf( "Name=" ) != -1)
                        {
                            try
                            {
                                // The name is the text between the first pair of double quotes. A
                                // line without quotes throws, the exception is caught, and the
                                // name is left unchanged.
                                entityDeviceInfo.setName( line.split( "\"" )[1] );
                            }
                            catch(Exception e)
                            {}
                        }
                        else
                        {
                            if(line.indexOf( "Phys=" ) != -1)
                            {
                                try
                                {
                                    // Splitting on "=" keeps only the text up to any second "=".
                                    // An empty value gives a one-element array, and the resulting
                                    // index error is swallowed.
                                    entityDeviceInfo.setPhys( line.split( "=" )[1] );
                                }
                                catch(Exception e)
                                {}
                            }
                            else
                            {
                                if(line.indexOf( "Sysfs=" ) != -1)
                                {
                                    try
                                    {
                                        // The number after the last "/input" becomes the id plus
                                        // one: ".../input/input5" yields 6. If anything follows
                                        // that number, the parse fails and the rest of this Sysfs
                                        // line is skipped, so type and HCI mark stay unset.
                                        entityDeviceInfo.setDeviceId( 1 + Integer.valueOf( line.substring( line.lastIndexOf( "/input" ) + 6 ) ).intValue() );
                                        // "usb" is tested first, so a path containing both
                                        // substrings is typed USB. A path with neither keeps
                                        // whatever type the DeviceInfo already had.
                                        if(line.indexOf( "usb" ) != -1)
                                        {
                                            entityDeviceInfo.setDeviceType( "USB" );
                                        }
                                        else
                                        {
                                            if(line.indexOf( "bluetooth" ) != -1)
                                            {
                                                entityDeviceInfo.setDeviceType( "BlueTooth" );
                                            }
                                        }

                                        // The HCI mark lets getUsableDevices accept a device that
                                        // has no MSC value.
                                        if(line.toLowerCase().indexOf( "hci" ) != -1)
                                        {
                                            entityDeviceInfo.markHcidev();
                                        }
                                    }
                                    catch(Exception e)
                                    {}
                                }
                                else
                                {
                                    if(line.indexOf( "Uniq=" ) != -1)
                                    {
                                        try
                                        {
                                            entityDeviceInfo.setUniq( line.split( "=" )[1] );
                                        }
                                        catch(Exception e)
                                        {}
                                    }
                                    else
                                    {
                                        if(line.indexOf( "Handlers=" ) != -1)
                                        {
                                            try
                                            {
                                                // Handlers, KEY and ABS values are space-separated
                                                // lists, so "kbd event3" becomes two entries;
                                                // String.split drops trailing empty entries.
                                                entityDeviceInfo.setHandlers( line.split( "=" )[1].split( " " ) );
                                            }
                                            catch(Exception e)
                                            {}
                                        }
                                        else
                                        {
                                            if(line.indexOf( "PROP=" ) != -1)
                                            {
                                                try
                                                {
                                                    // PROP is a hex parse, so PROP=10 stores 16.
                                                    entityDeviceInfo.setProp( Integer.valueOf( line.split( "=" )[1], 16 ).intValue() );
                                                }
                                                catch(Exception e)
                                                {}
                                            }
                                            else
                                            {
                                                if(line.indexOf( "EV=" ) != -1)
                                                {
                                                    try
                                                    {
                                                        // EV is kept as the raw hex text rather than parsed
                                                        // to a number.
                                                        entityDeviceInfo.setEv( line.split( "=" )[1] );
                                                    }
                                                    catch(Exception e)
                                                    {}
                                                }
                                                else
                                                {
                                                    if(line.indexOf( "KEY=" ) != -1)
                                                    {
                                                        try
                                                        {
                                                            entityDeviceInfo.setKeys( line.split( "=" )[1].split( " " ) );
                                                        }
                                                        catch(Exception e)
                                                        {}
                                                    }
                                                    else
                                                    {
                                                        if(line.indexOf( "REL=" ) != -1)
                                                        {
                                                            try
                                                            {
                                                                entityDeviceInfo.setRel( Integer.valueOf( line.split( "=" )[1], 16 ).intValue() );
                                                            }
                                                            catch(Exception e)
                                                            {}
                                                        }
                                                        else
                                                        {
                                                            if(line.indexOf( "ABS=" ) != -1)
                                                            {
                                                                try
                                                                {
                                                                    // A non-null ABS array is what getUsableDevices
                                                                    // requires of every usable device.
                                                                    entityDeviceInfo.setAbs( line.split( "=" )[1].split( " " ) );
                                                                }
                                                                catch(Exception e)
                                                                {}
                                                            }
                                                            else
                                                            {
                                                                if(line.indexOf( "MSC=" ) != -1)
                                                                {
                                                                    try
                                                                    {
                                                                        // MSC=10 stores 16. Any MSC value other than -1
                                                                        // later qualifies a device that also has ABS.
                                                                        entityDeviceInfo.setMsc( Integer.valueOf( line.split( "=" )[1], 16 ).intValue() );
                                                                    }
                                                                    catch(Exception e)
                                                                    {}
                                                                }
                                                                else
                                                                {
                                                                    if(line.indexOf( "LED=" ) != -1)
                                                                    {
                                                                        try
                                                                        {
                                                                            // LED is parsed as hex, as are PROP, REL and MSC.
                                                                            entityDeviceInfo.setLed( Integer.valueOf( line.split( "=" )[1], 16 ).intValue() );
                                                                        }
                                                                        catch(Exception e)
                                                                        {}
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // Closing the reader and destroying the process happen even after a read error.
                reader.close();
            }
            catch(IOException e)
            {}
            process.destroy();
        }

        // The returned text goes into deviceListText; parsed data reaches callers only through
        // devicesByKey.
        return result.toString();
    }

    /**
     * Builds a new list on each call from the snapshot taken in the constructor, so devices
     * attached later are seen only by a new instance. Order follows HashMap iteration, not file
     * order, so a caller that takes the first name match among same-named devices gets no defined
     * choice.
     */
    public List getUsableDevices()
    {
        Iterator iterator = devicesByKey.keySet().iterator();
        List list = new ArrayList();   //可用的设备列表

        while(iterator.hasNext())
        {
            Object key = iterator.next();   //设备id
            // Both branches require ABS. The first also accepts an MSC value other than -1, the
            // second an HCI-marked Sysfs path.
            if((((DeviceInfo) devicesByKey.get( key )).getMsc() != -1 && ((DeviceInfo) devicesByKey.get( key )).getAbs() != null)
                    || (((DeviceInfo) devicesByKey.get( key )).isHcidev() && (((DeviceInfo) devicesByKey.get( key )).getAbs() != null)))
            {
                list.add( devicesByKey.get( key ) );
            }
        }

        return list;
    }
}
