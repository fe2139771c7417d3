/*
 * Gathers identifiers from app config, Amplitude and Notificare and wraps them with build and
 * platform details into one device-information payload. It sends that payload through the network
 * interface, with a callback that keeps the listener's default handling. All values are read at
 * call time, so the report reflects whatever state those SDKs hold when reportDeviceInfo runs.
 */
package com.ixlevel.app.events

import android.os.Build
import com.amplitude.api.Amplitude
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.repository.model.DeviceInformationModel
import com.ixlevel.app.repository.model.Token
import re.notifica.Notificare

class DeviceInfoReporter {

    fun reportDeviceInfo() {
        // Each Token pairs a fixed name with a value that may be null; null values are added
        // rather than skipped, so the list always has six entries.
        val deviceInformationModelList = arrayListOf<Token>()

        val deviceToken =AppConfigCenter.getInstance().appConfig()?.deviceIdentify
        deviceInformationModelList.add(Token("deviceToken",deviceToken))

        val amplitudeUserId = Amplitude.getInstance().userId
        deviceInformationModelList.add(Token("amplitudeUserId",amplitudeUserId))

        val amplitudeDeviceId : String? = Amplitude.getInstance().deviceId
        deviceInformationModelList.add(Token("amplitudeDeviceId",amplitudeDeviceId))

        val notificareDeviceId : String? = Notificare.shared().deviceId
        deviceInformationModelList.add(Token("notificareDeviceId",notificareDeviceId))

        val notificareUserId : String? = Notificare.shared().userId
        deviceInformationModelList.add(Token("notificareUserId",notificareUserId))

        val notificareUserName : String? = Notificare.shared().userName
        deviceInformationModelList.add(Token("notificareUserName",notificareUserName))

        val userId = AppConfigCenter.getInstance().user()?.id
        val deviceInformation = DeviceInformationModel(
            userId ,
            "3.0.4",
            Build.VERSION.SDK_INT.toString(),
            "android",
            android.os.Build.MODEL   ?: "NON",
            android.os.Build.BRAND   ?: "NON" ,
            deviceInformationModelList
        )

        // The request is sent even when app config is missing, with the device identity falling
        // back to an empty string.
        MasterCallHandler<Any>().request(ApiServiceFactory.createNetworkInterface().deviceInformation(
            AppConfigCenter.getInstance().appConfig()?.deviceIdentify ?: "", deviceInformation
        ), DeviceInfoCallback())
    }
}
