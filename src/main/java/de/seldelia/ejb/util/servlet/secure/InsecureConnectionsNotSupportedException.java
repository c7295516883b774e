/*
 * ServletException thrown by the secure-connection filter when enforcement is on and a request
 * arrives unencrypted.
 */
package de.seldelia.ejb.util.servlet.secure;

import javax.servlet.ServletException;

public class InsecureConnectionsNotSupportedException extends ServletException {

	public InsecureConnectionsNotSupportedException(final String message) {
		super(message);
	}
	
}
