/*
 * Plain holder for one bridge parameter with name, value, type, extra and count fields. Each field
 * is read and written only through its getter and setter, with no checks.
 */
package com.pelraria.busniess.nativeh5.model;

public class BridgeParams {
    private String name;
    private String value ;
    private  int type;
    private String extra;
    /**
     * Starts at 0, matching Java's default for an int field.
     */
    private int count=0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
