package co.uk.gallevan.moviequiz.maze;

import static org.junit.Assert.*;

import org.junit.Test;

public class MazeGenerationTest {

    /** What MazeTest checks over 100000 seeds, over a few hundred: each seed builds a solvable maze. */
    @Test
    public void seededMazesBuildWithCrownsAndARouteAndSurviveJson() throws Exception {
        for (long seed = 10000; seed < 10300; seed++) {
            Maze maze = new Maze(9, 9, 5, 5, seed);
            assertEquals(8, maze.countCrownsRemaining());
            assertNotNull("seed " + seed, maze.findRoute());
            assertTrue(maze.containsAccessibleTiles());
            assertEquals(maze.toString(), new Maze(maze.toJSONString()).toString());
        }
    }
}
