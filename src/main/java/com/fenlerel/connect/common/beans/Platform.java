/*
 * Client platforms a value can name, each constant with a @Description text.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.io.Description;

public enum Platform {
	@Description("Android platform")
	android,
	@Description("iOS platform")
	ios,
	@Description("Web platform")
	web,
	@Description("Windows platform")
	windows,
	@Description("Mac platform")
	mac;
}
