/*
 * Gives the API base address: the system property when it is set, else the built-in default.
 */
package com.obrolio.recipes;

public class AppConfig {

    // The API address, ending in "/"; set the system property before any app class reads it.
    public static String baseUrl = System.getProperty("recipes.baseUrl", "http://127.0.0.1:8080/");
}
