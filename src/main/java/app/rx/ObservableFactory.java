package app.rx;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

public final class ObservableFactory {

	/**
	 * Both factories only forward to LazyKt.lazy; wrapOn passes the scheduler along unchanged.
	 */
	public static <T> Lazy<T> wrap(Function0<? extends T> func) {
		return LazyKt.lazy(func);
	}

	public static <T> Lazy<T> wrapOn(LazyThreadSafetyMode scheduler, Function0<? extends T> func) {
		return LazyKt.lazy(scheduler, func);
	}
}
