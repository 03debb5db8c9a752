/*
 * Tile states; ACCESSIBLE marks an UNVISITED tile beside an OPENED one.
 */
package co.uk.gallevan.moviequiz.maze;

public enum TileState {
	OPENED, UNVISITED, BLOCKED, ACCESSIBLE;

}
