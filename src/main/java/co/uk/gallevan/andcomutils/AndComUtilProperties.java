/*
 * Loads the andcomutils.properties classpath resource into a process-wide singleton on first use
 * and exposes typed getters over it. The named getters go through getRequiredProperty, which
 * throws a RuntimeException for a missing or blank value, so a configuration error surfaces when
 * that value is first read. The dialog ad list is built from a comma-separated name list on its
 * first request and cached after that.
 */
package co.uk.gallevan.andcomutils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * the andcomutils.properties file contains some baseline properties, that may or
 * may not be relevant to a given app.
 *
 */
public class AndComUtilProperties {

    private static final String UTF8 = "UTF-8";

    private static AndComUtilProperties instance = null;
    private static Logger log = new Logger(AndComUtilProperties.class);

    private Properties properties;

    private List<DialogAddType> dialogAds = null;

    /**
     * A missing resource or a failed read becomes a RuntimeException; getInstance then has stored
     * nothing, so each later call tries the load again.
     */
    protected AndComUtilProperties() {
        properties = new Properties();

        try {
            InputStream resourceAsStream = this.getClass().getResourceAsStream("/andcomutils.properties");
            if (resourceAsStream == null) {
                throw new RuntimeException("Couldn't load andcomutils.properties! resource "
                        + "/andcomutils.properties coun't be found!");
            }

            try {
                properties.load(resourceAsStream);
            } finally {
                // Closed in finally so the stream is released even when load throws.
                resourceAsStream.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load andcomutils.properties!", e);
        }
    }

    /**
     * Reads UTF-8 lines and appends a newline after each, so input without a trailing newline
     * gains one, e.g. "a\nb" becomes "a\nb\n". A null stream gives an empty string, and a non-null
     * stream is closed even when reading fails.
     */
    public static String convertStreamToString(InputStream is) throws IOException {

        if (is != null) {
            StringBuilder sb = new StringBuilder();
            String line;

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, UTF8));
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } finally {
                is.close();
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AndComUtilProperties getInstance() {
        if (AndComUtilProperties.instance == null) {
            AndComUtilProperties.instance = new AndComUtilProperties();
        }
        return AndComUtilProperties.instance;
    }

    // end statics, here's the relevant getters

    public String getLoggerTag() {
        return getRequiredProperty("logger.tag");
    }

    public String getPackage() {
        return getRequiredProperty("manifest.package");
    }

    public String getSupportEmailAddress() {
        return getRequiredProperty("support.email.address");
    }

    public String getFlurryAppKey() {
        return getRequiredProperty("flurry.app.key");
    }

    public String getFullAppPackage() {
        return getRequiredProperty("full.app.package");
    }

    public String getFullSupportEmailAddress() {
        return getRequiredProperty("full.app.support.email.address");
    }

    public long getDemoTime() {
        String demoTimeString = getRequiredProperty("app.demo.time");
        // Parsed as a decimal long, so a non-numeric value throws a NumberFormatException.
        Long res = new Long(demoTimeString);
        return res.longValue();
    }

    // end getters, here's the meat
    private String getRequiredProperty(String name) {
        String requiredProperty = properties.getProperty(name);
        if (StringUtils.isBlank(requiredProperty)) {
            throw new RuntimeException("andcomutils.properties property " + name + " is required, but blank");
        }

        return requiredProperty;
    }

    public List<DialogAddType> getDialogAdsAvailable(Context context) {
        List<DialogAddType> res;
        // The list is computed once and reused for every later context, so each conditional is
        // evaluated only against the first caller's context.
        if (dialogAds != null) {
            res = dialogAds;
        } else {
            List<DialogAddType> ads = new ArrayList<DialogAddType>();
            String propertyValue = properties.getProperty("dialog.ad.names");

            if (!StringUtils.isBlank(propertyValue)) {

                DialogAddType type;
                // Split on commas without trimming, so spaces around a name stay part of the
                // string passed to valueOf.
                String[] split = propertyValue.split(",");
                for (String string : split) {
                    type = DialogAddType.valueOf(string);
                    // Types without a conditional are always included; the others only when their
                    // conditional approves for this context.
                    if (type.getConditional() == null || type.getConditional().isToBeShown(context)) {
                        ads.add(type);
                    }
                }
            }
            // Cached even when empty, so a blank property yields the same empty list on every
            // later call.
            dialogAds = ads;
            log.debug("getDialogAdsAvailable dialog.ad.names = " + propertyValue + " --- " + dialogAds);
            res = dialogAds;
        }

        return res;
    }
}
