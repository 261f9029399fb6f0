/*
 * Screen base with a right-hand drawer: onCreate sets a drawer layout after BaseActivity's setup,
 * then hands the main container id and the drawer view to two subclass hooks in that order. Open
 * and close act only when the drawer's state differs, and back closes an open drawer before
 * BaseActivity's fragment and intercept checks run.
 */
package com.obrodor.tob.base;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.obrodor.tob.res.R;

public abstract class BaseRightSlideMenuActivity extends BaseActivity {

    private DrawerLayout drawerLayout;
    private RelativeLayout rightSlideView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_slide_menu);
        rightSlideView = (RelativeLayout) findViewById(R.id.right_slide);
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        initMainContent(savedInstanceState, R.id.main_content);
        initRightMenu(savedInstanceState, rightSlideView);
    }

    protected abstract void initMainContent(Bundle savedInstanceState, int containerId);

    protected abstract void initRightMenu(Bundle savedInstanceState, RelativeLayout rightView);

    /**
     * 打开右侧菜单
     */
    public void openRightMenu() {
        if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    /**
     * 关闭右侧菜单
     */
    public void closeRightMenu() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, back only closes it and goes no further.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }
}
