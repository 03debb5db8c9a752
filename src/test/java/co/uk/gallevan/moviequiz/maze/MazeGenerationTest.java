/*
 * Builds 300 seeded mazes, seeds 10000 to 10299, and checks that each has 8 crowns, a route and
 * accessible tiles, and that each rebuilds identically from its JSON. A final maze built with
 * other arguments checks one opened tile and a route.
 */
package co.uk.gallevan.moviequiz.maze;

import static org.junit.Assert.*;

import org.junit.Test;

public class MazeGenerationTest {

    /** What MazeTest checks over 100000 seeds, over a few hundred: each seed builds a solvable maze. */
    @Test(timeout = 60000)
    public void seededMazesBuildWithCrownsAndARouteAndSurviveJson() throws Exception {
        for (long seed = 10000; seed < 10300; seed++) {
            Maze maze = new Maze(9, 9, 5, 5, seed);
            assertEquals(8, maze.countCrownsRemaining());
            assertNotNull("seed " + seed, maze.findRoute());
            assertTrue(maze.containsAccessibleTiles());
            Maze restored = new Maze(maze.toJSONString());
            assertEquals(maze.toString(), restored.toString());
            assertNotNull("seed " + seed, restored.findRoute());
        }
        Maze wide = new Maze(7, 9, 0, 0, 1);
        assertEquals(TileState.OPENED, wide.getTile(new Pos(3, 4)).getState());
        assertNotNull(wide.findRoute());
    }
}
