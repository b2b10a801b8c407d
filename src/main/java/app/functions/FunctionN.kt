/*
 * Declares a callable taking arguments as an untyped vararg, also extending FunctionBase.
 */
package app.functions

import kotlin.Function as BaseFunction
import kotlin.jvm.internal.FunctionBase

interface FunctionN<out R> : BaseFunction<R>, FunctionBase<R> {

    operator fun invoke(vararg args: Any?): R
}
