package com.jidesoft.app.framework;

/**
 * Marker interface of the framework classes that share the framework's constants.
 */
public interface JDAFConstants {
}
