/*
 * Holds an int for each of nine device checks plus a type value, all read and written through
 * plain getters and setters that neither validate nor convert what they are given.
 */
package com.evdafen.app.recycle.Entity;

public class LocalCheckInfo {
    /**
     * type starts at 2 rather than the int default of 0, so a new instance reports 2 until setType
     * replaces it, while each check field starts at 0.
     */
    private int type = 2;
    /**
     * No range is enforced on any check field; whatever int the setter receives is stored and
     * returned unchanged.
     */
    private int wifi;
    private int loudspeaker;
    private int reaction;
    private int camera;
    private int touch;
    private int phone;
    private int shake;
    private int bluetooth;
    private int gyroscope;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWifi() {
        return wifi;
    }

    public void setWifi(int wifi) {
        this.wifi = wifi;
    }

    public int getLoudspeaker() {
        return loudspeaker;
    }

    public void setLoudspeaker(int loudspeaker) {
        this.loudspeaker = loudspeaker;
    }

    public int getReaction() {
        return reaction;
    }

    public void setReaction(int reaction) {
        this.reaction = reaction;
    }

    public int getCamera() {
        return camera;
    }

    public void setCamera(int camera) {
        this.camera = camera;
    }

    public int getTouch() {
        return touch;
    }

    public void setTouch(int touch) {
        this.touch = touch;
    }

    public int getPhone() {
        return phone;
    }

    public void setPhone(int phone) {
        this.phone = phone;
    }

    public int getShake() {
        return shake;
    }

    public void setShake(int shake) {
        this.shake = shake;
    }

    public int getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(int bluetooth) {
        this.bluetooth = bluetooth;
    }

    public int getGyroscope() {
        return gyroscope;
    }

    public void setGyroscope(int gyroscope) {
        this.gyroscope = gyroscope;
    }
}
