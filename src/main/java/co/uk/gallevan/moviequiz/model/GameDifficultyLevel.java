/*
 * Four difficulty levels in order from EASY to HARDEST. Each carries its display text, the
 * starting and per-map counts of unblocks and make-easys, and a bonus multiple. A level acts as a
 * CharSequence by delegating to its display text and steps to its neighbours by ordinal. The
 * unlock state of each level is kept in the application's default SharedPreferences.
 */
package co.uk.gallevan.moviequiz.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.uk.gallevan.moviequiz.Constants;

public enum GameDifficultyLevel implements CharSequence, Constants {
    /**
     * The arguments are display, startUnblocks, startMakeEasys, mapUnblocks, mapMakeEasys and
     * bonusMultiple; the declaration order fixes the ordinals that getBelow and getAbove rely on.
     */
    EASY("Easy",3,3,9,9,0),
    NORMAL("Normal",2,2,7,7,0.3),
    HARD("Hard",1,1,5,5,0.6),
    HARDEST("Hardest",0,0,4,4,0.9);
            
    String display;
    int startUnblocks,startMakeEasys, mapUnblocks, mapMakeEasys;
    double bonusMultiple;
    private GameDifficultyLevel(String display, int startUnblocks, int startMakeEasys, int mapUnblocks, int mapMakeEasys, double bonusMultiple){
        this.display = display;
        this.startUnblocks = startUnblocks;
        this.startMakeEasys = startMakeEasys;
        this.mapUnblocks = mapUnblocks;
        this.mapMakeEasys = mapMakeEasys;
        this.bonusMultiple = bonusMultiple;
    }
    public String getDisplay() {
        return display;
    }
    public double getBonusMultiple(){
        return bonusMultiple;
    }
    public int getStartUnblocks() {
        return startUnblocks;
    }
    public int getStartMakeEasys() {
        return startMakeEasys;
    }
    public int getMapUnblocks() {
        return mapUnblocks;
    }
    public int getMapMakeEasys() {
        return mapMakeEasys;
    }    
    /**
     * Returns the next easier level, or null for EASY; getAbove works the same way upward, so
     * NORMAL gives HARD and HARDEST gives null.
     */
    public GameDifficultyLevel getBelow(){
        int ordinal = ordinal();
        return (--ordinal < 0 ? null : values()[ordinal]);
    }
    public GameDifficultyLevel getAbove(){
        int ordinal = ordinal();
        return (++ordinal > values().length-1 ? null : values()[ordinal]);
    }
    /**
     * charAt, length and subSequence all read the display text, so HARD.length() is 4, the length
     * of "Hard".
     */
    @Override
    public char charAt(int index) {        
        return getDisplay().charAt(index);
    }
    @Override
    public int length() {
        return getDisplay().length();
    }
    @Override
    public CharSequence subSequence(int start, int end) {
        return getDisplay().subSequence(start, end);
    }
    @Override
    public String toString() {
        return getDisplay();
    }
    
    /**
     * EASY and NORMAL are always unlocked, whatever is stored. Any other level reads a boolean
     * keyed by this class's full name, a dot and the constant name (for example ".HARD" at the
     * end), and counts as locked when the key is absent.
     */
    public static boolean isLevelUnlocked(GameDifficultyLevel level, Context context){
        if(level.equals(EASY) || level.equals(NORMAL)){
            return true;
        }
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        
        return prefs.getBoolean(GameDifficultyLevel.class.getName()+"."+level.name(), false);
    }
    
    public static void setLockedStatus(GameDifficultyLevel level, boolean isLocked, Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        // Stores the inverse of isLocked, so true in storage means unlocked, matching the read in
        // isLevelUnlocked; commit writes synchronously before returning.
        edit.putBoolean(GameDifficultyLevel.class.getName()+"."+level.name(), !isLocked);
        edit.commit();
    }
}
