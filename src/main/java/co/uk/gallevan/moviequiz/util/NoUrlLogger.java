package co.uk.gallevan.moviequiz.util;

import co.uk.gallevan.andcomutils.Logger;

/**
 * Logger created with a pattern matching the scheme and host part of http URLs.
 */
public class NoUrlLogger extends Logger {
    
    public NoUrlLogger(Class clazz) {
        super(clazz, "http://[^/]*");
    }
}
