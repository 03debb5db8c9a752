package co.uk.gallevan.moviequiz.maze;

/**
 * One maze cell: a path flag per side, a state and an extra. The extra starts as NONE, which
 * Maze reads as a free tile when it places awards and bonuses. The state has no default; Maze
 * sets it on every tile it creates.
 */
public class Tile {
	private boolean north;
	private boolean east;
	private boolean south;
	private boolean west;
	private TileState state;
	private TileExtra extra = TileExtra.NONE;

	public boolean isNorth() {
		return north;
	}
	public void setNorth(boolean north) {
		this.north = north;
	}
	public boolean isEast() {
		return east;
	}
	public void setEast(boolean east) {
		this.east = east;
	}
	public boolean isSouth() {
		return south;
	}
	public void setSouth(boolean south) {
		this.south = south;
	}
	public boolean isWest() {
		return west;
	}
	public void setWest(boolean west) {
		this.west = west;
	}
	public TileState getState() {
		return state;
	}
	public void setState(TileState state) {
		this.state = state;
	}
	public TileExtra getExtra() {
		return extra;
	}
	public void setExtra(TileExtra extra) {
		this.extra = extra;
	}

	@Override
	public String toString() {
		return "Tile [north=" + north + ", east=" + east + ", south=" + south + ", west=" + west
				+ ", state=" + state + ", extra=" + extra + "]";
	}
}
