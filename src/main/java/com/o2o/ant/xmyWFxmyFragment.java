/*
 * Empty subclass that inherits all behaviour from BaseFragmentV4 unchanged.
 */
package com.o2o.ant;

import com.normedex.sdk.ui.BaseFragmentV4;

public class xmyWFxmyFragment extends BaseFragmentV4{

}
