package co.uk.gallevan.andcomutils.service;

import static org.junit.Assert.*;

import com.android.vending.licensing.ValidationException;

import org.junit.Test;

public class GalleVanValidationObfuscatorTest {

    @Test
    public void restoresItsOwnTextAndRefusesOthers() throws Exception {
        GalleVanValidationObfuscator obfuscator = new GalleVanValidationObfuscator();
        String hidden = obfuscator.obfuscate("Test this!");
        assertNotEquals("Test this!", hidden);
        assertEquals("Test this!", obfuscator.unobfuscate(hidden));
        try {
            obfuscator.unobfuscate("Test this!");
            fail();
        } catch (ValidationException expected) {
        }
    }
}
