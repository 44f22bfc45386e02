/*
 * Holds one factory lambda per device parameter, all sharing the captured application, so no
 * parameter object is built until a caller invokes its lambda.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import app.text.strings.StringTable
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetSystemAvailableFeatures
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.AllowedGeolocationOrigins
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.AutoTime
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimCarrierId
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Brand
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Display
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Serial
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Sku
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Supported64BitAbis
import com.adyen.threeds2.internal.deviceinfo.parameter.build.version.Codename
import com.adyen.threeds2.internal.deviceinfo.parameter.build.version.SdkInt
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Latitude
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Location
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Longitude
import com.adyen.threeds2.internal.deviceinfo.parameter.common.PackageName
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Platform
import com.adyen.threeds2.internal.deviceinfo.parameter.common.ScreenResolution
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkRefNumber
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.Density
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DensityDpi
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.ScaledDensity
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetInstalledApplications
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetSystemSharedLibraryNames
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.DeviceId
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.IsHearingAidCompatibilitySupported
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.MmsUserAgent
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.NetworkOperatorName
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimOperatorName
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimState
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.WifiMacAddress

/**
 * Lazily created device parameters: system features, allowed geolocation origins,
 * automatic time setting and SIM carrier id.
 */
internal class DeviceParametersDataVersion16(application: Application) {

    /**
     * Each call to a lambda builds a new instance; the list keeps its declared order, and `out
     * Any?` lets parameters with different value types share one list.
     */
    val parameters: List<() -> DeviceParameter> = listOf<() -> DeviceParameter>(
        { GetSystemAvailableFeatures(application) },
        { AllowedGeolocationOrigins(application) },
        { AutoTime(application) },
        { SimCarrierId(application) },
        // The parameters that no factory class creates.
        { PackageName(application) },
        { ScreenResolution(application) },
        { SdkRefNumber(application) },
        { Density(application) },
        { DensityDpi(application) },
        { ScaledDensity(application) },
        { GetSystemSharedLibraryNames(application) },
        { DeviceId(application) },
        { IsHearingAidCompatibilitySupported(application) },
        { MmsUserAgent(application) },
        { NetworkOperatorName(application) },
        { SimOperatorName(application) },
        { SimState(application) },
        { WifiMacAddress() },
        { GetExternalStorageState() },
        { Platform() },
        { GetInstalledApplications() },
        { Supported64BitAbis() },
        { SdkInt() },
        { Codename() },
        { Serial() },
        { Display() },
        { Brand() },
        { Sku() },
        { Latitude(Location(application)) },
        { Longitude(Location(application)) },
        // The factories of the other parameters of this data version.
        AccessibilitySpeakPasswordProvider(application),
        AdbEnabledProvider(application),
        AnimatorDurationScaleProvider(application),
        AppIdFactory(application),
        ApplyRampingRingerProvider(application),
        AutoTimeZoneProvider(application),
        BluetoothDiscoverabilityParameter(application),
        BoardParameterProvider,
        BondedDevicesAliasFactory(application),
        BootloaderProvider(),
        BssidFactory(application),
        DateTimeParameter,
        DefaultInputMethodFactory(application),
        DevelopmentSettingsEnabledProvider(application),
        DeviceNameFactory(application),
        getHiddenSSID(application),
        getIconResource,
        getImplementationTitle(application),
        getIncrementalResultsPeriodicity(application),
        getLast(application),
        DeviceParametersDataVersion16AirplaneModeRadios(application),
        DeviceParametersDataVersion16BluetoothDiscoverabilityTimeout(application),
        DeviceParametersDataVersion16BluetoothIsEnabled(application),
        DeviceParametersDataVersion16DateFormatFactory(application),
        DeviceParametersDataVersion16FingerprintProvider,
        DeviceParametersDataVersion16ImeiSv(application),
        DeviceParametersDataVersion16InstallNonMarketApps(application),
        DeviceParametersDataVersion16Is5GhzBandSupportedProvider(application),
        DeviceParametersDataVersion16Is6GhzBandSupported(application),
        DeviceParametersDataVersion16IsNetworkRoamingProvider(application),
        DeviceParametersDataVersion16NetworkOperator(application),
        DeviceParametersDataVersion16OsName,
        DeviceParametersDataVersion16OsVersion,
        DeviceParametersDataVersion16PasspointProviderFriendlyName(application),
        DeviceParametersDataVersion16SimSerialNumber(application),
        DeviceParametersDataVersion16SimSpecificCarrierIdName(application),
        DeviceParametersDataVersion16SimSpecificCarrierIdProvider(application),
        DeviceParametersDataVersion16SocManufacturer,
        DeviceParametersDataVersion16SocModel,
        DeviceParametersDataVersion16Ssid(application),
        DeviceParametersDataVersion16TagsFactory,
        DeviceParametersDataVersion16Time12Or24(application),
        DeviceParametersDataVersion16TimeZone,
        DeviceParametersDataVersion16VibrateOnFactory(application),
        DeviceParametersDataVersion16XdpiProvider(application),
        DeviceProvisionedProvider(application),
        DtmfToneParameterProvider(application),
        DtmfToneTypeWhenDialingProvider(application),
        EnabledInputMethodsProvider(application),
        FontScaleProvider(application),
        GetInstallerPackageNameProvider(application),
        GetTotalBytesProvider,
        GroupIdentifierProvider(application),
        IncrementalProvider(),
        InputMethodSelectorVisibilityParameter(application),
        IpAddressProvider(application),
        IsSafeModeFactory(application),
        IsWorldPhoneProvider(application),
        LocaleListProvider(application),
        LocaleProvider(application),
        LocationModeFactory(application),
        ManufacturerCodeProvider(application),
        ManufacturerProvider,
        MmsUaProfUrlParameterProvider(application),
        NetworkCountryIsoProvider(application),
        NetworkTypeProvider(application),
        NotificationSoundParameterFactory(application),
        P2pSupportedParameter(application),
        PhoneTypeParameter(application),
        PreviewSdkIntProvider,
        RadioProvider(),
        RingerModeParameterFactory(application),
        RingtoneParameterFactory(application),
        RttSupportedFactory(application),
        ScanAlwaysAvailableProvider(application),
        ScreenBrightnessFactory(application),
        SdkTransIdProvider,
        SdkVersionParameter,
        SecureFrpModeProvider(application),
        SecurityPatchParameterProvider,
        SimCarrierIdProvider(application),
        SimCountryIsoParameterProvider(application),
        SimOperatorFactory(application),
        SmsCapableFactory(application),
        SoundEffectsProvider(application),
        StayOnWhilePluggedInProvider(application),
        SubscriberIdProvider(application),
        SubscriptionIdProvider(application),
        Supported32BitAbisProvider,
        SysPropSettingProvider,
        TextAutoPunctuateFactory(application),
        TextAutoReplaceProvider(application),
        TtsDefaultPitchFactory(application),
        TtsDefaultRateProvider(application),
        TtsDefaultSynthProvider(application),
        TtsEnabledPluginsProvider(application),
        TtyModeSupportedParameter(application),
        TypeParameterProvider,
        UsbMassStorageEnabledParameter(application),
        VoiceCapableParameter(application),
        VoiceMailNumberProvider(application),
        WaitForDebuggerProvider(application),
        WifiNetworksAvailableNotificationOnProvider(application),
        YdpiFactory(application),
    )

    /**
     * Reads every parameter that the configuration does not restrict. The names of the parameters are
     * hidden strings of the library: each takes the string table's placeholder of its place in the list.
     */
    fun get(restrictedParameters: Collection<String>): Map<String, DeviceParameterResult> =
        parameters.mapIndexed { index, create -> StringTable.get(index) to create }
            .filterNot { (name, _) -> name in restrictedParameters }
            .associate { (name, create) -> name to create().get() }
}
