package de.seldelia.ejb.util.servlet.secure;

import de.seldelia.wwt.logic.ejb.general.config.Configuration;

import java.util.EnumSet;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.plus.jndi.Resource;
import org.eclipse.jetty.server.ForwardedRequestCustomizer;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Starts Jetty as the servlet container: binds the configuration bean at rts/Configuration/local
 * and serves the working directory behind {@link ForceSecureConnectionFilter}. A request with
 * X-Forwarded-Proto: https, as from a TLS-terminating proxy, counts as secure.
 */
public class Example {

	public static Server start(final int port) throws Exception {
		new Resource("rts/Configuration/local", new Configuration());
		final Server server = new Server(port);
		server.getConnectors()[0].getConnectionFactory(HttpConnectionFactory.class)
			.getHttpConfiguration().addCustomizer(new ForwardedRequestCustomizer());
		final ServletContextHandler context = new ServletContextHandler();
		context.setResourceBase(".");
		context.addFilter(ForceSecureConnectionFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
		context.addServlet(DefaultServlet.class, "/");
		server.setHandler(context);
		server.start();
		return server;
	}

	public static void main(final String[] args) throws Exception {
		start(8080).join();
	}

}
