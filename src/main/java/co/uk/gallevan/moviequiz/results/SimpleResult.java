/*
 * Shows the outcome of one quiz answer. onCreate reads answerResult and question from the base
 * activity and picks the sound, background and message. For a correct answer it scores the maze
 * tile at the game's position, which may complete the game and unlock the next level. The result
 * code goes back through setResult, and the message is typed out after a short delay and
 * optionally spoken. Two seconds after typing ends, onContinue runs by itself, checks for newly
 * reached ranks, unlocks OpenFeint achievements and shows a congratulation dialog.
 */
package co.uk.gallevan.moviequiz.results;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.moviequiz.QuestionAnswerActivity;
import co.uk.gallevan.moviequiz.maze.Tile;
import co.uk.gallevan.moviequiz.maze.TileExtra;
import co.uk.gallevan.moviequiz.model.Game;
import co.uk.gallevan.moviequiz.model.GameDifficultyLevel;
import co.uk.gallevan.moviequiz.model.Rank;
import co.uk.gallevan.moviequiz.service.TextToSpeechManager;
import co.uk.gallevan.moviequiz.util.NoUrlLogger;
import co.uk.gallevan.moviequiz.util.RawMediaController;
import co.uk.gallevan.moviequiz.util.TextViewSlowReader;
import co.uk.gallevan.moviequiz.util.TextViewSlowReaderListener;
import co.uk.gallevan.moviequizdemo.R;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SimpleResult extends QuestionAnswerActivity {
   private static Logger log = new NoUrlLogger(SimpleResult.class);

   private TextView message;
   private Button continueButton;
   private String result;
   private TextViewSlowReader slowReader;
   /**
    * One Timer serves both the 500 ms start delay and the 2 s auto-continue. Once
    * stopAllSoundsAndTimers cancels it, no further task runs.
    */
   private Timer timer = new Timer();
   private TextView correctAnswerField;
   private TextView awardField;
   private TextView awardTextField;
   private TextView quickAnswerField;
   private TextView difficultylevelField;
   private TextView totalField;
   private TextView lifelineField;
   /**
    * Set in onContinue just before showDialog(5015) and read by onCreateDialog for the dialog
    * text.
    */
   private Rank    rankAchieved;
   private ImageView lifelineImage;
   private ImageView awardImage;
   private View mainLayout;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.simpleresult);

      message = (TextView) findViewById(R.id.TextView01);
      continueButton = (Button) findViewById(R.id.Button01);
      continueButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            onContinue();
         }
      });
      correctAnswerField = (TextView) findViewById(R.id.TextView04);
      awardField = (TextView) findViewById(R.id.TextView14);
      awardTextField = (TextView) findViewById(R.id.TextView13);
      quickAnswerField = (TextView) findViewById(R.id.TextView06);
      difficultylevelField = (TextView) findViewById(R.id.TextView08);
      totalField = (TextView) findViewById(R.id.TextView11);
      lifelineField = (TextView) findViewById(R.id.TextView12);
      awardImage = (ImageView) findViewById(R.id.ImageView01);
      lifelineImage = (ImageView) findViewById(R.id.ImageView02);
      mainLayout = findViewById(R.id.MainLayout);

      loadOrCreateMaze(); // for use in setCorrectPoints()

      // The codes 2001 to 2003 mark correct, incorrect and timeout answers; any other value is
      // handled as giving up.
      switch (answerResult) {
      case 2001: // correct
         Game game = getGame(true);
         loadOrCreateMaze();
         Tile tile = maze.getTile(game.getPos());
         boolean completed = game.isCompleted();
         int countCrownsRemaining = maze.countCrownsRemaining();
         log.debug("ANSWER_RESULT_CORRECT completed=" + completed + ",countCrownsRemaining=" + countCrownsRemaining + ",tile=" + tile);
         // && binds tighter than ||. The game completes when it is not already complete and either
         // no crowns remain, or exactly one remains and it lies on the tile just answered. For
         // example, one crown left with an AWARD_CROWN tile completes the game, but one crown left
         // on a plain tile does not.
         if (!completed && (countCrownsRemaining == 0 || (countCrownsRemaining == 1) && tile.getExtra().equals(TileExtra.AWARD_CROWN))) {
            message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            game.setCompleted(true);
            // The completed flag is saved at once, before setCorrectPoints adds the points.
            persistGame(game);
            GameDifficultyLevel level = game.getLevel();
            GameDifficultyLevel above = level.getAbove();
            if (above != null) {
               // Only the next level up is unlocked; at the top level getAbove is null and nothing
               // changes.
               GameDifficultyLevel.setLockedStatus(above, false, this);
            }
            RawMediaController.getInstance().play(R.raw.applause2a, false, 4.0f, this);
            result = getString(R.string.correct_answer_game_complete);
            mainLayout.setBackgroundResource(R.drawable.background21);
            setCorrectPoints();
         } else {
            RawMediaController.getInstance().play(R.raw.blip, false, 4.0f, this);
            result = getString(R.string.correct_answer);
            mainLayout.setBackgroundResource(R.drawable.background22);
            setCorrectPoints();
         }
         break;
      case 2002: // incorrect
         RawMediaController.getInstance().play(R.raw.buzzer2, false, 4.0f, this);
         // The wrong answer that was picked arrives in the intent, so the message can show it
         // beside the right one.
         String incorrectAnswer = this.getIntent().getStringExtra(EXTRA_INCORRECT_ANSWER_TEXT);
         result = getString(R.string.incorrect_answer, incorrectAnswer, question.getAnswer());
         mainLayout.setBackgroundResource(R.drawable.background23);
         setIncorrectPoints();
         break;
      case 2003: // timeout
         RawMediaController.getInstance().play(R.raw.buzzer1, false, 4.0f, this);
         result = getString(R.string.timeout_answer, question.getAnswer());
         mainLayout.setBackgroundResource(R.drawable.background11);
         setIncorrectPoints();
         break;
      default:
         // give up
         RawMediaController.getInstance().play(R.raw.buzzer2, false, 4.0f, this);
         result = getString(R.string.giveup_answer, question.getAnswer());
         mainLayout.setBackgroundResource(R.drawable.background23);
         answerResult = 2003; // give up is treated as a timeout
         setIncorrectPoints();
         break;
      }
      // setResult hands answerResult back to the launching activity as its result code. After the
      // switch it is always 2001, 2002 or 2003.
      setResult(answerResult);

      log.debug("answerResult=" + answerResult);

      slowReader = new TextViewSlowReader(message, this);
      message.setText(""); // clear the text before the slow reader starts
      // Short time delay to allow all objects to draw ...
      timer.schedule(new TimerTask() { 
         // The TimerTask runs on the Timer's own thread about 500 ms later. Speech gets the text
         // after fixTTSTextIssues, while the screen shows result unchanged.
         public void run() { 
            if (useTTS) {
               TextToSpeechManager.getInstance().speak(fixTTSTextIssues(result), TextToSpeech.QUEUE_FLUSH);
            }
            showResult();
         } 
      }, 500);
   }


   /**
    * Fills every score row with zero, "No Award" and no lifeline, so a wrong, timed-out or
    * abandoned answer earns nothing and the game score is left alone.
    */
   private void setIncorrectPoints() {
      correctAnswerField.setText("0");
      awardField.setText("0");
      awardTextField.setText("No Award");
      quickAnswerField.setText("0");
      difficultylevelField.setText("0");
      totalField.setText("0");
      awardImage.setImageResource(R.drawable.mazetileempty);
      lifelineField.setText("none");
      lifelineImage.setImageResource(R.drawable.mazetileempty);
   }


   /**
    * Scores the tile at the game's position. The base is 50 for a correct answer plus the tile
    * extra's points; the level bonus is that base times the level's multiple; a quick answer adds
    * 40% of the base again. Example with 30 award points, a multiple of 0.5 and a quick answer:
    * base 80, bonus (int)(80*0.5)=40, quick (int)(80*0.4)=32, total 50+30+40+32=152.
    */
   private void setCorrectPoints() {
      Game game = getGame(true);
      loadOrCreateMaze();
      Tile tile = maze.getTile(game.getPos());
      TileExtra extra = tile.getExtra();
      int correctAnswerPoints = 50;
      int awardPoints = extra.getPoints();
      // The cast truncates, so fractional bonus points are dropped rather than rounded.
      int gameLevelBonus = (int) ((correctAnswerPoints + awardPoints) * game.getLevel().getBonusMultiple());
      int quickAnswerPoints = 0;
      if (game.isLastAnswerMadeQuick()) {
         quickAnswerPoints = (int) ((0.0d + correctAnswerPoints + awardPoints) * 0.40d);
         // Clearing the flag here means one quick answer earns the quick bonus in only one
         // scoring.
         game.setLastAnswerMadeQuick(false);
      }
      int totalPoints = correctAnswerPoints + awardPoints + gameLevelBonus + quickAnswerPoints;

      correctAnswerField.setText(String.valueOf(correctAnswerPoints));
      awardField.setText(String.valueOf(extra.getPoints()));
      if (extra.isAward()) {
         awardTextField.setText(("'" + extra.getDisplayText() + "'" + " Award"));
         awardImage.setImageResource(extra.getImageResource());
      } else {
         awardTextField.setText("No Award");
         awardImage.setImageResource(R.drawable.mazetileempty);
      }
      quickAnswerField.setText(String.valueOf(quickAnswerPoints));
      difficultylevelField.setText(String.valueOf(gameLevelBonus));
      totalField.setText(String.valueOf(totalPoints));
      // Bonus tiles grant a lifeline. BONUS_UNBLOCK and BONUS_EASY each add one to their own
      // counter; other bonus extras only show their text and image.
      if (extra.isBonus()) {
         lifelineField.setText(extra.getDisplayText());
         lifelineImage.setImageResource(extra.getImageResource());
         if (extra.equals(TileExtra.BONUS_UNBLOCK)) {
            game.incrementLifelineUnblockCount(1);
         } else if (extra.equals(TileExtra.BONUS_EASY)) {
            game.incrementLifelineEasyCount(1);
         }
      } else {
         lifelineField.setText("none");
         lifelineImage.setImageResource(R.drawable.mazetileempty);
      }
      // The score and lifeline counters are changed on this game object and then saved together by
      // persistGame.
      game.incrementScore(totalPoints);
      persistGame(game);
   }

   /**
    * Runs from the button or from the 2 s auto-continue. Speech and the timed tasks are stopped
    * first, so the pending auto-continue cannot fire after the user has already pressed continue.
    */
   protected void onContinue() {
      if (useTTS) {
         TextToSpeechManager.getInstance().stop();
      }
      stopAllSoundsAndTimers();

      Game game = getGame(false); 

      // we load the current ranks acheived -> newRanks
      Rank currentRank = loadCurrentRank();
      log.debug("current ranks acheived = " + currentRank);
      // An empty list means no new rank, and the activity finishes at once. Otherwise the last
      // element is taken as the rank to keep.
      List<Rank> ranksAcheived = Rank.newRanksAchieved(currentRank, game);
      log.debug("New ranks acheived = " + ranksAcheived);

      if (!ranksAcheived.isEmpty()) {
         // achievements are only unlocked when the user is logged into OpenFeint
         if (OpenFeint.isUserLoggedIn()) {
            for (final Rank rank : ranksAcheived) {
               // Each newly reached rank unlocks its own achievement by resource id. The callback
               // only logs success, and the rank below is saved locally whatever the unlock
               // outcome.
               Achievement achievement = new Achievement(rank.getFeintResourceId());
               achievement.unlock(new Achievement.UnlockCB() {
                     public void onSuccess(boolean newUnlock) {
                        log.debug("Feint Rank Achieved " + String.valueOf(rank) + " - " + rank.getFeintResourceId());
                     }
                  });
            }
         }
         // finally we just save the highest one and do the dialog
         Rank newCurrentRank = ranksAcheived.get(ranksAcheived.size() - 1);
         persistCurrentRank(newCurrentRank);
         // for the congratulation dialog and then the finish();
         rankAchieved = newCurrentRank;
         // finish is deferred to the dialog's dismiss listener, so the activity stays until the
         // dialog is closed.
         showDialog(5015);
      } else {
         finish();
      }
   }

   private void stopAllSoundsAndTimers() {
      slowReader.cancel(); 
      // A cancelled java.util.Timer accepts no new tasks, so this drops both the delayed start and
      // the pending auto-continue.
      timer.cancel();
   } 


   private void showResult() {
      // When the slow reader finishes typing, the result stays on screen for 2000 ms and then
      // onContinue runs. runOnUiThread moves the call off the Timer thread, because onContinue
      // finishes the activity and may show a dialog.
      slowReader.start(result, new TextViewSlowReaderListener() {
            public void onCompletion(String text) {
               timer.schedule(new TimerTask() { 
                     @Override 
                        public void run() { 
                        runOnUiThread(new Runnable() {
                              public void run() {
                                 onContinue();
                              }});
                     } 
                  }, 2000);

            }});
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      switch (keyCode) {
      // Back and search are swallowed, so leaving always goes through onContinue, which checks and
      // saves new ranks.
      case KeyEvent.KEYCODE_BACK:
      case KeyEvent.KEYCODE_SEARCH:
         return true;
      }
      return super.onKeyDown(keyCode, event);
   }

   @Override
   protected void onStop() {
      super.onStop();
   }

   @Override
   protected void onDestroy() {
      // Timers and the reader are stopped before their references are dropped. Then the background
      // drawable is detached and the view and string fields are nulled before the base class is
      // destroyed.
      stopAllSoundsAndTimers();
      mainLayout.setBackgroundDrawable(null); 
      mainLayout = null;
      message = null;
      result = null;
      slowReader = null;
      continueButton = null;
      timer = null;
      correctAnswerField = null;
      awardField = null;
      awardTextField = null;
      quickAnswerField = null;
      difficultylevelField = null;
      totalField = null;
      awardImage = null;
      lifelineField = null;
      lifelineImage = null;
      rankAchieved = null;
      super.onDestroy();
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   protected void onResume() {
      super.onResume();
      // A button sound plays on every resume, including the first one right after onCreate.
      RawMediaController.getInstance().play(R.raw.button27, false, null, this);
   }

   @Override
   protected Dialog onCreateDialog(int id) {
      // Dialog id 5015 matches the showDialog call in onContinue. rankAchieved must already be
      // set, because its display text goes into the message. Any other id is left to the base
      // class.
      Dialog dialog = null;
      switch (id) {
      case 5015: // rank achieved
         RawMediaController.getInstance().play(R.raw.beepspac, false, null, this);
         log.debug("DIALOG_HELP_MAKE_EASY");
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setTitle("Contratulations");
         builder.setMessage(getString(R.string.rank_achieved, rankAchieved.getDisplayText()));
         builder.setPositiveButton("OK", null);
         dialog = builder.create();
         // Dismissing the dialog, by OK or any other way, finishes the activity and completes the
         // flow that onContinue started.
         dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
               public void onDismiss(DialogInterface dialog) {
                  finish();
               }});
         break;
      }
      if (dialog == null) {
         return super.onCreateDialog(id);
      }
      return dialog;
   }

}
