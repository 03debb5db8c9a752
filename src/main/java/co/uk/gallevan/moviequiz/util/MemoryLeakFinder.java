/*
 * Keeps a live-instance tally for each class, keyed by class name. constructed adds one, finalized
 * subtracts one, and dump logs every class with its current count at warn level. All three methods
 * synchronize on the class, so calls from different threads update one consistent map. The counts
 * are only as accurate as the calls made to these methods.
 */
package co.uk.gallevan.moviequiz.util;

import co.uk.gallevan.andcomutils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MemoryLeakFinder {
    
    private static Logger log = new NoUrlLogger(MemoryLeakFinder.class); 
    
    private static Map<String, Integer> objects = new HashMap();
    
    public static synchronized void constructed(Class clazz) {
        Integer count = objects.get(clazz.getName());
        if (count == null) {
            count = 0;
        }
        objects.put(clazz.getName(), count+1);
    }
    
    /**
     * A class with no entry starts from 0, so calling finalized with no earlier constructed call
     * records -1.
     */
    public static synchronized void finalized(Class clazz) {
        Integer count = objects.get(clazz.getName());
        if (count == null) {
            count = 0;
        }
        objects.put(clazz.getName(), count-1);
    }
    
    /**
     * Counts are logged as they stand and are never reset, so a class whose calls balance out is
     * shown as 0 rather than dropped.
     */
    public static synchronized void dump() {
        Set<Map.Entry<String, Integer>> elementSet = objects.entrySet();
        for (Map.Entry<String, Integer> entry : elementSet) {
            String className = entry.getKey();
            Integer count = entry.getValue();
            log.warn(className+": "+count);
        }
    }
}
