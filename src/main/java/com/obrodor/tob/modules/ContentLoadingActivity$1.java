package com.obrodor.tob.modules;

/**
 * Runnable that calls loadContent on the ContentLoadingActivity held in this$0.
 */
class ContentLoadingActivity$1 implements Runnable {
    final ContentLoadingActivity this$0;
    
    ContentLoadingActivity$1(final ContentLoadingActivity this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        this.this$0.loadContent();
    }
}
