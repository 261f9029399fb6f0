package com.obrodor.tob.modules.web;

import android.content.Context;

import com.obrodor.tob.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    public static void open(Context context, String url) {
    }

    public static void openWithParams(Context context, String candidateName, String candidateId, String positionName, String positionId, String url) {
    }
}
