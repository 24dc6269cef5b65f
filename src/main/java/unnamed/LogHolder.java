/*
 * Class initialization reads ObjectPool.logger, which initializes ObjectPool first, and then
 * creates the shared Response2 stored in LOGGER.
 */
package unnamed;

import java.util.logging.Logger;

public abstract class LogHolder {
	static {
		Logger logger = ObjectPool.logger;
	}
	public static final Response2 LOGGER = new Response2();
}
