/*
 * Pairs a success flag with the package info, which may be null.
 */
package com.onesignal

import android.content.pm.PackageInfo

data class GetPackageInfoResult(
    val successful: Boolean,
    val packageInfo: PackageInfo?
)
