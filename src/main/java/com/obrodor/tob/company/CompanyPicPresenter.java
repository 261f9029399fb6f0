/*
 * Wraps a company-picture upload request so that its start, success and failure reach a
 * BiTagListener, and checks whether the picture selection in the held AllCompanyInfo meets the
 * needed-group rule. The public constructor builds the request once and wires its callback to the
 * listener. setCompanyBiTag then sends a company id and one picture entry through that request.
 * isPicValid reads whatever companyInfo was last passed to setCompanyInfo and returns false while
 * it is null. Its private helpers count the selected entries in a group and scan the other groups.
 */
package com.obrodor.tob.company;

import com.obrodor.tob.api.request.CompanyPicUploadRequest;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.AllCompanyInfo;
import com.obrodor.tob.beans.CompanyPicInfo;
import com.obrodor.tob.beans.CompanyPicInfoData;

import java.util.ArrayList;

public class CompanyPicPresenter {

    private BiTagListener listener;
    private CompanyPicUploadRequest biTagTask;
    private BaseActivity activity;
    private AllCompanyInfo companyInfo;


    public AllCompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(AllCompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }

    /**
     * Leaves the listener and the request null, so setCompanyBiTag does nothing on an instance
     * built this way.
     */
    private CompanyPicPresenter() {
    }

    public CompanyPicPresenter(BaseActivity activity, BiTagListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The callback reads the listener field when each event fires, and skips the event if the
        // listener is null.
        biTagTask = new CompanyPicUploadRequest(activity, new CompanyPicUploadRequest.CompanyPicUploadCallback() {
            @Override
            public void onStart() {
                if (CompanyPicPresenter.this.listener != null) {
                    CompanyPicPresenter.this.listener.onSetCompanyBiTagStart();
                }
            }

            @Override
            public void onSuccess() {
                if (CompanyPicPresenter.this.listener != null) {
                    CompanyPicPresenter.this.listener.onSetCompanyBiTagSuc();
                }
            }

            @Override
            public void onError() {
                if (CompanyPicPresenter.this.listener != null) {
                    CompanyPicPresenter.this.listener.onSetCompanyBiTagFail();
                }
            }
        });
    }


    /**
     * Does nothing when no request was built, which only happens through the private constructor.
     */
    public void setCompanyBiTag(String company_jid, CompanyPicInfoData company_pic) {
        if (biTagTask != null) {
            biTagTask.upload(company_jid, company_pic);
        }
    }

    /**
     * True when the needed group at parentPosition has exactly one selected picture
     * and no other needed group has a selection.
     */
    public boolean isPicValid(int parentPosition) {
        // Both inner branches give true, so the result turns on whether another needed group has a
        // selection. For example, group 0 is needed with one picture selected and group 1 is
        // needed with none selected: hasOtherNeededPic is true, noOtherSelectedNeededPic is true,
        // and the result is true.
        boolean flag = false;
        if (companyInfo != null) {
            ArrayList<CompanyPicInfo> companyPicInfo = companyInfo.companyPicInfo;
            if (companyPicInfo != null && companyPicInfo.size() > 0) {
                // parentPosition is not range-checked here, so an out-of-range index throws
                // IndexOutOfBoundsException rather than returning false.
                CompanyPicInfo parent = companyPicInfo.get(parentPosition);
                if (parent != null) {
                    int is_need = parent.is_need;
                    int countSelected = countSelected(parent.data);
                    if (is_need == 1 && countSelected == 1) {
                        if (!hasOtherNeededPic(parentPosition, companyPicInfo)) {
                            flag = true;
                        } else if (noOtherSelectedNeededPic(parentPosition, companyPicInfo)) {
                            flag = true;
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Returns true when every other group is either not needed or has zero selected entries. Null
     * groups are skipped, and a list holding only the parent group gives true.
     */
    private boolean noOtherSelectedNeededPic(int parentPosition, ArrayList<CompanyPicInfo> companyPicInfo) {
        boolean flag = true;
        for (int i = 0; i < companyPicInfo.size(); i++) {
            if (i != parentPosition) {
                CompanyPicInfo parent = companyPicInfo.get(i);
                if (parent != null && parent.is_need == 1 && countSelected(parent.data) > 0) {
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * The count is only compared against zero, so this is true as soon as any other non-null group
     * has is_need equal to 1.
     */
    private boolean hasOtherNeededPic(int parentPosition, ArrayList<CompanyPicInfo> companyPicInfo) {
        boolean flag = false;
        int count = 0;
        for (int i = 0; i < companyPicInfo.size(); i++) {
            if (i != parentPosition) {
                CompanyPicInfo parent = companyPicInfo.get(i);
                if (parent != null && parent.is_need == 1) {
                    count++;
                }
            }
        }
        if (count > 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * Only selected == 1 counts. A null list, an empty list, null entries and any other selected
     * value all add zero.
     */
    private int countSelected(ArrayList<CompanyPicInfoData> data) {
        int count = 0;
        if (data != null && data.size() > 0) {
            final int size = data.size();
            for (int i = 0; i < size; i++) {
                if (data.get(i) != null && data.get(i).selected == 1) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Receives the upload request's events, forwarded one-to-one by the callback built in the
     * constructor.
     */
    public interface BiTagListener {
        void onSetCompanyBiTagStart();

        void onSetCompanyBiTagSuc();

        void onSetCompanyBiTagFail();
    }

}
