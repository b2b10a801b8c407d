package app.serviceorder.sync;

/**
 * The order-finishing step whose state CheckmobApplication.hasActiveLibrary checks through the
 * shared instance. Nothing in this version starts a finish through it, so it reports running only
 * while setRunning(true) is in force.
 */
public class OrderFinishTask {

	public static final OrderFinishTask instance = new OrderFinishTask();

	private volatile boolean running;

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}
}
