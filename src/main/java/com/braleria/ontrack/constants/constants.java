package com.braleria.ontrack.constants;

/**
 * Extra keys are the package name plus a suffix, e.g. "com.braleria.ontrack.RECEIVER".
 */
public class constants {
    public static final String PACKAGE_NAME = "com.braleria.ontrack";
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
}
