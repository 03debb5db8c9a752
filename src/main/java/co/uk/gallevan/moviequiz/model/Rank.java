package co.uk.gallevan.moviequiz.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Ladder of 33 titles in ascending order, each with display text and a feintResourceId string.
 * Each rank needs 1700 more points than the one before it. newRanksAchieved compares a Game's
 * score with the ladder and lists the titles reached beyond the player's current rank.
 */
public enum Rank {
	
	OCCASIONAL_TV_FILM_VIEWER("Occasional TV Film Viewer", "777913"),	
	CASUAL_DVD_WATCHER("Casual DVD Watcher", "778393"), 	
	INFREQUENT_CINEMA_GOER("Infrequent Cinema Goer", "778403"), 	
	ENTHUSIASTIC_TV_FILM_VIEWER("Enthusiastic TV Film Viewer", "778413"), 	
	FREQUENT_DVD_WATCHER("Frequent DVD Watcher", "778423"), 	
	AVID_CINEMA_GOER("Avid Cinema Goer", "778463"), 	
	VIDEO_STORE_CLEANER("Video Store Cleaner", "778483"), 	
	VIDEO_STORE_EMPLOYEE("Video Store Employee", "778493"), 	
	VIDEO_STORE_MANAGER("Video Store Manager", "778513"), 	
	CINEMA_CLEANER("Cinema Cleaner", "778523"), 	
	CINEMA_POPCORN_MAKER("Cinema Popcorn Maker", "778533"), 	
	CINEMA_USHER("Cinema Usher", "778543"), 	
	CINEMA_ATTENDANT("Cinema Attendant", "778553"), 	
	CINEMA_MANAGER("Cinema Manager", "778573"), 	
	HOME_THEATRE_OWNER("Home Theatre Owner", "778583"), 	
	MOVIE_BUFF("Movie Buff", "778593"), 	
	AMATEUR_FILM_CRITIC("Amateur Film Critic", "778623"), 	
	FILM_SET_CLEANER("Film Set Cleaner", "778643"), 	
	FILM_INDUSTRY_LACKEY("Film Industry Lackey", "778653"), 	
	FILM_EXTRA("Film Extra", "778683"), 	
	MOVIE_CAMERA_OPERATOR("Movie Camera Operator", "778693"), 	
	GRIP("Grip", "778703"), 	
	KEY_GRIP("Key Grip", "778713"), 	
	PROFESSIONAL_FILM_CRITIC("Professional Film Critic", "778723"), 	
	CASTING_ASSISTANT("Casting Assistant", "778743"), 	
	CASTING_AGENT("Casting Agent", "778753"), 	
	SCREENPLAY_WRITER("Screenplay Writer", "778763"), 	
	SCRIPT_SUPERVISOR("Script Supervisor", "778773"), 	
	ASSISTANT_MOVIE_PRODUCER("Assistant Movie Producer", "778783"), 	
	MOVIE_PRODUCER("Movie Producer", "778793"), 	
	ASSISTANT_FILM_DIRECTOR("Assistant Film Director", "778803"), 	
	FILM_DIRECTOR("Film Director", "778813"), 
	PRODUCTION_COMPANY_DIRECTOR("Production Company Director", "");
	
	private String displayText;
	private String feintResourceId;
	private int pointsRequired;
	
	private Rank(String displayText, String feintResourceId) {
		this.displayText = displayText;
		this.feintResourceId = feintResourceId;
		// Ordinal 0 needs 1700 points, ordinal 1 needs 3400, and PRODUCTION_COMPANY_DIRECTOR at
		// ordinal 32 needs 56100, so reordering the constants changes every threshold.
		pointsRequired = (ordinal() + 1) * 1700;
	}
	
	public String getFeintResourceId() {
		return feintResourceId;
	}

	public int getPointsRequired() {
		return pointsRequired;
	}

	public String getDisplayText() {
		return displayText;
	}
	
	/**
	 * Walks the ranks in order and stops at the first one that needs more points than the score.
	 * With a null currentRank, every reached rank is returned; otherwise only the reached ranks
	 * after currentRank are returned. For example, CASUAL_DVD_WATCHER (3400) with a score of 7000
	 * reaches ordinals 0 to 3, which gives INFREQUENT_CINEMA_GOER and ENTHUSIASTIC_TV_FILM_VIEWER.
	 * If currentRank itself is not reached, the list is empty.
	 */
	public static List<Rank> newRanksAchieved(Rank currentRank, Game game){
	    List<Rank> ranks = new ArrayList<Rank>();
	    
	    int score = game.getScore();	    
	    boolean toAdd = false;
	    for(Rank rank : Rank.values()){
	        if(rank.getPointsRequired() > score){
	            break;
	        }
	        else{	           
	            if(currentRank == null){
	                ranks.add(rank);
	            }
	            else if(currentRank.equals(rank)){
	                // toAdd is set once and stays true, so every later rank that is reached gets
	                // added.
	                toAdd = true;
	            }
	            if(toAdd && !currentRank.equals(rank)){
	                ranks.add(rank);
	            }
	        }
	    }
	    
	    return ranks;
	}
}
