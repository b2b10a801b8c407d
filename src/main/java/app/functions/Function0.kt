/*
 * Declares a callable with no arguments; R is invariant, unlike the other arities.
 */
package app.functions

import kotlin.Function as BaseFunction

interface Function0<R> : BaseFunction<R> {
    operator fun invoke(): R
}
