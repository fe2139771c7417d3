/*
 * Presenter contract that receives its MyBadgesView through ResultCallback.
 */
package com.ixlevel.app.list

import com.ixlevel.app.message.ResultCallback

interface MyBadgesPresenter : ResultCallback<MyBadgesView>
