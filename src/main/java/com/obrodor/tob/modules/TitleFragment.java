package com.obrodor.tob.modules;

import com.obrodor.tob.base.BaseFragment;

/**
 *         带Title的界面
 */

public abstract class TitleFragment extends BaseFragment {
}
