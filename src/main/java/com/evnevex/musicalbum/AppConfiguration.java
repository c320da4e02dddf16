package com.evnevex.musicalbum;

/** Configuration of the WiFi screens (com.o2o.ant.xmyMainContext); declares no members. */
public interface AppConfiguration {
}
