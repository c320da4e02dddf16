/*
 * Pairs a name with a boxed Float value, which may be null, plus a settable index; the name and
 * value are fixed at construction.
 */
package com.evnevex.musicalbum;

public class NamedValue {

    private String name;
    private Float value;

    private int index;

    public NamedValue(String name, Float value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Float getValue() {
        return value;
    }

    public void setIndex(int value) {
        this.index = value;
    }
}
