/*
 * Confirms that FullAppTestRunner starts Main under the full app's package name rather than the
 * demo's.
 */
package co.uk.gallevan.moviequiz.full;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import co.uk.gallevan.moviequiz.Main;

@RunWith(FullAppTestRunner.class)
public class FullMainTest {
    @Test
    public void runsAsFullApp() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals("co.uk.gallevan.moviequiz", main.getPackageName());
    }
}
