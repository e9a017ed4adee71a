/*
 * Holds hardware details about one input device as plain fields that start at sentinel values, -1
 * for numbers and the text "null" for strings, so a field never set shows as such in toString
 * output. The setters are protected and the class is final, so only code in this package fills a
 * record, while the getters expose the vendor, product, LED, device id, ABS, MSC and name values.
 * setHandlers also derives the event number from the handler list, and markHcidev sets a flag that
 * cannot be cleared.
 */
package com.xj.gamesir.sdk.bluetooth;

import java.util.Arrays;

/**
 * A struct-like class for holding hardware information about a device.
 *
 */
public final class DeviceInfo {
    private int         bus        = -1;
    private int         vendor     = -1;
    private int         product    = -1;
    private int         version    = -1;
    private String      name       = "null";
    private String      phys       = "null";
    private String      deviceType = "unknown";
    private int         deviceId   = -1;
    private String      uniq       = "null";
    /**
     * handlers, keys and abs start as null until their setters run.
     */
    private String[]    handlers;
    private int         eventId    = -1;
    private int         prop       = -1;
    private String      ev         = "null";
    private String[]    keys;
    private int         rel        = -1;
    private String[]    abs        = null;
    private int         msc        = -1;
    private int         led        = -1;

    private boolean     hcidev     = false;
    /**
     * Starts at 1 rather than the -1 used by the other numeric fields.
     */
    private int         num        = 1;

    /**
     * @return the vendor id, -1 if not yet set.
     */
    @SuppressWarnings("UnusedDeclaration")
    public final int getVendor() {
        return this.vendor;
    }

    protected final void setBus(int bus) {
        this.bus = bus;
    }

    protected final void setName(String name) {
        this.name = name;
    }

    protected final void setHandlers(String[] handlers) {
        this.handlers = handlers;
        // A null array throws NullPointerException here.
        for (String str : this.handlers) {
            if(str.indexOf("event") != -1) {
                // Any handler containing "event" sets eventId from the text after its first five
                // characters, so "event3" gives 3; with several matches the last one wins, and a
                // tail that is not a number, such as "eventX", throws NumberFormatException.
                this.eventId =Integer.valueOf(str.substring(5));
            }
        }
    }


    protected final void setVendor(int vendor) {
        this.vendor = vendor;
    }

    protected final void setProduct(int product) {
        this.product = product;
    }

    public final int getProduct() {
        return this.product;
    }

    protected final void setVersion(int version) {
        this.version = version;
    }

    protected final void setPhys(String phys) {
        this.phys = phys;
    }

    protected final void setUniq(String uniq) {
        this.uniq = uniq;
    }




    protected final void setMsc(int msc) {
        this.msc  = msc;
    }

    protected final void setProp(int prop) {
        this.prop = prop;
    }

    protected final void setRel(int rel) {
        this.rel = rel;
    }

    protected final void setKeys(String[] keys) {
        this.keys = keys;
    }



    protected final void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * @return true if this is an hcidev.
     */
    public final boolean isHcidev() {
        return this.hcidev;
    }

    public final void markHcidev() {
        this.hcidev = true;
    }



    protected final void setLed(int led) {
        this.led = led;
    }

    protected final void setEv(String ev) {
        this.ev = ev;
    }

    protected final void setAbs(String[] abs) {
        this.abs = abs;
    }

    protected final void setNum(int num) {
        this.num = num;
    }

    public final int getLed() {
        return this.led;
    }

    public final int getDeviceId()
    {
        return deviceId;
    }

    protected final void setDeviceId(int deviceId)
    {
        this.deviceId = deviceId;
    }

    public final String[] getAbs() {
        return this.abs;
    }

    public final int getMsc() {
        return this.msc;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public final String toString() {
        // Arrays.toString prints element lists, such as "[kbd, event3]", and prints "null" for an
        // array that was never set.
        return "DeviceInfo [Bus=" + this.bus + ", Vendor=" + this.vendor + ", Product=" + this.product + ", Version=" + this.version + ", Name=" + this.name + ", Phys=" + this.phys + ", DeviceType=" + this.deviceType + ", DeviceId=" + this.deviceId + ", Uniq=" + this.uniq + ", Handlers=" + Arrays.toString(this.handlers) + ", EventId=" + this.eventId + ", PROP=" + this.prop + ", EV=" + this.ev + ", KEY=" + Arrays.toString(this.keys) + ", REL=" + this.rel + ", ABS=" + Arrays.toString(this.abs) + ", MSC=" + this.msc + ", LED=" + this.led + ", ishcidev=" + this.hcidev + ", Num=" + this.num + "]";
    }

}
