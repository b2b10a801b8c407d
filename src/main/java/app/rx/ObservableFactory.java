package app.rx;

import app.rx.f_2;
import app.rx.h_2;
import app.rx.i_2;

public final class ObservableFactory extends i_2 {

	/**
	 * Both factories only forward to h_2; wrapOn passes the scheduler along unchanged.
	 */
	public static <T> f_2<T> wrap(hb.a_2<? extends T> func) {
		return h_2.a(func);
	}

	public static <T> f_2<T> wrapOn(kotlin.a_2 scheduler, hb.a_2<? extends T> func) {
		return h_2.b(scheduler, func);
	}
}
