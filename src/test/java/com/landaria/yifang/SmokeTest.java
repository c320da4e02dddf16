package com.landaria.yifang;
import static org.junit.Assert.*;
import org.junit.Test; import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner; import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest { @Test public void t() { assertEquals("思维导图", RuntimeEnvironment.getApplication().getString(R.string.app_name)); } }
