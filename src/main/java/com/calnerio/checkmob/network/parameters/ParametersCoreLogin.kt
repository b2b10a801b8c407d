/*
 * Holds a login and password as two read-only properties.
 */
package com.calnerio.checkmob.network.parameters

class ParametersCoreLogin(
    val login: String,
    val password: String
)
