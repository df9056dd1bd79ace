package uz.uzgps.android.tracker.utils.impl

import uz.uzgps.android.tracker.api.SettingsData
import uz.uzgps.android.tracker.connection.SessionManager
import uz.uzgps.android.tracker.utils.interfaces.IValidator

/**
 * Stores server settings only when they belong to this device's serial and hold every value
 * that saveSettingsData stores; anything else is dropped.
 */
class ValidatorImpl(private val sessionManager: SessionManager) : IValidator {

    override fun validateSetting(data: SettingsData) {
        val serial = sessionManager.readDeviceSerial()
        if (serial.isNullOrEmpty() || serial != data.mobileSerial) return
        val values = listOf<Any?>(
            data.hasPassword, data.password, data.locationUpdateTime, data.locationUpdateDistance,
            data.locationUpdateAngle, data.locationUpdateAccuracy, data.recordLimit, data.recordSendTime,
            data.shouldSend3G, data.shouldSendWiFi, data.trackLength,
            data.sosNumber1, data.sosNumber2, data.sosNumber3, data.sosNumber4, data.sosNumber5,
            data.sosNumber6, data.sosNumber7, data.mapType, data.settingsTimestamp,
            data.settingsUpdateTime, data.hideIcon, data.serverIp, data.serverPort)
        if (values.all { it != null }) sessionManager.saveSettingsData(data)
    }
}
