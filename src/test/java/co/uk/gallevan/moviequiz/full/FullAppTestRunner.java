package co.uk.gallevan.moviequiz.full;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test as the full app: the resources packed under the full app's package name.
 */
public class FullAppTestRunner extends RobolectricTestRunner {

    public FullAppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties properties = new Properties();
        try (InputStream in = getClass().getResourceAsStream("/full_test_config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return properties;
    }
}
