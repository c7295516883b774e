package de.seldelia.ejb.util.servlet.secure;

import de.seldelia.wwt.logic.ejb.general.config.ConfigurationLocal;

import java.io.IOException;

import javax.naming.InitialContext;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Rejects requests over unencrypted connections. The filter
 * {@link ForceSecureConnectionFilter} reads a configuration
 * parameter once. If it is set to false, then the {@link ForceSecureConnectionFilter}
 * is 'switch off'. If it cannot be read, secure connections are enforced.
 * Importand is that the configuration param is exactly the same as
 * in the source code.
 */
public class ForceSecureConnectionFilter implements Filter {

	private static final Log log = LogFactory.getLog(ForceSecureConnectionFilter.class);

	/**
	 * Static, so one setting is shared by every instance of this filter. Until the configuration
	 * says otherwise, secure connections are enforced.
	 */
	private static boolean forceSecureConnection = true;
	private static boolean check = true;

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void init(final FilterConfig filterConfiguration) throws ServletException {
		log.trace("init()");
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void doFilter(
		final ServletRequest request, final ServletResponse response, 
		final FilterChain filterChain
	) throws IOException, ServletException {
		log.trace("doFilter()");
		// The lookup runs on every request until it succeeds once. The value read is then kept for
		// the life of the class.
		synchronized (ForceSecureConnectionFilter.class) {
			if (check) {
				log.trace("check if secure connection is neccessary");
				try {
					final InitialContext context = new InitialContext();
					final ConfigurationLocal facade;
					try {
						facade = (ConfigurationLocal) context
							.lookup("rts/Configuration/local");
					} finally {
						context.close();
					}
					forceSecureConnection = facade.getBoolean(
						"de.seldelia.ejb.util.servlet.secure.forceSecureConnection"
					);
					// Cleared only after a successful read, so a failed lookup is retried on the next
					// request.
					check = false;
				} catch (Exception ex) {
					log.error("runs into: ", ex);
					// Any exception from the lookup or read falls back to enforcing secure
					// connections.
					forceSecureConnection = true;
				}
			}
		}
		if (forceSecureConnection) {
			if (!request.isSecure()) {
				// The chain is not called, so the request never reaches later filters or the
				// servlet.
				throw new InsecureConnectionsNotSupportedException(
					"insecure connections are not supported!"
				);
			} else {
				log.trace("call filterchain " + forceSecureConnection);
				filterChain.doFilter(request, response);
			}
		} else {
			log.trace("call filterchain " + forceSecureConnection);
			filterChain.doFilter(request, response);
		}
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void destroy() {
		log.trace("destroy()");
	}
}
