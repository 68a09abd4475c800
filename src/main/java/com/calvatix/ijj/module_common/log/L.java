package com.calvatix.ijj.module_common.log;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;

/**
 * The shared logger of the modules: the static d/i/w/e of LogUtility under its short name.
 */
public class L extends LogUtility {
}
