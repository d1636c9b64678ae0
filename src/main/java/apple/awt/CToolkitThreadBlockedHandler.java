/*
 * enter drops the held lock and runs an AWT run loop until exit, which also needs the lock, stops
 * it through the shared mediator; enter then relocks.
 */
package apple.awt;

import sun.awt.Mutex;
import sun.awt.datatransfer.ToolkitThreadBlockedHandler;

final class CToolkitThreadBlockedHandler extends Mutex
	implements ToolkitThreadBlockedHandler
{

	long mediator = 0;

	public void enter() {
		if (!isOwned()) {
			throw new IllegalMonitorStateException();
		}

		mediator = CToolkit.createAWTRunLoopMediator();
		unlock();
		CToolkit.doAWTRunLoop(mediator);
		lock();
	}

	public void exit() {
		if (!isOwned()) {
			throw new IllegalMonitorStateException();
		}

		CToolkit.stopAWTRunLoop(mediator);
	}
}
