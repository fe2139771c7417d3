/*
 * Ties the check-in presenter to MyCheckinView through ResultCallback and declares nothing of its
 * own.
 */
package com.ixlevel.app.list.sections

import com.ixlevel.app.message.ResultCallback

interface MyCheckinPresenter : ResultCallback<MyCheckinView>
