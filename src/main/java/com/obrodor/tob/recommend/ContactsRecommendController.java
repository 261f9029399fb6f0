/*
 * Wraps a ContactsRecommendRequest for one activity and passes its callbacks to a listener.
 * onSuccess becomes onLoaded with the bean, onRefresh becomes onComplete, and onCancel becomes
 * onError. recommend sends with batch 0, fourth argument 1 and only the job id filled in. The
 * jobId, resumeId, remark and item fields are storage for callers, and recommend reads none of
 * them.
 */
package com.obrodor.tob.recommend;

import com.obrodor.tob.api.request.ContactsRecommendRequest;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.ContactsRecommendBean;
import com.obrodor.tob.beans.ContactsRecommendItem;

public class ContactsRecommendController {

    private ContactsRecommendRequest api;

    private ContactsRecommendListener listener;

    private BaseActivity activity;

    private String jobId,resumeId;
    private String remark;
    private ContactsRecommendItem item;

    public String getResumeId() {
        return resumeId;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setItem(ContactsRecommendItem item) {
        this.item = item;
    }

    public ContactsRecommendItem getItem() {
        return item;
    }

    /**
     * Private, so every instance has an activity and a listener.
     */
    private ContactsRecommendController() {
    }

    public ContactsRecommendController(BaseActivity activity, ContactsRecommendListener listener) {
        this.activity = activity;
        this.listener = listener;
        // One request object is built per controller and reused by each recommend call.
        api = new ContactsRecommendRequest(activity, new ContactsRecommendRequest.ContactsRecommendCallback() {
            @Override
            public void onSuccess(ContactsRecommendBean bean) {
                // When the listener is null, results are dropped without error.
                if (ContactsRecommendController.this.listener != null) {
                    ContactsRecommendController.this.listener.onLoaded(bean);
                }
            }

            // The request's onRefresh is reported as listener.onComplete, so listeners hear it when
            // the request begins.
            @Override
            public void onRefresh() {
                if (ContactsRecommendController.this.listener != null) {
                    ContactsRecommendController.this.listener.onComplete();
                }
            }

            @Override
            public void onCancel() {
                if (ContactsRecommendController.this.listener != null) {
                    ContactsRecommendController.this.listener.onError();
                }
            }
        });
    }

    public void recommend(String jobId) {
        if (api != null) {
            // InternalRecommendController passes 2 as the fourth argument where this passes 1; the
            // other strings are empty and the item is null.
            api.recommendContacts(0, "", jobId, 1, "", null, "","","");
        }
    }

    public interface ContactsRecommendListener {
        void onLoaded(ContactsRecommendBean bean);

        void onError();

        void onComplete();
    }
}
