package com.ixlevel.app.presenter.base

import com.ixlevel.app.message.ResultCallback

interface PermissionNotificationView : ResultCallback<PermissionNotificationCallbacks>
