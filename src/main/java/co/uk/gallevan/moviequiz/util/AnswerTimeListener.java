package co.uk.gallevan.moviequiz.util;

/**
 * AnswerTimer calls onTimeout from inside runOnUiThread, so implementations run on the UI thread.
 */
public interface AnswerTimeListener
{
	/** 
	 * Called when the answer time runs out.
	 * @param durationMilliseconds total length of timed period - used to determine how long the user had to answer the question.
	 */
	public void onTimeout(int durationMilliseconds);
}
