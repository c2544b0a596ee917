/*
 * Holds compile-time string constants that other code reads as static fields.
 */
package fr.obrerex.config;

public class Environment {
    public static final String WS_BASEURL = "";
    public static final String BUILD_VERSION = "v1.0.23.b7db1c3c884488000e5a4bd8df93b29b12baa7190_default";
}
