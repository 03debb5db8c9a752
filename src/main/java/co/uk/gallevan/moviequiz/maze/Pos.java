package co.uk.gallevan.moviequiz.maze;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row and column of one maze tile. Equal positions hash alike, so they can be looked up in sets
 * and lists by value. The fields never change after construction.
 */
public class Pos {
	public final int row;
	public final int col;

	public Pos(int row, int col) {
		this.row = row;
		this.col = col;
	}

	/**
	 * Reads the form toJsonString writes, e.g. {"row":4,"col":4}. Both keys are required.
	 */
	public Pos(String json) throws JSONException {
		JSONObject jsonObj = new JSONObject(json);
		this.row = jsonObj.getInt("row");
		this.col = jsonObj.getInt("col");
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public String toJsonString() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("row", row);
		jsonObj.put("col", col);
		return jsonObj.toString();
	}

	@Override
	public int hashCode() {
		return 31 * row + col;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof Pos)) return false;
		Pos other = (Pos) obj;
		return row == other.row && col == other.col;
	}

	@Override
	public String toString() {
		return "Pos [row=" + row + ", col=" + col + "]";
	}
}
