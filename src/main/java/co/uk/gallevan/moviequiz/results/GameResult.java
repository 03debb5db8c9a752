/*
 * Shows the end-of-game screen. The launching intent says whether the game was won and whether to
 * speak. onCreate picks the sound, background and message, and on a win it unlocks the next
 * difficulty level in the default shared preferences. Either way the stored maze data is cleared,
 * and the message is then typed out by a TextViewSlowReader and optionally spoken. The screen
 * stays until the continue button is pressed, which stops speech and the reader before finishing;
 * the back and search keys are swallowed.
 */
package co.uk.gallevan.moviequiz.results;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.moviequiz.Constants;
import co.uk.gallevan.moviequiz.MovieQuizActivity;
import co.uk.gallevan.moviequiz.model.GameDifficultyLevel;
import co.uk.gallevan.moviequiz.service.TextToSpeechManager;
import co.uk.gallevan.moviequiz.util.NoUrlLogger;
import co.uk.gallevan.moviequiz.util.RawMediaController;
import co.uk.gallevan.moviequiz.util.TextViewSlowReader;
import co.uk.gallevan.moviequizdemo.R;

import com.nullwire.trace.ExceptionHandler;

public class GameResult extends MovieQuizActivity implements Constants {
   private static Logger log = new NoUrlLogger(SimpleResult.class);

   private TextView message;
   private Button continueButton;
   private String result;
   private TextViewSlowReader slowReader;
   private boolean success;

   /**
    * Read from EXTRA_USE_TTS in onCreate and checked again in onContinue, so speech started here
    * is stopped on exit.
    */
   protected boolean useTTS;

   public void onCreate(Bundle savedInstanceState) {
      ExceptionHandler.register(this);
      super.onCreate(savedInstanceState);

      setContentView(R.layout.simpleresult);

      useTTS = getIntent().getBooleanExtra(EXTRA_USE_TTS, false);

      // Both extras default to false, so an intent without EXTRA_GAME_SUCCESS shows the losing
      // screen.
      success = getIntent().getBooleanExtra(EXTRA_GAME_SUCCESS, false);

      message = (TextView) findViewById(R.id.TextView01);
      continueButton = (Button) findViewById(R.id.Button01);
      continueButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            onContinue();
         }
      });
      View mainLayout = findViewById(R.id.MainLayout);

      if (success) {
         RawMediaController.getInstance().play(R.raw.applause2a, false, 0.5f, this);
         mainLayout.setBackgroundResource(R.drawable.background21);
         SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
         // The level of the game just played comes from PREF_PREV_GAME_LEVEL and falls back to
         // NORMAL. The stored text must be an exact enum constant name, or valueOf on the next
         // lines throws IllegalArgumentException.
         String gameLevName = prefs.getString("PREF_PREV_GAME_LEVEL", GameDifficultyLevel.NORMAL.name());
         log.debug("gameLevName = " + gameLevName);
         GameDifficultyLevel gameLevel = GameDifficultyLevel.valueOf(gameLevName);
         result = getString(R.string.win_game_message);
         // getAbove returns null at the highest level; then nothing is unlocked and only the win
         // message is shown.
         GameDifficultyLevel unlockLevel = gameLevel.getAbove();
         if (unlockLevel != null) {
            result += " " + getString(R.string.unlock_level_message, unlockLevel.getDisplay());
            SharedPreferences.Editor edit = prefs.edit();
            // The unlock key is the enum's fully qualified class name, a dot and the constant
            // name, so for a constant X the key ends in ".X".
            edit.putBoolean(GameDifficultyLevel.class.getName() + "." + unlockLevel.name(), true);
            edit.commit();
         }
      } else {
         RawMediaController.getInstance().play(R.raw.losegame, false, 0.5f, this);
         mainLayout.setBackgroundResource(R.drawable.background24);
         result = getString(R.string.lose_game_message);
      }

      slowReader = new TextViewSlowReader(message, this);
      message.setText(""); // clear the text before the slow reader starts

      if (useTTS) {
         TextToSpeechManager.getInstance().speak(result, TextToSpeech.QUEUE_FLUSH);
      }

      // The game is over, so the stored maze data is removed from prefs
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      SharedPreferences.Editor edit = prefs.edit();
      edit.putString("PREF_MAZE_DATA", null);
      edit.commit();

      showResult();
   }

   protected void onContinue() {
      if (useTTS) {
         TextToSpeechManager.getInstance().stop();
      }
      stopAllSoundsAndTimers();
      finish();
   }

   private void stopAllSoundsAndTimers() {
      // Cancels the slow reader's typing; this is called from both onContinue and onDestroy.
      slowReader.cancel();
   } 


   private void showResult() {
      slowReader.start(result, null);
   }


   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
      // Swallowing these keys means the only way off this screen is the continue button.
      case KeyEvent.KEYCODE_SEARCH:
         // Consume the event so it is not passed on while the result is shown
         return true;
      }
      return super.onKeyDown(keyCode, event);
   }


   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Cancels the reader also when the activity is destroyed without the continue button being
      // pressed.
      stopAllSoundsAndTimers();
   }


   @Override
   protected void onPause() {
      super.onPause();
   }


   @Override
   protected void onResume() {
      super.onResume();
   }


   @Override
   protected void onStop() {
      super.onStop();
   }

}
