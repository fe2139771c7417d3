/*
 * Four action kinds, whose ordinals follow this declaration order.
 */
package com.ixlevel.app.post.detail.contract.listener;

public enum ActionType {
    GetComments,
    AddCommentInFirst,
    PlusCheckIn,
    UpdateProfile
}
