/*
 * Adds nothing to WXCallbackActivity; every behavior comes from that superclass.
 */
package com.obrodor.tob.test.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
