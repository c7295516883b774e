package de.seldelia.wwt.logic.ejb.general.config;

/**
 * Local view of the configuration bean: reads configuration parameters by key.
 */
public interface ConfigurationLocal {

	boolean getBoolean(final String key);

}
