/*
 * Holds a mutable, process-wide timeout value, initially 3000, shared through a static field.
 */
package com.galtanex.charm.config;

public class AppConfig {

    public static int timeout = 3000;

}
