package com.obrodor.tob.modules.interview;

import com.obrodor.tob.base.BaseActivity;

/**
 * Stand-in: the code holds nothing for this screen but its name and ActivityNavigator.openAttachInfo,
 * which puts no extras and has no caller, so it is an empty screen that the navigator can start.
 */
public class AttachInfoActivity extends BaseActivity {
}
