package com.evnevex.musicalbum;

/** Vendor lookup of the WiFi screens (com.o2o.ant.xmyMainContext); declares no members. */
public interface VendorService {
}
