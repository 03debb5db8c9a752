/*
 * Stand-in for an OpenFeint score, which can't be had: with nobody signed in, submitting fails.
 */
package com.openfeint.api.resource;

public class Score {

	public abstract static class SubmitToCB {

		public abstract void onSuccess(boolean newHighScore);

		public abstract void onFailure(String exceptionMessage);
	}

	private final long score;
	private final String displayText;

	public Score(long score, String displayText) {
		this.score = score;
		this.displayText = displayText;
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		if (cb != null) {
			cb.onFailure("Unable to submit score " + (displayText != null ? displayText : String.valueOf(score))
					+ " to leaderboard " + leaderboard.resourceID() + ": nobody is signed in to OpenFeint");
		}
	}
}
