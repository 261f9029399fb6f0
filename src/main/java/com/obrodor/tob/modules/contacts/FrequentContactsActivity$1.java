package com.obrodor.tob.modules.contacts;

/**
 * Runnable that asks the activity's loader for the next page of contacts.
 */
class FrequentContactsActivity$1 implements Runnable {
    final /* synthetic */ FrequentContactsActivity this$0;

    FrequentContactsActivity$1(FrequentContactsActivity frequentcontactsactivity) {
        this.this$0 = frequentcontactsactivity;
    }

    @Override
    public void run() {
        this.this$0.loader.loadNextPage();
    }
}
