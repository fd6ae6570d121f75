/*
 * Launching under another package name must throw a RuntimeException, and afterwards the settings
 * map must be uninitialized and the string at index 7 of _languagestrings must be empty.
 */
package ir.prisalix.mergebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShippedTest {
    @Test
    public void anotherPackageNameLoadsNoSettingsNorStrings() {
        assertThrows(RuntimeException.class, Host::launchAsShipped);
        assertFalse(g._appvars._settings.IsInitialized());
        assertEquals("", g._appvars._languagestrings[7]);
    }
}
