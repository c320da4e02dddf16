package com.evnevex.musicalbum;

/** Settings of the WiFi screens (com.o2o.ant.xmyMainContext); declares no members. */
public interface Settings {
}
