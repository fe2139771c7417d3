package com.ixlevel.app.ui.main.mappings.footer

import com.ixlevel.app.message.ResultCallback

/**
 * Notification presenter contract, bound to NotificationView through ResultCallback.
 */
interface NotificationPresenter : ResultCallback<NotificationView>
