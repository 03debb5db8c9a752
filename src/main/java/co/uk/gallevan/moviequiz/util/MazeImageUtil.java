/*
 * Maps a maze tile to the drawable resources used to show it. One method picks a background path
 * image from which of the tile's four sides are open. The other picks the foreground image from
 * the tile's state, and award or bonus extras override the default image for tiles that are
 * neither blocked nor opened. Both are stateless static lookups that read only the tile.
 */
package co.uk.gallevan.moviequiz.util;

import co.uk.gallevan.moviequiz.Constants;
import co.uk.gallevan.moviequiz.maze.Pos;
import co.uk.gallevan.moviequiz.maze.Tile;
import co.uk.gallevan.moviequiz.maze.TileExtra;
import co.uk.gallevan.moviequiz.maze.TileState;

public class MazeImageUtil implements Constants {


    /**
     * Get resource ID for the background image to render on the tile, chosen by the
     * tile's open directions.
     */
    public static int getImageBackgroundResourceIdForTile(Tile tile, Pos posFrom) {
        // Sides are tested in the order north, east, west, south, and the nested branches cover
        // all 16 open/closed combinations, each assigning resourceId exactly once. For example, a
        // tile open only north and south fails isEast and isWest and ends on mazetilepathxns,
        // while a tile with no open side gets mazetilepathx.
        int resourceId;
        if (tile.isNorth()) {
            if (tile.isEast()) {
                if (tile.isWest()) {
                    if (tile.isSouth()) {
                        resourceId = com.openfeint.api.R.drawable.mazetilepathxnesw;
                    } else {
                        resourceId = com.openfeint.api.R.drawable.mazetilepathxnew; 
                    }
                } else {
                    if (tile.isSouth()) {
                        resourceId = com.openfeint.api.R.drawable.mazetilepathxnes;
                    } else {
                        resourceId = com.openfeint.api.R.drawable.mazetilepathxne;
                    }
                }
            } else if (tile.isWest()) {
                if (tile.isSouth()) {
                    resourceId = com.openfeint.api.R.drawable.mazetilepathxnsw;
                } else {
                    resourceId = com.openfeint.api.R.drawable.mazetilepathxnw;
                }
            } else {
                if (tile.isSouth()) {
                    resourceId = com.openfeint.api.R.drawable.mazetilepathxns;
                } else {
                    resourceId = com.openfeint.api.R.drawable.mazetilepathxn;
                }
            }
            
        } else if (tile.isEast()) {
            if (tile.isWest()) {
                if (tile.isSouth()) {
                    resourceId = com.openfeint.api.R.drawable.mazetilepathxesw;
                } else {
                    resourceId = com.openfeint.api.R.drawable.mazetilepathxew;
                }
            } else {
                if (tile.isSouth()) {
                    resourceId = com.openfeint.api.R.drawable.mazetilepathxes;
                } else {
                    resourceId = com.openfeint.api.R.drawable.mazetilepathxe;
                }
            }
        } else if (tile.isWest()) {
            if (tile.isSouth()) {
                resourceId = com.openfeint.api.R.drawable.mazetilepathxsw;
            } else {
                resourceId = com.openfeint.api.R.drawable.mazetilepathxw;
            }
            
        } else {
            if (tile.isSouth()) {
                resourceId = com.openfeint.api.R.drawable.mazetilepathxs;
            } else {
                resourceId = com.openfeint.api.R.drawable.mazetilepathx;
            }
        }
        return resourceId;
    }
    
    /**
     * Get the correct resource image id for the current state of the tile
     */
    public static int getImageResourceIdForTile(Tile tile, Pos posFrom) {
        // Checks run in a fixed priority. A BLOCKED or OPENED state wins outright, then an award
        // or bonus extra supplies its own image, and only after that do ACCESSIBLE and UNVISITED
        // fall back to the shared unanswered image. So an OPENED tile carrying an award shows the
        // correct image, and an ACCESSIBLE tile with a bonus shows the bonus image.
        int resourceId;
        TileState st = tile.getState();
        TileExtra ext = tile.getExtra();
        if (st.equals(TileState.BLOCKED)) {
            resourceId = com.openfeint.api.R.drawable.mazetilewrong;
        } else if (st.equals(TileState.OPENED)) {
            resourceId = com.openfeint.api.R.drawable.mazetilecorrect;
        } else if (ext.isAward() || ext.isBonus()) {
            resourceId = ext.getImageResource();
        } else if (st.equals(TileState.ACCESSIBLE)) {
            resourceId = com.openfeint.api.R.drawable.mazetileunanswered;
        } else if (st.equals(TileState.UNVISITED)) {
            resourceId = com.openfeint.api.R.drawable.mazetileunanswered;
        } else {
            // Only a state outside the four named ones reaches this point, and only when its extra
            // is neither an award nor a bonus. If it is an award or bonus, the extra's image is
            // returned instead.
            throw new RuntimeException("Unexpected tile state! "+st); 
        }
        return resourceId;
    }

}
