/*
 * Generates a rectangular grid of tiles and tracks play on it; each tile has four open-or-closed
 * sides, a state and an optional extra. Generation runs through populateTiles, which draws random
 * sides that are likelier near the middle and sweeps the grid so neighbouring sides agree. It then
 * checks each tile's route and opens one link toward the middle when none is found, and finally
 * places awards and bonuses by distance ring. The middle starts OPENED, and
 * updateAccessibleTileStates marks UNVISITED tiles touching an OPENED one as ACCESSIBLE;
 * setTileOpened and setTileBlocked re-run it after each change. The grid also round-trips through
 * JSON and renders as text.
 */
package co.uk.gallevan.moviequiz.maze;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Maze {
	
	/**
	 * Select which of a tile's three text lines appendRowPos draws: the top line shows the north
	 * side, the middle the west side, state and east side, and the bottom the south side.
	 */
	private static final int ROW_BOT = 2;
	private static final int ROW_MID = 1;
	private static final int ROW_TOP = 0;
	
	/**
	 * Seeds rand; path drawing and ensureRoute's coin flips all take rand draws in a fixed order,
	 * so the same seed and sizes repeat the same side layout.
	 */
	long randSeed;
	int unblockCount;
	int height;
	int width;
	
	Tile[][] tiles;
	int makeEasyCount;
	/**
	 * Centre tile at (height/2, width/2), which is (4,4) for 9x9; Pos takes row then column
	 * throughout, hence the Pos(y,x) calls.
	 */
	Pos middle;
	Random rand;

	public Maze(int height, int width, int unblockCount, int makeEasyCount) {
		this(height,width,unblockCount,makeEasyCount,System.currentTimeMillis());
	}
	/**
	 * Seeded form used by MazeTest to replay a layout; populateTiles already ends with the
	 * accessibility pass, so the second call finds nothing new to promote.
	 */
	Maze(int height, int width, int unblockCount, int makeEasyCount, long seed) {
		this.randSeed =seed ;
		this.unblockCount = unblockCount;
		this.makeEasyCount = makeEasyCount;
		rand = new Random(randSeed);
		
		this.height = height;
		this.width = width;
		middle = new Pos(height/2,width/2);
		tiles = new Tile[height][width];
		
		populateTiles();
		updateAccessibleTileStates();
	}
	/**
	 * Reads tiles in row-major order, the same order toJSONString writes them. A list shorter than
	 * height*width leaves null cells and the accessibility pass fails on them; a longer list
	 * overruns the array. The seed, counts and rand are not restored here.
	 */
	public Maze(String jsonString) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonString);
		height = jsonObj.getInt("height");
		width = jsonObj.getInt("width");
		middle = new Pos(height/2,width/2);
		tiles = new Tile[height][width];
		
		JSONArray tileList = jsonObj.getJSONArray("tileList");
		
        int row=0,col=0;
		for (int i=0;i<tileList.length();i++) {
			JSONObject tile = tileList.getJSONObject(i);
			
			Tile t = new Tile();
			t.setEast(tile.getBoolean("e"));
			t.setNorth(tile.getBoolean("n"));
			t.setSouth(tile.getBoolean("s"));
			t.setWest(tile.getBoolean("w"));
			t.setState(TileState.valueOf(tile.getString("state")));
			t.setExtra(TileExtra.valueOf(tile.getString("extra")));
			
			tiles[row][col] = t;
			
			col++;
			if (col >= width) {
				col = 0;
				row++;
			}
		}
		
		updateAccessibleTileStates();
	}
	public int getHeight() {
		return height;
	}
	public int getWidth() {
		return width;
	}
	public int getUnblockCount() {
		return unblockCount;
	}
	public int getMakeEasyCount() {
		return makeEasyCount;
	}
	/**
	 * The passes run in this order over the whole grid: every tile must exist before neighbours
	 * are compared, and sides must agree before routes are searched; extras go on the finished
	 * layout.
	 */
	public void populateTiles() {
		for (int y=0;y<height; y++) {
			for (int x=0; x<width; x++) {
				populateTile(x,y);
			}
		}
		for (int y=0;y<height; y++) {
			for (int x=0; x<width; x++) {
				linkAdjoiningTiles(x,y);
			}
		}
		for (int y=0;y<height; y++) {
			for (int x=0; x<width; x++) {
				ensureRoute(x,y);
			}
		}
		distributeExtras();
		updateAccessibleTileStates();
	}
	/**
	 * Sorts tiles into rings by distance factor and hands out extras from shuffled lists: outer is
	 * above 0.7, middle above 0.5, inner the rest, and every tile also goes into allAvailable. In
	 * a 9x9 grid, (0,4) has factor 4/5.66≈0.71 and is outer, while (1,2) has 3.61/5.66≈0.64 and is
	 * middle.
	 */
	private void distributeExtras() {
		List<Pos> allAvailable = new ArrayList<Pos>();
		List<Pos> allInner = new ArrayList<Pos>();
		List<Pos> allMiddle = new ArrayList<Pos>();
		List<Pos> allOuter = new ArrayList<Pos>();
		
		for (int y=0;y<height; y++) {
			for (int x=0; x<width; x++) {
				double distF = determineDistFromCentreFactor(x,y);
				Pos pos = new Pos(y,x);
				if (distF>0.7) {
					allOuter.add(pos);
					allAvailable.add(pos);
				} else if (distF>0.5){
					allMiddle.add(pos);
					allAvailable.add(pos);
				} else {
					allInner.add(pos);
					allAvailable.add(pos);
				}
				
			}
		}
		// The middle and its four neighbours are removed from every list so they never get an
		// extra; a neighbour outside the grid simply matches nothing.
		removePos(new Pos(height/2, width/2),allAvailable,allInner,allMiddle,allOuter);
		removePos(new Pos(height/2+1, width/2),allAvailable,allInner,allMiddle,allOuter);
		removePos(new Pos(height/2, width/2+1),allAvailable,allInner,allMiddle,allOuter);
		removePos(new Pos(height/2-1, width/2),allAvailable,allInner,allMiddle,allOuter);
		removePos(new Pos(height/2, width/2-1),allAvailable,allInner,allMiddle,allOuter);
		
		// Collections.shuffle here draws from its own default source, not rand, so which tiles get
		// awards and bonuses is not fixed by the seed.
		Collections.shuffle(allAvailable);
		Collections.shuffle(allInner);
		Collections.shuffle(allMiddle);
		Collections.shuffle(allOuter);
		
		// Loop counter shared by the loops below. Crowns go on the four corners and four edge
		// midpoints; where these coincide on a small grid, setTileExtra skips the repeat because
		// the tile is no longer NONE.
		int s;
		
		// corners
		setTileExtra(TileExtra.AWARD_CROWN,new Pos(0,0),allAvailable,allInner,allMiddle,allOuter);
		setTileExtra(TileExtra.AWARD_CROWN,new Pos(0,getWidth()-1),allAvailable,allInner,allMiddle,allOuter);
		setTileExtra(TileExtra.AWARD_CROWN,new Pos(getHeight()-1,0),allAvailable,allInner,allMiddle,allOuter);
		setTileExtra(TileExtra.AWARD_CROWN,new Pos(getHeight()-1,getWidth()-1),allAvailable,allInner,allMiddle,allOuter);
		// mid points
		
		setTileExtra(TileExtra.AWARD_CROWN,new Pos(0,middle.col),allAvailable,allInner,allMiddle,allOuter);
		setTileExtra(TileExtra.AWARD_CROWN,new Pos(getHeight()-1,middle.col),allAvailable,allInner,allMiddle,allOuter);
		setTileExtra(TileExtra.AWARD_CROWN,new Pos(middle.row,0),allAvailable,allInner,allMiddle,allOuter);
		setTileExtra(TileExtra.AWARD_CROWN,new Pos(middle.row,getWidth()-1),allAvailable,allInner,allMiddle,allOuter);
		
		// sizes are taken before the loops, as placing extras shrinks the lists
		int allInnerSize = allInner.size();
		// Each pass takes the head of the shuffled list twice, since setTileExtra removes a placed
		// position from every list; 24 inner tiles give 4 passes and 8 awards, so the list never
		// runs dry.
		for (s=0;s<allInnerSize/6;s++) {
			setTileExtra(TileExtra.AWARD_FILM_STRIP,allInner.get(0),allAvailable,allInner,allMiddle,allOuter);
			setTileExtra(TileExtra.AWARD_RIBBON,allInner.get(0),allAvailable,allInner,allMiddle,allOuter);
		}
		
		int allMiddleSize = allMiddle.size();
		// size/8 passes of three awards use at most 3/8 of the list; a ring with fewer than 8
		// tiles gets none.
		for (s=0;s<allMiddleSize/8;s++) {
			setTileExtra(TileExtra.AWARD_DOLLAR_BILL,allMiddle.get(0),allAvailable,allInner,allMiddle,allOuter);
			setTileExtra(TileExtra.AWARD_FILM_CLAPPER,allMiddle.get(0),allAvailable,allInner,allMiddle,allOuter);
			setTileExtra(TileExtra.AWARD_TROPHY,allMiddle.get(0),allAvailable,allInner,allMiddle,allOuter);
			
		}
		
		int allOuterSize = allOuter.size();
		for (s=0;s<allOuterSize/8;s++) {
			setTileExtra(TileExtra.AWARD_MEGAPHONE,allOuter.get(0),allAvailable,allInner,allMiddle,allOuter);
			setTileExtra(TileExtra.AWARD_CASH_BAG,allOuter.get(0),allAvailable,allInner,allMiddle,allOuter);
			setTileExtra(TileExtra.AWARD_FILM_REEL,allOuter.get(0),allAvailable,allInner,allMiddle,allOuter);
		}
		// Bonuses come from whatever positions remain in any ring; the isEmpty checks stop early
		// rather than fail when fewer tiles remain than requested.
		for (s=0;s<unblockCount && !allAvailable.isEmpty();s++) {
			setTileExtra(TileExtra.BONUS_UNBLOCK,allAvailable.get(0),allAvailable,allInner,allMiddle,allOuter);
		}
		for (s=0;s<makeEasyCount && !allAvailable.isEmpty();s++) {
			setTileExtra(TileExtra.BONUS_EASY,allAvailable.get(0),allAvailable,allInner,allMiddle,allOuter);
		}
		
	}
	
	/**
	 * Places the extra only when the tile's extra is still NONE, and only then drops pos from
	 * every list; otherwise the lists are left unchanged.
	 */
	private void setTileExtra(TileExtra tileExtra, Pos pos, List<Pos>... list) {
		Tile t = getTile(pos);
		if (t.getExtra().equals(TileExtra.NONE)) {
			t.setExtra(tileExtra);
			removePos(pos,list);
		}
	}
	/**
	 * Removes every entry equal to pos from each list, using the iterator so removal during the
	 * walk is allowed.
	 */
	private void removePos(Pos pos, List<Pos>... list) {
		for (List<Pos> l:list) {
			for (Iterator<Pos> ite = l.iterator();ite.hasNext();) {
				Pos p = ite.next();
				if (p.equals(pos)) ite.remove();
			}
		}
	}
	/**
	 * Searches from this tile to the middle. When no route exists, it takes the traversed tile
	 * nearest the middle and opens one side of it toward the middle. It adds exactly one link per
	 * call and does not search again.
	 */
	private void ensureRoute(int x, int y) {
		Pos pos = new Pos(y,x);
		
		Set<Pos> positionsTraversed = new HashSet<>();
		Pos[] route = findRoute(pos,middle,positionsTraversed);
		
		if (route == null) {
			Pos closest = findClosest(positionsTraversed, middle);
			
			
			// A positive differenceX means closest lies east of the middle, and a positive
			// differenceY that it lies south, since rows grow southward. For closest (6,2) and
			// middle (4,4): differenceX=-2 and differenceY=2, so a coin flip picks north, or else
			// east.
			int differenceX = closest.getCol() - middle.getCol();
			int differenceY = closest.getRow()- middle.getRow();
			
			
			boolean done=false;
			if (differenceX>0) {
				// A diagonal offset flips a coin between the vertical link and the horizontal one;
				// with no vertical offset, done stays false and the horizontal link is made.
				if (differenceY>0) done = rand.nextBoolean(); // choose between y-or x-axis
				else if (differenceY<0) done = rand.nextBoolean(); // choose between y-or x-axis
				
				if (done) {
					if (differenceY>0) {
						done = linkToNorthTile(closest);
					} else if (differenceY<0) {	
						done = linkToSouthTile(closest);
					}
				}
				if (!done) { // if not done choose x-axis
					done = linkToWestTile(closest);
				}
			} else if (differenceX<0) {
				if (differenceY>0) done = rand.nextBoolean(); // choose between y-or x-axis
				else if (differenceY<0) done = rand.nextBoolean(); // choose between y-or x-axis
				
				if (done) {
					if (differenceY>0) {
						done = linkToNorthTile(closest);
					} else if (differenceY<0) {	
						done = linkToSouthTile(closest);
					}
				}
				if (!done) { // if not done choose x-axis
					done = linkToEastTile(closest);
				}
			} else {
				// Same column as the middle: link vertically toward it.
				if (differenceY>0) done = linkToNorthTile(closest);
				else if (differenceY<0) done = linkToSouthTile(closest);
				if (!done) { 
					done = linkToNorthTile(closest);
					done = linkToSouthTile(closest);
					done = linkToEastTile(closest);
					done = linkToWestTile(closest);
				}
			}
		}
	}
	/**
	 * Opens the shared side on both tiles so the pair stays consistent; a missing neighbour at the
	 * grid edge raises RuntimeException.
	 */
	private boolean linkToSouthTile(Pos pos) {
		Tile t1 = getTile(pos);
		Tile t2 = getSouthTile(pos);
		if (t1==null || t2==null) {
			throw new RuntimeException("linkToSouthTile "+pos);
		}
		t1.setSouth(true);
		t2.setNorth(true);
		return true;
	}
	private boolean linkToNorthTile(Pos pos) {
		Tile t1 = getTile(pos);
		Tile t2 = getNorthTile(pos);
		if (t1==null || t2==null) {
			throw new RuntimeException("linkToNorthTile "+pos);
		}
		
		t1.setNorth(true);
		t2.setSouth(true);
		return true;
	}

	private boolean linkToEastTile(Pos pos) {
		Tile t1 = getTile(pos);
		Tile t2 = getEastTile(pos);
		if (t1==null || t2==null) {
			throw new RuntimeException("linkToEastTile "+pos);
		}
		t1.setEast(true);
		t2.setWest(true);
		return true;
	}
	private boolean linkToWestTile(Pos pos) {
		Tile t1 = getTile(pos);
		Tile t2 = getWestTile(pos);
		if (t1==null || t2==null) {
			throw new RuntimeException("linkToWestTile "+pos);
		}
		
		t1.setWest(true);
		t2.setEast(true);
		return true; 
	}
	/**
	 * Linear scan by straight-line distance, keeping the first of equal distances in set iteration
	 * order. The set holds at least the start tile, so the result is non-null when called from
	 * ensureRoute.
	 */
	private Pos findClosest(Set<Pos> positionsTraversed, Pos targetPos) {
		double closest = Double.MAX_VALUE;
		Pos closestPos = null;
		
		for (Iterator<Pos> ite = positionsTraversed.iterator();ite.hasNext();) {
			Pos pos = ite.next();
			double distance = distance(pos.getCol(),targetPos.getCol(),pos.getRow(),targetPos.getRow());
			if (distance<closest) {
				closest = distance;
				closestPos = pos;
			}
		}
		
		return closestPos;
	}

	/**
	 * Closes sides facing off the grid and opens any side whose neighbour has the matching side
	 * open. It never closes an inner side, so after the full sweep a side between two tiles is
	 * open exactly when either tile had it open.
	 */
	private void linkAdjoiningTiles(int x, int y) {
		Tile t = getTile(new Pos(y,x));
		
		// ensure existing paths in adjoining tiles are connected to this tile.
		Tile nt = getNorthTile(new Pos(y,x));
		if (nt == null) t.setNorth(false);
		else if (nt.isSouth()) t.setNorth(true);
		
		Tile st = getSouthTile(new Pos(y,x));
		if (st == null) t.setSouth(false);
		else if (st.isNorth()) t.setSouth(true);
		
		Tile et = getEastTile(new Pos(y,x));
		if (et == null) t.setEast(false);
		else if (et.isWest()) t.setEast(true);
		
		Tile wt = getWestTile(new Pos(y,x));
		if (wt == null) t.setWest(false);
		else if (wt.isEast()) t.setWest(true);
	}

	/**
	 * The middle starts OPENED with all four sides, which seeds the accessibility pass; other
	 * tiles start UNVISITED with each side drawn independently.
	 */
	private void populateTile(int x, int y) {
		Tile t = new Tile();
		
		Pos pos = new Pos(y,x);
		if (pos.equals(middle)) {
			t.setState(TileState.OPENED);
			t.setEast(true);
			t.setWest(true);
			t.setNorth(true);
			t.setSouth(true);
		} else {
			t.setState(TileState.UNVISITED);
			t.setEast(randPathSet(x, y));
			t.setWest(randPathSet(x, y));
			t.setNorth(randPathSet(x, y));
			t.setSouth(randPathSet(x, y));
		}
		
		tiles[y][x] = t;
	}
	/**
	 * A side opens when factor*r*r < 0.1, with r from 0.00 to 0.99. A corner (factor 1) opens for
	 * r up to 0.31, or 32 of 100 draws. A tile next to the 9x9 middle (factor 0.177) opens for r
	 * up to 0.75, or 76 of 100.
	 */
	private boolean randPathSet(int x, int y) {
		double distF = determineDistanceFromCentreRandomFactor(x,y);
		return distF<0.1;
	}
	private double determineDistanceFromCentreRandomFactor(int x, int y) {
		double distFactor = determineDistFromCentreFactor(x, y);
		// One rand draw per call, so four per non-middle tile.
		double random = rand.nextInt(100);
		random = random/100;
		distFactor = distFactor * random * random;
		return distFactor;
	}
	/**
	 * Distance to the middle divided by the middle's distance to (0,0): 0 at the middle and 1 at
	 * the top-left corner. The top-left corner is at least as far as any tile, because the middle
	 * index rounds down.
	 */
	private double determineDistFromCentreFactor(int x, int y) {
		double distance = distance(x,middle.getCol(),y,middle.getRow());
		double maxDist = distance(0,middle.getCol(),0,middle.getRow());
		
		return distance/maxDist;
	}
	private double distance(double x1, double x2, double y1,double y2) {
		return Math.sqrt( (x2-x1)*(x2-x1) + (y2-y1)*(y2-y1) );
	}
	
	/**
	 * One pass: an UNVISITED tile becomes ACCESSIBLE when one of its own open sides faces an
	 * OPENED tile. Only OPENED neighbours count, so accessibility does not spread through
	 * ACCESSIBLE tiles, and no tile is turned back to UNVISITED.
	 */
	public void updateAccessibleTileStates() {
		for (int y=0;y<height;y++) {
			for (int x=0;x<width;x++) {
				Tile t = tiles[y][x];
				if (t.getState().equals(TileState.UNVISITED)) checkTileForAccessibility(y,x,t);
			}
		}
	}

	/**
	 * Stops at the first qualifying side; the order of the checks does not change the outcome.
	 */
	private void checkTileForAccessibility(int y, int x, Tile t) {
		if (t.isEast()) {
			Tile et = getEastTile(new Pos(y,x));
			if (et != null && et.getState().equals(TileState.OPENED)) {t.setState(TileState.ACCESSIBLE); return ;}
		}
		if (t.isNorth()) {
			Tile nt = getNorthTile(new Pos(y,x));
			if (nt != null && nt.getState().equals(TileState.OPENED)) {t.setState(TileState.ACCESSIBLE); return ;}
		}
		if (t.isSouth()) {
			Tile st = getSouthTile(new Pos(y,x));
			if (st != null && st.getState().equals(TileState.OPENED)) {t.setState(TileState.ACCESSIBLE); return ;}
		}
		if (t.isWest()) {
			Tile wt = getWestTile(new Pos(y,x));
			if (wt != null && wt.getState().equals(TileState.OPENED)) {t.setState(TileState.ACCESSIBLE); return ;}
		}
	}
	/**
	 * Neighbour lookups return null off the grid, and getTile passes null through, so edges show
	 * up as a null tile rather than an exception.
	 */
	private Tile getWestTile(Pos pos) {
		return getTile(getWestPos(pos));
	}
	private Pos getWestPos(Pos pos) {
		int col = pos.getCol();
		col--;
		if (col<0) return null;
		return new Pos(pos.getRow(),col);
	}

	private Tile getEastTile(Pos pos) {
		return getTile(getEastPos(pos));
	}
	private Pos getEastPos(Pos pos) {
		int col = pos.getCol();
		col++;
		if (col>=width) return null;
		
		return new Pos(pos.getRow(),col);
	}

	private Tile getNorthTile(Pos pos) {
		return getTile(getNorthPos(pos));
	}
	private Pos getNorthPos(Pos pos) {
		int row = pos.getRow();
		row--;
		if (row<0) return null;
		return new Pos(row,pos.getCol());
	}

	private Tile getSouthTile(Pos pos) {
		return getTile(getSouthPos(pos));
	}
	private Pos getSouthPos(Pos pos) {
		int row = pos.getRow();
		row++;
		if (row>=height) return null;
		return new Pos(row,pos.getCol());
	}
	@Override
	public String toString() {
		// Each tile is drawn as a 6x3 character block, with rows of blocks stacked top to bottom.
		StringBuffer buf= new StringBuffer("Maze [height="+height+", width="+width+"]");
		
		buf.append("\n\n");
		
		for (int y=0;y<height; y++) {
			for (int x=0; x<width; x++) {
			}
		}
		for (int y=0;y<height; y++) {
			appendRowPos(buf, y, ROW_TOP);
			appendRowPos(buf, y, ROW_MID);
			appendRowPos(buf, y, ROW_BOT);
		}
	return buf.toString();
	}

	private void appendRowPos(StringBuffer buf,int y, int pos) {		
		for (int x=0; x<width; x++) {
			Tile t = tiles[y][x];
			switch(pos) {
			case ROW_TOP:
				buf.append("  ");
				if (t.isNorth()) buf.append("##");
				else buf.append("  ");
				buf.append("  ");
				break;
			case ROW_MID:
				if (t.isWest()) buf.append("##");
				else buf.append("  ");
				// State symbol: # unvisited, @ opened, X blocked, ? accessible. It is followed by
				// the extra's code, or by the same symbol again when there is none.
				if (t.getState().equals(TileState.UNVISITED)) buf.append("#"+getTileContentString(t,"#"));
				else if (t.getState().equals(TileState.OPENED)) buf.append("@"+getTileContentString(t,"@"));
				else if (t.getState().equals(TileState.BLOCKED)) buf.append("X"+getTileContentString(t,"X"));
				else if (t.getState().equals(TileState.ACCESSIBLE)) buf.append("?"+getTileContentString(t,"?"));
				if (t.isEast()) buf.append("##");
				else buf.append("  ");
				break;
			case ROW_BOT:
				buf.append("  ");
				if (t.isSouth()) buf.append("##");
				else buf.append("  ");
				buf.append("  ");
			}
		}
		buf.append("\n");
	}

	/**
	 * Bonuses and secrets get letters; any other extra, including every award, shows its enum
	 * ordinal.
	 */
	private String getTileContentString(Tile t,String none) {
		TileExtra extra = t.getExtra();
		return (extra.equals(TileExtra.NONE)) ? none : 
			(extra.equals(TileExtra.BONUS_UNBLOCK)) ? "U" :
			(extra.equals(TileExtra.BONUS_EASY)) ? "B" :
			(extra.equals(TileExtra.SECRET_1)) ? "s" :
			(extra.equals(TileExtra.SECRET_2)) ? "S" :
		String.valueOf(extra.ordinal());
	}

	/**
	 * Re-running the pass lets UNVISITED neighbours with a side open toward this tile become
	 * ACCESSIBLE.
	 */
	public void setTileOpened(Pos pos) {
		getTile(pos).setState(TileState.OPENED);
		updateAccessibleTileStates();
	}
	/**
	 * The pass after blocking does not demote tiles that were made ACCESSIBLE earlier.
	 */
	public void setTileBlocked(Pos pos) {
		getTile(pos).setState(TileState.BLOCKED);
		updateAccessibleTileStates();
	}
	
	/**
	 * Tries each non-blocked bottom-row tile from left to right and returns the first path found,
	 * listing positions from that tile to the middle inclusive; it returns null when none reaches
	 * the middle.
	 */
	public Pos[] findRoute() { // finds any route from the bottom row to the middle
		
		for (int x=0;x<width;x++) {
			int y = height-1;
			Tile t = tiles[y][x];
			if (!t.getState().equals(TileState.BLOCKED)) {
				Pos[] route = findRoute(new Pos(y,x),middle);
				if (route!=null) return route;
			}
		}
		
		return null;
	}
	private Pos[] findRoute(Pos pos, Pos dest) {
		
		List<Pos> l = new ArrayList<>();
		Set<Pos> s = new HashSet<>();
		return findRouteRecursive(pos, dest, l, s);
		
	}
	private Pos[] findRoute(Pos pos, Pos dest, Set<Pos> positionsTraversed) {
		
		List<Pos> l = new ArrayList<>();
		
		return findRouteRecursive(pos, dest, l, positionsTraversed);
		
	}

	/**
	 * Depth-first search trying north, east, west, then south, and never entering a BLOCKED
	 * neighbour. l is the current path and blocks revisiting a tile on it. positionsTraversed only
	 * records every tile entered and does not prune, so tiles reached on abandoned branches can be
	 * searched again.
	 */
	private Pos[] findRouteRecursive(Pos pos, Pos dest, List<Pos> l, Set<Pos> positionsTraversed) {
		
		l.add(pos);
		positionsTraversed.add(pos);
		Pos[] result = null;
		
		if (pos.equals(dest)) {
			// Snapshot taken before the backtracking removal at the end, so callers keep the full
			// path.
			result = l.toArray(new Pos[]{});
		}

		Tile tile = getTile(pos);
		
		if (result==null && tile.isNorth()) {
			Pos nPos = getNorthPos(pos);
			if (nPos!=null && !l.contains(nPos)) {
				Tile nTile = getTile(nPos);
				if (!nTile.getState().equals(TileState.BLOCKED)){
					result = findRouteRecursive(nPos,dest,l,positionsTraversed);
				}
			}
		}
		if (result==null && tile.isEast()) {
			Pos pos2 = getEastPos(pos);
			if (pos2!=null && !l.contains(pos2)) {
				Tile t2 = getTile(pos2);
				if (!t2.getState().equals(TileState.BLOCKED)){
					result = findRouteRecursive(pos2,dest,l,positionsTraversed);
				}
			}
		}
		if (result==null && tile.isWest()) {
			Pos pos2 = getWestPos(pos);
			if (pos2!=null && !l.contains(pos2)) {
				Tile t2 = getTile(pos2);
				if (!t2.getState().equals(TileState.BLOCKED)){
					result = findRouteRecursive(pos2,dest,l,positionsTraversed);
				}
			}
		}
		
		if (result==null && tile.isSouth()) {
			Pos pos2 = getSouthPos(pos);
			if (pos2!=null && !l.contains(pos2)) {
				Tile t2 = getTile(pos2);
				if (!t2.getState().equals(TileState.BLOCKED)){
					result = findRouteRecursive(pos2,dest,l,positionsTraversed);
				}
			}
		}

		// Backtrack: pos appears on l only once, since a tile already on the path is never
		// re-entered.
		l.remove(pos);
		return result;
	}
	/**
	 * Null in, null out; an out-of-range pos is rethrown with the position and grid size added to
	 * the message.
	 */
	public Tile getTile(Pos pos) {
		if (pos == null) return null;
		try {
			return tiles[pos.getRow()][pos.getCol()];
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new ArrayIndexOutOfBoundsException(e.getMessage()+". Pos="+pos+", tiles array ["+tiles.length+"]["+tiles[0].length+"]");
		}
	}
	/**
	 * Writes tiles row by row with their sides, state and extra by enum name, plus height and
	 * width; the seed and bonus counts are not written.
	 */
	public String toJSONString() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		JSONArray tileList = new JSONArray();
		
		for (int y=0;y<height; y++) {
			for (int x=0; x<width; x++) {
				Tile t = tiles[y][x];
				
				JSONObject tile = new JSONObject();
				tile.put("n", t.isNorth());
				tile.put("e", t.isEast());
				tile.put("s", t.isSouth());
				tile.put("w", t.isWest());
				tile.put("state", t.getState().name());
				tile.put("extra", t.getExtra().name());
				
				tileList.put(tile);
			}
		}
		
		jsonObj.put("tileList", tileList);
		jsonObj.put("height",height);
		jsonObj.put("width",width);
		
		return jsonObj.toString();
	}
	/**
	 * Returns true as soon as any tile is ACCESSIBLE.
	 */
	public boolean containsAccessibleTiles() {
		for (int y=0;y<height; y++) {
			for (int x=0; x<width; x++) {
				Tile t = tiles[y][x];
				if (t.getState().equals(TileState.ACCESSIBLE)) {
					return true;
				}
			}
		}
        return false;
	}
	/**
	 * Sets ACCESSIBLE without a pass; none is needed, since the pass only reacts to OPENED tiles.
	 */
	public void setTileUnblocked(Pos pos) {
		getTile(pos).setState(TileState.ACCESSIBLE);
	}
	/**
	 * Counts crowns on any tile not yet OPENED, including BLOCKED ones.
	 */
	public int countCrownsRemaining() {
		int crowns = 0;
		for (int y=0;y<height; y++) {
			for (int x=0; x<width; x++) {
				Tile t = tiles[y][x];
				if (t.getExtra().equals(TileExtra.AWARD_CROWN) && !t.getState().equals(TileState.OPENED)) {
					crowns++;
				}
			}
		}
		return crowns;
	} 

	
}
