/*
 * Base for the content views shown beside a recruitment source's title. Subclasses build their
 * children in setData from a CvSearchFilter and share the LayoutInflater that every constructor
 * creates from the context.
 */
package com.obrodor.tob.modules.cv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.obrodor.tob.modules.cv.CvSearchFilter;

public abstract class RecruitInfoSubView extends RelativeLayout {

    protected LayoutInflater inflater;

    public RecruitInfoSubView(Context context) {
        super(context);
        init(context);
    }

    public RecruitInfoSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecruitInfoSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This method is private, so a subclass method with the same signature does not replace it,
     * and every constructor here runs this one.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public abstract void setData(CvSearchFilter recruitInfo);
}
