/*
 * Contract for checking SettingsData; the check returns no result value.
 */
package uz.uzgps.android.tracker.utils.interfaces

import uz.uzgps.android.tracker.api.SettingsData

interface IValidator {
    fun validateSetting(data: SettingsData)
}
