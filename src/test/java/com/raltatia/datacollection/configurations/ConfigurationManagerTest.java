/*
 * Robolectric tests of ConfigurationManager: the bundled default_config.json loaded at the
 * application's start, and a file of the same name in the app's files directory, which takes over
 * on loadConfiguration while values it lacks come from defaults.
 */
package com.raltatia.datacollection.configurations;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationManagerTest {

    /** The application's start loads the bundled default_config.json. */
    @Test
    public void loadsTheBundledConfiguration() {
        // No load call here: the instance is already filled by the time the test runs.
        ConfigurationManager manager = ConfigurationManager.getInstance();
        assertEquals(1, manager.configuration.getMetaId());
        assertEquals(ConfigurationManager.ServerSelectionMethod.MAX_LATENCY_THRESHOLD, manager.getServerSelectionMethod());
        // Download endpoints point at a local address on port 18080.
        assertTrue(ConfigurationManager.getDownloadEndpoints().get(0).endpoint.startsWith("http://127.0.0.1:18080/"));
        assertEquals(3, manager.getEndpoints().size());
        assertEquals("MediaPlayer-raltatia", ConfigurationManager.selectVideoTestConfiguration().routine);
    }

    /** A downloaded file wins over the bundled one; what it lacks falls back to the defaults. */
    @Test
    public void aDownloadedConfigurationOverridesTheBundledOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Written into the app's private files directory under the bundled file's name, so
        // loadConfiguration reads this one.
        try (FileOutputStream out = app.openFileOutput("default_config.json", Context.MODE_PRIVATE)) {
            // Gives metaId 7, 9 download threads and a latency threshold of 120, and nothing for
            // upload threads, endpoints or the video test.
            out.write(("{\"content\":{\"metaId\":7,\"config\":{\"speedtest\":{\"download_threads\":9,"
                    + "\"test_config\":{\"server_selection_latency_threshold\":120}}}}}").getBytes("UTF-8"));
        }
        ConfigurationManager manager = ConfigurationManager.getInstance();
        // Loads again by hand, because the instance was filled before the file existed.
        manager.loadConfiguration();

        assertEquals(7, manager.configuration.getMetaId());
        assertEquals(9, manager.configuration.getDownloadThreads());
        assertEquals(120, manager.configuration.getLatencyThreshold(0));
        // Upload threads are absent from the file, so the default of 2 applies.
        assertEquals(2, manager.configuration.getUploadThreads());
        assertTrue(ConfigurationManager.getDownloadEndpoints().isEmpty());
        // With no video test in the file, the selection gives the empty configuration rather than
        // null.
        assertTrue(ConfigurationManager.selectVideoTestConfiguration() instanceof EmptyVideoTestConfiguration);
    }
}
