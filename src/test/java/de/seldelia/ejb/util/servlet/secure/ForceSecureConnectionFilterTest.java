package de.seldelia.ejb.util.servlet.secure;

import static org.junit.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.Test;

/**
 * Sends requests through the filter running in Jetty. One method, because the filter keeps what
 * it reads in static fields for the life of the class.
 */
public class ForceSecureConnectionFilterTest {

	private static int get(final int port, final String proto) throws Exception {
		final HttpURLConnection connection = (HttpURLConnection) new URL(
			"http://localhost:" + port + "/pom.xml"
		).openConnection();
		if (proto != null) {
			connection.setRequestProperty("X-Forwarded-Proto", proto);
		}
		return connection.getResponseCode();
	}

	@Test
	public void rejectsInsecureRequestsUnlessSwitchedOff() throws Exception {
		final Server server = Example.start(0);
		try {
			final int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			assertEquals(500, get(port, null));
			assertEquals(200, get(port, "https"));
			System.setProperty("de.seldelia.ejb.util.servlet.secure.forceSecureConnection", "false");
			assertEquals(200, get(port, null));
		} finally {
			server.stop();
		}
	}

}
