package co.uk.gallevan.moviequiz;

/**
 * Values shared across the game. Activities, DAOs and utilities implement this interface to use
 * the names unqualified.
 */
public interface Constants {

    /**
     * Intent extra keys passed between the maze, question, answer and result screens. Each value
     * is distinct, so no two extras share a slot in one intent.
     */
    public final static String EXTRA_USE_TTS = "EXTRA_USE_TTS";

    public final static String EXTRA_USE_VOICE_REC = "EXTRA_USE_VOICE_REC";

    public final static String EXTRA_QUESTION = "EXTRA_QUESTION";

    public final static String EXTRA_ANSWER_RESULT = "EXTRA_ANSWER_RESULT";

    public final static String EXTRA_HINT_GIVEN = "EXTRA_HINT_GIVEN";

    public final static String EXTRA_INCORRECT_ANSWER_TEXT = "EXTRA_INCORRECT_ANSWER_TEXT";

    public final static String EXTRA_LIFELINE_EASY_ON = "EXTRA_LIFELINE_EASY_ON";

    public final static String EXTRA_GAME_SUCCESS = "EXTRA_GAME_SUCCESS";
}
