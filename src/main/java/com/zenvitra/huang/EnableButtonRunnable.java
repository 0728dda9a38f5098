/*
 * Runnable that re-enables the send button on the commentActivity of its CommentHandler owner.
 */
package com.zenvitra.huang;

final class EnableButtonRunnable implements Runnable {
    
    final CommentHandler owner;
    
    EnableButtonRunnable(CommentHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.commentActivity.sendButton.setEnabled(true);
    }
}
