/*
 * Abstract Predicate over WiFiScanResult; subclasses supply the test method.
 */
package com.o2o.ant.xmywifi.predicate;

import androidx.core.util.Predicate;

import com.evnevex.musicalbum.WiFiScanResult;

public abstract class WiFiBandPredicate implements Predicate<WiFiScanResult> {

}
