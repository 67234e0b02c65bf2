/*
 * Checks that the application Robolectric builds from the manifest is the same object
 * MainApplication returns as its global context.
 */
package com.quadevel.prayertimes.allah;

import com.quadevel.prayertimes.allah.main.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void bootsTheApplicationFromTheManifest() {
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getGlobalContext());
    }
}
