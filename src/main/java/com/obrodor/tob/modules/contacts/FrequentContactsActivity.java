package com.obrodor.tob.modules.contacts;

import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.contacts.FrequentContactsPresenter;

public class FrequentContactsActivity extends BaseActivity {

    FrequentContactsPresenter loader;

    /**
     * Runnable that asks the activity's loader for the next page of contacts.
     */
    private Runnable loadNextPage = new Runnable() {
        @Override
        public void run() {
            loader.loadMore();
        }
    };
}
