package co.uk.gallevan.moviequiz.maze;

import co.uk.gallevan.moviequizdemo.R;

/**
 * What a tile holds besides its question. Tiles store the constant's name, so constants may be
 * added but not renamed; Maze prints unnamed awards by ordinal. Award points rise with distance
 * from the middle: inner awards (film strip, ribbon) are worth least, then the middle ring
 * (dollar bill, film clapper, trophy), then the outer ring (megaphone, cash bag, film reel), and
 * the crowns on the corners and edge mid points most. Bonus tiles carry a lifeline instead of
 * points; the secrets are bonuses that give nothing and Maze never places them.
 */
public enum TileExtra {
	/**
	 * Arguments are display text, points, award, bonus and drawable (0 for none).
	 */
	NONE("None", 0, false, false, 0),
	BONUS_UNBLOCK("Unblock", 0, false, true, R.drawable.mazetileheartfilled),
	BONUS_EASY("Make Easy", 0, false, true, R.drawable.mazetilehearthalf),
	SECRET_1("Secret", 0, false, true, R.drawable.mazetilegoal),
	SECRET_2("Secret", 0, false, true, R.drawable.mazetilepossible),
	AWARD_CROWN("Crown", 200, true, false, R.drawable.mazetilecrown),
	AWARD_FILM_STRIP("Film Strip", 20, true, false, R.drawable.mazetilefilmstrip),
	AWARD_RIBBON("Ribbon", 20, true, false, R.drawable.mazetileribbon),
	AWARD_DOLLAR_BILL("Dollar Bill", 50, true, false, R.drawable.mazetiledollarbill),
	AWARD_FILM_CLAPPER("Film Clapper", 50, true, false, R.drawable.mazetileclapper),
	AWARD_TROPHY("Trophy", 50, true, false, R.drawable.mazetiletrophy),
	AWARD_MEGAPHONE("Megaphone", 100, true, false, R.drawable.mazetilemegaphone),
	AWARD_CASH_BAG("Cash Bag", 100, true, false, R.drawable.mazetilemoneybag),
	AWARD_FILM_REEL("Film Reel", 100, true, false, R.drawable.mazetilefilmreel);

	private String displayText;
	private int points;
	private boolean award;
	private boolean bonus;
	private int imageResource;

	private TileExtra(String displayText, int points, boolean award, boolean bonus, int imageResource) {
		this.displayText = displayText;
		this.points = points;
		this.award = award;
		this.bonus = bonus;
		this.imageResource = imageResource;
	}

	/**
	 * Added to the 50 points of a correct answer; 0 for everything but awards.
	 */
	public int getPoints() {
		return points;
	}

	public boolean isAward() {
		return award;
	}

	public boolean isBonus() {
		return bonus;
	}

	public String getDisplayText() {
		return displayText;
	}

	/**
	 * The mazetile drawable for awards and bonuses; 0 for NONE, which has no image of its own.
	 */
	public int getImageResource() {
		return imageResource;
	}
}
