/*
 * Declares a refreshable list manager that adds nothing to the base refresh manager.
 */
package com.melleren.siweidaotu.delegate;

import com.melleren.siweidaotu.baserecyclerview.BaseRefreshRecyclerViewManager;

public class ModuleDelegate extends BaseRefreshRecyclerViewManager {

}
