/*
 * Declares a four-argument callable, invoked with call syntax through operator invoke.
 */
package app.functions

import kotlin.Function as BaseFunction

interface Function4<in P1, in P2, in P3, in P4, out R> : BaseFunction<R> {

    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R
}
