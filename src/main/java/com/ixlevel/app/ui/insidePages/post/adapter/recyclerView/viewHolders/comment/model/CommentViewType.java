/*
 * Two row kinds in the comment list: a normal comment or a loading row.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.model;

public enum  CommentViewType {
    NORMAL,
    LOADING;
}
