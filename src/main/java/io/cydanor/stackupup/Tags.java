/*
 * Holds the mod's version string, identifier and display name as shared constants.
 */
package io.cydanor.stackupup;

public class Tags {

    private Tags() {}

    public static final String VERSION = "0.2.6";

    public static final String MOD_ID = "stackupup";
    public static final String MOD_NAME = "StackUpUp";
}
