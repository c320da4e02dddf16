package com.evnevex.musicalbum;

/** Scan-result filters of the WiFi screens (com.o2o.ant.xmyMainContext); declares no members. */
public interface FilterAdapter {
}
