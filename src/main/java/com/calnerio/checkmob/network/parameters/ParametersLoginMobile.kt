/*
 * Holds a device id and device model as read-only properties.
 */
package com.calnerio.checkmob.network.parameters

class ParametersLoginMobile(
    val idDevice: String,
    val modeloDevice: String
)
