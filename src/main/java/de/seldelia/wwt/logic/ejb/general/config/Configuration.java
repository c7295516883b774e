package de.seldelia.wwt.logic.ejb.general.config;

/**
 * Configuration bean: reads configuration parameters from the JVM system properties.
 */
public class Configuration implements ConfigurationLocal {

	@Override
	public boolean getBoolean(final String key) {
		final String value = System.getProperty(key);
		if (value == null) {
			throw new IllegalStateException("configuration parameter not set: " + key);
		}
		return Boolean.parseBoolean(value);
	}

}
