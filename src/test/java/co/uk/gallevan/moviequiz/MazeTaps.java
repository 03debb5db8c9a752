package co.uk.gallevan.moviequiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import co.uk.gallevan.moviequizdemo.R;

/** Opens a maze the way a user does and taps its tiles; shared by the question-cache tests. */
public class MazeTaps {

    /** Main's Start New, level Easy: returns the maze intent Main starts. */
    public static Intent newEasyGame() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.ImageButton02).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent started;
        while ((started = shadowOf(main).getNextStartedActivity()) != null) {
            if (MazeActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    public static MazeActivity openMaze(Intent mazeIntent) {
        return Robolectric.buildActivity(MazeActivity.class, mazeIntent).setup().get();
    }

    /** Taps the maze's tiles until one asks a question: that screen's intent, or null. */
    public static Intent tapUntilAsked(MazeActivity maze) {
        while (shadowOf(maze).getNextStartedActivity() != null) {
            // what the maze started before any tap
        }
        ViewGroup table = maze.findViewById(R.id.MazeTable);
        for (int row = 0; row < table.getChildCount(); row++) {
            ViewGroup cells = (ViewGroup) table.getChildAt(row);
            for (int col = 0; col < cells.getChildCount(); col++) {
                cells.getChildAt(col).performClick();
                Intent asked = shadowOf(maze).getNextStartedActivity();
                if (asked != null) {
                    return asked;
                }
            }
        }
        return null;
    }
}
