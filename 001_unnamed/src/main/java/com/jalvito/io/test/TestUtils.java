package com.jalvito.io.test;

/**
 * Test-harness hook called by PageFetcher.resetTestCounter.
 */
public class TestUtils {

    private TestUtils() {}

    /**
     * Restarts the numbering of test URLs. The program keeps no such numbering, so there is
     * nothing to restart.
     */
    public static void resetTestURLCount() {
    }
}
