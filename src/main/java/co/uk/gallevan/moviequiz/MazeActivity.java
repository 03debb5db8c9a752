/*
 * Runs the maze screen of the quiz: it binds a grid of tile images to a Maze, shows the score and
 * two lifeline check boxes, and turns a tap on an accessible tile into a question activity whose
 * result opens or blocks that tile. The inherited maze field and the game accessors are shared
 * with GameActivity. onResume loads and draws the maze and starts the tile animation timer;
 * onPause saves the maze and stops the timer. A tapped tile's position is stored in the Game
 * before the question starts, and onActivityResult reads it and then clears it. When no accessible
 * tiles and no unblock lifelines remain, a game-over dialog offers score submission and then
 * finishes the activity.
 */
package co.uk.gallevan.moviequiz;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextSwitcher;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import co.uk.gallevan.andcomutils.AndComUtilProperties;
import co.uk.gallevan.andcomutils.FlurryUtil;
import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.andcomutils.TransientDialogUtil;
import co.uk.gallevan.moviequiz.components.BiDirectionalScrollView;
import co.uk.gallevan.moviequiz.dao.QuestionDao;
import co.uk.gallevan.moviequiz.maze.Maze;
import co.uk.gallevan.moviequiz.maze.Pos;
import co.uk.gallevan.moviequiz.maze.Tile;
import co.uk.gallevan.moviequiz.maze.TileExtra;
import co.uk.gallevan.moviequiz.maze.TileState;
import co.uk.gallevan.moviequiz.model.Game;
import co.uk.gallevan.moviequiz.model.Question;
import co.uk.gallevan.moviequiz.model.Rank;
import co.uk.gallevan.moviequiz.questions.ImageQuestion;
import co.uk.gallevan.moviequiz.questions.MultipleGuessImageQuestion;
import co.uk.gallevan.moviequiz.questions.MultipleGuessQuestion;
import co.uk.gallevan.moviequiz.questions.SimpleQuestion;
import co.uk.gallevan.moviequiz.service.QuestionCacheService;
import co.uk.gallevan.moviequiz.service.TextToSpeechManager;
import co.uk.gallevan.moviequiz.util.MazeImageUtil;
import co.uk.gallevan.moviequiz.util.NoUrlLogger;
import co.uk.gallevan.moviequiz.util.RawMediaController;
import co.uk.gallevan.moviequizdemo.R;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONException;

public class MazeActivity extends GameActivity implements Constants {

	private static Logger log = new NoUrlLogger(MazeActivity.class);

	/**
	 * Scroll container around the maze table; centreBiScroll moves it once during onCreate.
	 */
	private BiDirectionalScrollView biScroll;
		
	/**
	 * Source of questions and suggested answers, and the store for when a skipped question may be
	 * asked again.
	 */
	private QuestionDao questionDao;
	
	/**
	 * Unblock lifeline toggle: while it is checked, tapping a blocked tile unblocks it and uses
	 * one lifeline.
	 */
	private CheckBox unblockButton;
	
	/**
	 * Make Easy lifeline toggle: while it is checked, the next question is forced to multiple
	 * guess and one lifeline is used.
	 */
	private CheckBox easyButton;
		
	/**
	 * Used only by shouldUseMultiGuess to roll a percentage.
	 */
	private Random rand = new Random();	
	
	private Map<Long,Boolean> supportQs = new TreeMap<Long,Boolean>();
	
	private TableLayout tableLayout;
	
	private TextSwitcher scoreSwitcher;	
	
	private Timer timer;
	
	/**
	 * Tiles that alternate between two images; refreshMaze rebuilds this list and the timer from
	 * onResume flips every entry.
	 */
	private List<SwitchingImage> switching = new ArrayList<SwitchingImage>();
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Everything up to the grid listeners runs inside one try block, so any failure, such as a
		// layout cell of the wrong view type, is rethrown as a RuntimeException and the activity
		// does not start.
		log.debug("ON_CREATE BEGIN");
		try {
			super.onCreate(savedInstanceState);
	
			// register layout
			setContentView(R.layout.maze);
	
			// register menu items
			activityHelper.addMenuId(MENU_HELP);
			activityHelper.addMenuId(MENU_OTHER_APPS);
			activityHelper.addMenuId(MENU_SUPPORT_EMAIL);
						
			// set dialog title and message text
			activityHelper.setHelpDialogTitleRes(R.string.help_title);			
			activityHelper.setHelpDialogMessageRes(R.string.help_maze_actvity);	
			
			// display and configure ad if demo
			activityHelper.setAdMobTestDevices("YOUR_TEST_DEVICE_ID");
			// The full and demo builds are told apart only by package name; the demo build gets
			// the download menu entry and ads.
			if (this.getPackageName().equals("co.uk.gallevan.moviequiz")) {
				log.debug("FULL");				
			} else {
				log.debug("DEMO");
				activityHelper.addMenuId(MENU_DOWNLOAD_FULL);
				activityHelper.insertAdView(R.id.LinearLayout01, this);
				activityHelper.setDialogAdsActive(true);
			}
	
			// reference UI controls
			biScroll = (BiDirectionalScrollView) findViewById(R.id.BiDirectionalScrollView01);	
			unblockButton = (CheckBox) findViewById(R.id.DoOverCheckBox);
			easyButton = (CheckBox) findViewById(R.id.MakeEasyCheckBox);
			tableLayout = (TableLayout) findViewById(R.id.MazeTable);
			
			// Both lifeline listeners react only to checking, so unchecking the box in code after
			// a lifeline is used does not show the help dialog again.
			unblockButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						onUnblockChecked();
					}
				}
			});
	
			easyButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						onEasyChecked();
					}
				}
			});		
	
			scoreSwitcher = (TextSwitcher) findViewById(R.id.TextSwitcher01);
			// Clears any child views so the factory below supplies the two views that the
			// TextSwitcher swaps between.
			scoreSwitcher.removeAllViews();
			scoreSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
				@Override
				public View makeView() {
					LayoutInflater inflate = getLayoutInflater();
					return inflate.inflate(R.layout.mazescoretext, null);
				}
			});			
			Animation in = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
			Animation out = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
			scoreSwitcher.setInAnimation(in);
			scoreSwitcher.setOutAnimation(out);
	
			scoreSwitcher.setText("0");
			
			// Gives each cell a click and long-click listener tied to its (row, column) Pos; every
			// row must be a TableRow and every cell an ImageView, or the cast fails.
			for (int i=0; i< tableLayout.getChildCount(); i++) {
				TableRow tableRow = (TableRow) tableLayout.getChildAt(i);
				for (int j=0; j< tableRow.getChildCount(); j++) {
					Pos pos = new Pos(i, j);
					ImageView imageSwitcher = (ImageView) tableRow.getChildAt(j);					
					// A new Pos is made on each pass of the loop, so each listener keeps its own
					// cell position.
					imageSwitcher.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { mazeTileClicked(pos);	} });
					imageSwitcher.setOnLongClickListener(new View.OnLongClickListener() { @Override public boolean onLongClick(View v) { mazeTileLongClicked(pos); return true; } });						
				}
			}
			
			// question dao
			questionDao = new QuestionDao(this, "moviequiz");

			centreBiScroll();
	
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new RuntimeException("Unable to create maze activity!", e);
		}
		
		// display current rank
		Rank currentRank = loadCurrentRank();
		log.debug("currentRank=" + currentRank);
		if (currentRank != null) {
			Toast.makeText(this, getString(R.string.rank_current, currentRank.getDisplayText()), Toast.LENGTH_LONG).show();
		}
		
		log.debug("ON_CREATE END");
	}
	
	
	@Override
	protected void onStart() {
		log.debug("ON_START BEGIN");
		super.onStart();
		// Runs on a new background thread each time the activity starts, so TTS initialisation and
		// the QuestionCacheService start are put off by two seconds and never block the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// delay the start-up work by 2 seconds
					Thread.sleep(2000);
					
					// init TTS
					TextToSpeechManager.getInstance().init(getApplicationContext());					
					
					// start service
					log.debug("Starting QuestionCacheService");
					startService(new Intent(getApplicationContext(), QuestionCacheService.class));
					
				} catch (InterruptedException e) {
					log.error("Unexpected InterruptedException", e);
				}
			}
		}).start();
		log.debug("ON_START END");
	}
	
	@Override
	protected void onResume() {
		log.debug("ON_RESUME START");
		super.onResume();
		
		// request fresh ads
		activityHelper.requestFreshAds();
		
		// sfx
		RawMediaController.getInstance().play(R.raw.button43, false, null, this);

		log.debug("LOAD_CREATE BEFORE");
		// Must come before refreshMaze, which reads the maze field that this call is expected to
		// fill.
		loadOrCreateMaze();	
		log.debug("LOAD_CREATE AFTER");
		
		log.debug("REFRESH_MAZE BEFORE");
		refreshMaze(maze);
		log.debug("REFRESH_MAZE AFTER");
		
		refreshLifelines();
		
		// show help message dialog if required
		TransientDialogUtil.showTransientDialogIfRequired(DIALOG_HELP, this);
		
		// animate switching images every half second
		timer = new Timer();
		// The first flip happens after 500 ms and then every 500 ms. TimerTask runs on the timer's
		// own thread, so the view changes are posted to the UI thread. onPause cancels this timer
		// and the next onResume makes a new one.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for (SwitchingImage si : switching) {
							si.switchImage();
						} 
					}
				});
			}				
		}, 500, 500);	
		
		Game game = getGame(false);
		scoreSwitcher.setText(String.valueOf(game.getScore()));
						
		System.gc();
		
		log.debug("ON_RESUME END");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Saves the maze before the timer is stopped; onPause assumes onResume has set the timer,
		// since it calls cancel on it without a null check.
		saveMaze();
		
		// stop animation timers
		timer.cancel();
		timer = null;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Dialogs
		removeDialog(5001);
		removeDialog(5002);
		removeDialog(DIALOG_HELP);
		removeDialog(5007);
		removeDialog(5006);
		removeDialog(5010);
		
		// views helpers
		unblockButton.setOnCheckedChangeListener(null);
		easyButton.setOnCheckedChangeListener(null);
		for (int i=0; i< tableLayout.getChildCount(); i++) {
			TableRow tableRow = (TableRow) tableLayout.getChildAt(i);
			for (int j=0; j< tableRow.getChildCount(); j++) {
				ImageView imageSwitcher = (ImageView) tableRow.getChildAt(j);
				imageSwitcher.setOnClickListener(null);
				imageSwitcher.setOnLongClickListener(null);
			}
		}		
		
		// views
		unblockButton = null;
		easyButton = null;	
		tableLayout = null;
		
		// other objects
		rand = null;
		supportQs = null;
		questionDao = null;
		biScroll = null;
		timer = null;
		switching = null;
		scoreSwitcher = null;
		
		super.onDestroy();
	}

	/**
	 * Redraws each cell from its tile's state and rebuilds the animation list. The table must have
	 * exactly maze height rows and each row exactly maze width cells, or a RuntimeException names
	 * the mismatch. Accessible tiles alternate with the question image; a tile whose image is the
	 * crown alternates with the big crown; all other tiles stay still.
	 */
	private void refreshMaze(Maze maze) {	
		// Cleared first so the timer never flips views left over from the previous redraw.
		switching.clear();
		if (tableLayout.getChildCount() != maze.getHeight()) {
			String msg ="tableLayout.getChildCount() " + tableLayout.getChildCount() + " != maze.getHeight() " + maze.getHeight() + "";
			throw new RuntimeException(msg);
		}
		for (int i=0; i< tableLayout.getChildCount(); i++) {
			TableRow tableRow = (TableRow) tableLayout.getChildAt(i);
			if (tableRow.getChildCount() != maze.getWidth()) {
				String msg ="tableRow.getChildCount() " + tableRow.getChildCount() + " != maze.getWidth() " + maze.getWidth() + "";
				throw new RuntimeException(msg);
			}
			for (int j=0; j< tableRow.getChildCount(); j++) {
				Pos pos = new Pos(i, j);
				ImageView imageSwitcher = (ImageView) tableRow.getChildAt(j);
				Tile tile = maze.getTile(pos);
				int backgroundResourceId = MazeImageUtil.getImageBackgroundResourceIdForTile(tile, pos);
				imageSwitcher.setBackgroundResource(backgroundResourceId);
				int resourceId = MazeImageUtil.getImageResourceIdForTile(tile, pos);
				imageSwitcher.setImageResource(resourceId);
				if (tile.getState().equals(TileState.ACCESSIBLE)) {
					switching.add(new SwitchingImage(imageSwitcher, resourceId, R.drawable.mazetilequestion));					
				} else {
					if (resourceId == R.drawable.mazetilecrown) {
						switching.add(new SwitchingImage(imageSwitcher, resourceId, R.drawable.mazetilecrownbig));						
					}
				}
				
			}
		}
		log.debug(switching.toString());
	}	

	protected void mazeTileLongClicked(Pos pos) {
	}
	
	/**
	 * Handles three tile states. An accessible tile starts a question, unless the demo score is
	 * above 4000, in which case the demo dialog is shown. An unvisited tile does nothing. A
	 * blocked tile is unblocked only while the Unblock box is checked. Any exception is logged and
	 * rethrown as a RuntimeException.
	 */
	protected void mazeTileClicked(Pos pos) { try { // NOSONAR
		
		log.debug("mazeTileClicked " + pos);
		
		// get click tile
		Tile tile = maze.getTile(pos);
	
		// get game state
		Game game = getGame(false);
		
		// handle tile state visiblity or question asking
		if (tile.getState().equals(TileState.ACCESSIBLE)) {

			// play sfx
			RawMediaController.getInstance().play(R.raw.button27, false, null, this);
		
			boolean isDemo = !this.getPackageName().equals("co.uk.gallevan.moviequiz");
			if (isDemo && game.getScore() > 4000) {
				showDialog(5014);	
			} else {
				
				// get first question
				long countAvailable = questionDao.countAvailable();
				log.debug("countAvailable = " + countAvailable);
				// With no available questions, or with none whose image is cached,
				// onNoQuestionsFound shows a dialog and no lifeline is used.
				if (countAvailable > 0) {
					boolean easyOn = easyButton.isChecked();
					Question question = questionDao.getNextUnasked(easyOn);
					
					// get suggestions
					List<String> answers = questionDao.getAnswers(question.getType().getAnswerType(), 500);
					log.debug("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd answers " + answers.toString());
					
					// if question has image then check exists in offline cache, if it does not then skip question and continue searching for question with cached image
					boolean questionFound = false;
					// Skips image questions whose file is not in the local cache. For example,
					// with 12 questions asked so far, a skipped question gets nextAllowed 13, so
					// it is put behind those and the next unasked one is tried. The loop ends when
					// a usable question is found or the DAO returns null.
					while (!questionFound && question != null) {
						if (question.getImageLocation() != null && !QuestionCacheService.fileExists(question.getLocalFileName(), this.getApplicationContext())) {
							log.debug("Question with image missing. Update next allowed and get another question.");
							// push the question back behind the questions asked so far
							long nextAllowed = questionDao.getQuestionsAskedCount() + 1;
							questionDao.updateNextAllowed(question, nextAllowed);
							question = questionDao.getNextUnasked(easyOn);						
						} else {
							questionFound = true;
						}
					}
					if (questionFound) {
						// The position is persisted in the Game so onActivityResult knows which
						// tile to open or block when the question activity returns.
						game.setPos(pos);
						
						// recalculate if we need to use the easy mode
						easyOn = easyButton.isChecked();
						if (easyOn) {
							game.setLifelineEasyCount(game.getLifelineEasyCount() - 1);
							easyButton.setChecked(false);
						}
						persistGame(game);
						refreshLifelines();
						startQuestionAskingActvityForResult(question, easyOn);					
						
					} else {
						onNoQuestionsFound();						
					}
				} else {
					onNoQuestionsFound();
				}
			}
		} else if (tile.getState().equals(TileState.UNVISITED)) {
			// nothing to do for unvisited tiles
		} else if (tile.getState().equals(TileState.BLOCKED)) {
			// Costs one unblock lifeline; unchecking the box means each use of the lifeline needs
			// a fresh check.
			if (unblockButton.isChecked()) {
				maze.setTileUnblocked(pos);
				game.setLifelineUnblockCount(game.getLifelineUnblockCount() - 1);
				persistGame(game);
				unblockButton.setChecked(false);
				refreshLifelines();
				refreshMaze(maze);
			}
		}		
	
	} catch (Exception e) {
		log.error(e.getMessage(), e);
		throw new RuntimeException("Unable to create maze activity!", e);
	} }
	
	/**
	 * The full build reports an empty question cache; the demo build shows the demo-over dialog
	 * instead.
	 */
	private void onNoQuestionsFound() {
		// generate app event
		FlurryUtil.onEvent("EVENT_QUESTION_CACHE_EMPTY", false);
		
		boolean isFull = "co.uk.gallevan.moviequiz".equals(this.getPackageName());
		if (isFull) {
			showDialog(5010);
		} else {
			showDialog(5014);	
		}
	}
	
	/**
	 * Scores and picks up the tile's bonus as if the answer were right, then runs the
	 * correct-answer path. Example: tile points 20 and a bonus multiple of 1.5 give tilePoints 70,
	 * bonus 105 and, for a quick answer, 28, so the score is 50 + 20 + 105 + 28 = 203.
	 */
	private void SUPPORTMODE_simulateCorrectAnswer() {
		Game game = getGame(false);
		Pos pos = game.getPos();
		log.debug("SUPPORTMODE_simulateCorrectAnswer " + pos);
		Tile tile = maze.getTile(pos);
		
		// simulate correct answer!
		TileExtra extra = tile.getExtra();
		
		// calculate score
		int base = 50;
		int tilePoints = base + extra.getPoints();
		int bonusPoints = (int) (tilePoints * game.getLevel().getBonusMultiple());
		int quickPoints = 0;
		if (game.isLastAnswerMadeQuick()) {
			// Quick-answer points are 40 percent of tilePoints, and the flag is reset so only one
			// answer earns them.
			quickPoints = (int) (tilePoints * 0.4);
			game.setLastAnswerMadeQuick(false);
		}
		int score = base + extra.getPoints() + bonusPoints + quickPoints;
		
		// handle tile extra
		if (extra.isBonus()) {
			// title has an extra, pick one up by incrementing the appropriate life line
			if (extra.equals(TileExtra.BONUS_UNBLOCK)) {
				game.incrementLifelineUnblockCount(1);
			} else if (extra.equals(TileExtra.BONUS_EASY)) {
				game.incrementLifelineEasyCount(1);
			}
		}
		
		// update ui and persistent store
		game.incrementScore(score);
		persistGame(game);
		// Feeds the question result code 2001 to the normal result handler so the tile is opened
		// and the maze saved exactly as after a real answer.
		onActivityResult(1003, 2001, null);
		scoreSwitcher.setText("" + game.getScore());				
	}
	
	private void centreBiScroll() {
		// scroll to middle
		int offsetX = 100;
		int offsetY = 60;
		biScroll.smoothScrollBy(offsetX, offsetY);		
	}
	
	private void startQuestionAskingActvityForResult(Question question, boolean easyOn) {
		// determine weather speech recognition should be used
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean useVoiceRec = prefs.getBoolean("PREF_USE_VOICE_RECOG", true);
		
		// determine weather TTS should be used
		boolean useTTS = prefs.getBoolean("PREF_USE_TTS", true);
		
		startQuestionActivityForResult(question, easyOn, useVoiceRec, useTTS);
	}
	
	/**
	 * Chooses one of four question activities by whether the question has an image and whether
	 * multiple guess is used, then starts it with request code 1003, which onActivityResult
	 * handles.
	 */
	private void startQuestionActivityForResult(Question question, boolean easyOn, boolean useVoiceRec, boolean useTTS) {
		// determine if multiple guess should be used instead of straight guess
		boolean useMutliGuess = shouldUseMultiGuess(question, easyOn);

		// blank out answer if present from text
		blankOutQuestion(question);
	    					
		Intent intent;
		if (question.getImageLocation() != null) {
			// image question
			if (useMutliGuess) {
				intent = new Intent(getApplicationContext(), MultipleGuessImageQuestion.class);
			} else {
				intent = new Intent(getApplicationContext(), ImageQuestion.class);
			}
		} else {
			// vanilla question
			if (useMutliGuess) {
				intent = new Intent(getApplicationContext(), MultipleGuessQuestion.class);							
			} else {
				intent = new Intent(getApplicationContext(), SimpleQuestion.class);
			}
		}
		
		intent.putExtra(EXTRA_USE_TTS, useTTS);
		intent.putExtra(EXTRA_USE_VOICE_REC, useVoiceRec);
		intent.putExtra(EXTRA_QUESTION, question);
		intent.putExtra(EXTRA_LIFELINE_EASY_ON, easyOn);
		startActivityForResult(intent, 1003);
	}

	/**
	 * Replaces every case-insensitive occurrence of the answer in the question text with BLANK.
	 * Pattern.quote makes regex symbols in the answer match literally. Example: answer "Jaws" and
	 * text "Who directed jaws?" give "Who directed BLANK?".
	 */
	static void blankOutQuestion(Question question) {
		String quotedAnswer = Pattern.quote(question.getAnswer());
		String text = question.getText();
		String processText = text.replaceAll("(?i)" + quotedAnswer, "BLANK");
		if (!processText.equalsIgnoreCase(text)) {
			log.debug("Blanked out answer in question text!");
		}
		question.setText(processText);
	}	
	
	/**
	 * Make Easy always forces multiple guess. Otherwise the type's difficulty acts as a
	 * percentage: nextInt(100) gives 0 to 99, so a difficulty of 30 picks multiple guess for 30 of
	 * the 100 outcomes, 0 never does, and 100 or more always does.
	 */
	private boolean shouldUseMultiGuess(Question question, boolean easyOn) {
		boolean useMutliGuess;
		if (easyOn) {
			useMutliGuess = true;
		} else {
			int percentMulti = question.getType().getDifficulty();
			int percentRand = rand.nextInt(100);
			if (percentRand < percentMulti) {
				useMutliGuess = true;
			} else {
				useMutliGuess = false;
			}
			log.debug("useMutliGuess=" + useMutliGuess + " percentMulti=" + percentMulti + " percentRand=" + percentRand);
		}
		return useMutliGuess;
	}

	/**
	 * Writes the maze as JSON under PREF_MAZE_DATA with a synchronous commit. A null maze writes
	 * nothing, and on a JSON error the previously saved value is kept.
	 */
	private void saveMaze() {
		// save maze
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());			
		if (maze != null) {
			try {
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString("PREF_MAZE_DATA", maze.toJSONString());				
				edit.commit();				
			} catch (JSONException e) {
				log.error("Unable to save maze", e);
			}
		}
	}
	
	/**
	 * Labels show the remaining counts, and each box is disabled at zero so a lifeline cannot be
	 * used without one left.
	 */
	private void refreshLifelines() {
		easyButton.setText("Make Easy (" + getGame(false).getLifelineEasyCount() + ")");
		easyButton.setEnabled(getGame(false).getLifelineEasyCount() > 0);
		unblockButton.setText("Unblock (" + getGame(false).getLifelineUnblockCount() + ")");
		unblockButton.setEnabled(getGame(false).getLifelineUnblockCount() > 0);
	}
	
	@Override
	protected synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
		log.debug("requestCode=" + requestCode + ",resultCode=" + resultCode);
		
		// Request code 1003 handles the question result; 1006 goes straight to the finish and
		// score-submission step. Other codes only log.
		Game game = getGame(true);
		log.debug("onActivityResult getScore() " + game.getScore());
		
		switch (requestCode) {
		case (1003): {
			Pos pos = game.getPos(); 
			log.debug("resultCode=" + resultCode + " pos=" + pos);	
			// A null position means there is no pending question, so the maze is left unchanged.
			if (pos != null) { 
				// reload maze
				loadOrCreateMaze();
				// Only 2001 counts as correct; any other result, including a cancelled question,
				// blocks the tile.
				if (resultCode == 2001) {
					// correct answer							
					// turn question card
					maze.setTileOpened(pos);
				} else {
					// incorrect answer
					maze.setTileBlocked(pos);
				}
				
				saveMaze();
				
				// Clearing the position stops the same result from being applied to the tile
				// twice.
				game.setPos(null);
				persistGame(game);
				
				refreshLifelines();
				
				// update ui
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshMaze(maze);
					}
				});
					
				// check for end game condition
				if (!maze.containsAccessibleTiles() && game.getLifelineUnblockCount() == 0) {
					// game over
					showDialog(5001);
				}
			} else {
				log.error("Somthing went wrong! no postion found after returning from question!");
			}	
			break;
		}	
		case (1006): {
			finishWithSubmitScoreOption();
			break;
		}		
		}
	}	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		Game game = getGame(false);
		switch (id) {
		case (5001): {	
			loadOrCreateMaze();
			// A win means no crowns remain when the game ends; this decides both the sound and the
			// message.
			boolean win = maze.countCrownsRemaining() == 0;		
			if (win) {
				RawMediaController.getInstance().play(R.raw.applause2a, false, null, this);
			} else {
				RawMediaController.getInstance().play(R.raw.losegame, false, null, this);		
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Game Over");
			if (win) {
				builder.setMessage(getString(R.string.maze_activity_game_over_win, game.getScore()));
			} else {
				builder.setMessage(getString(R.string.maze_activity_game_over_lose, game.getScore()));
			}
			builder.setCancelable(false);
			builder.setPositiveButton("OK", null);
			dialog = builder.create();
			// finishWithSubmitScoreOption runs before the game is cleared, so it still reads the
			// final score when it checks for a best score.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finishWithSubmitScoreOption();
					persistGame(null);
				}
			});				
			break;
		}

		case (5006): {
			log.debug("DIALOG_HELP_UNBLOCK");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Instructions").setMessage(R.string.help_unblock_lifeline).setPositiveButton("OK", null);
			dialog = builder.create();
			break;					
		}	
		case (5007): {
			log.debug("DIALOG_HELP_MAKE_EASY");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Instructions").setMessage(R.string.help_make_easy_lifeline).setPositiveButton("OK", null);
			dialog = builder.create();
			break;					
		}
		case (5014) : {
			log.debug("display dialog DIALOG_DEMO_OVER");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Pressing OK opens the full app's details page through a market URI built from the
			// configured full package name.
			builder.setTitle("Demo Info").setMessage(R.string.demo_over).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Show full app screen in market application
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + AndComUtilProperties.getInstance().getFullAppPackage()));
					startActivity(intent);					
				}
			});
			dialog = builder.create();
			break;					
		}	
		case (5010) : {
			log.debug("DIALOG_QUESTION_CACHE_EMPTY");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Info").setMessage(R.string.question_cache_empty).setPositiveButton("OK", null);
			dialog = builder.create();
			break;					
		}	
		case (5013) : {
			log.debug("DIALOG_UNLICENSED");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.unlicensed_dialog_title);
			builder.setCancelable(false);
			builder.setMessage(R.string.unlicensed_dialog_body);
			builder.setPositiveButton(R.string.buy_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, 
							Uri.parse("http://market.android.com/details?id=" + getPackageName()));
					startActivity(marketIntent);					
				}
			});
			builder.setNegativeButton(R.string.quit_button, null);
			dialog = builder.create();
			// Closing this dialog by either button finishes the activity, including after the buy
			// link is opened.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();					
				}
			});
			break;					
		}		
		case (5018) : {
			log.debug("DIALOG_SUBMIT_SCORE");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.submit_score_title);
			builder.setCancelable(false);
			builder.setMessage(R.string.submit_score_message);
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Submits the stored best score, not the current game score, and opens the
					// leaderboard at once without waiting for the submit callback.
					Score s = new Score(loadBestScore(),null);
					Leaderboard l = new Leaderboard("612944");
					s.submitTo(l, new Score.SubmitToCB(){
						@Override
						public void onSuccess(boolean newHighScore) {
							log.debug("Sumbit score to Feint onSuccess");
						}
						@Override
						public void onFailure(String exceptionMessage) {
							log.error("Sumbit score to Feint FAILED");
						}
					});			
					Dashboard.openLeaderboard("612944");
				}
			});			
			builder.setNegativeButton("No", null);
			dialog = builder.create();
			// Either answer dismisses the dialog and finishes the activity.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();					
				}
			});
			break;
		}			
		case (5002) : {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Sercet");
			builder.setCancelable(false);
			// Open runs the simulated correct answer; Block feeds result code 2002, so the stored
			// tile is blocked.
			builder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					SUPPORTMODE_simulateCorrectAnswer();
				}
			});
			builder.setNegativeButton("Block", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					onActivityResult(1003, 2002, null);
				}
			});
			dialog = builder.create();
			break;
		}
		}
		// Ids not handled here, such as DIALOG_HELP, are passed to the superclass.
		dialog = dialog == null ? super.onCreateDialog(id) : dialog;
		return dialog;
	}
	
	protected void blockedContinue() {
	}
	
	private void onUnblockChecked() {
		TransientDialogUtil.showTransientDialogIfRequired(5006, this);
	}

	
	protected void onEasyChecked() {
		TransientDialogUtil.showTransientDialogIfRequired(5007, this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem menuItem;
		// The three item ids here are the ones matched in onOptionsItemSelected.
		menuItem = menu.add(0, 6004, 0, "Preferences");
		menuItem.setIcon(android.R.drawable.ic_menu_preferences).setAlphabeticShortcut('p');
		menuItem = menu.add(0, 60011, 0, "Achievements");
		menuItem.setIcon(android.R.drawable.ic_menu_info_details).setAlphabeticShortcut('a');		
		menuItem = menu.add(0, 60010, 0, "High Scores");
		menuItem.setIcon(android.R.drawable.ic_menu_gallery).setAlphabeticShortcut('h');		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// preferences activity
		case 6004:
			Intent i = new Intent(this.getApplicationContext(), EditPreferences.class);
			startActivity(i);
			return false;
		// achievements
		case 60011:
			Dashboard.openAchievements();
			return false;	
		// high scores
		case 60010:
			Dashboard.openLeaderboards();
			return false;	
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When a new best score can be submitted, Back shows the submit dialog and skips the
			// superclass handling; the dialog's dismiss listener then finishes the activity.
			if (shouldShowSubmitScoreDialog()) {
				showDialog(5018);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}	
	
	private void finishWithSubmitScoreOption() {
		if (shouldShowSubmitScoreDialog()) {
			showDialog(5018);
		} else {
			finish();
		}		
	}	
	
	/**
	 * Has a side effect: when the current score is a best score it is persisted before the login
	 * check, so it is saved even when the dialog will not be shown. A missing game or a score that
	 * is not a best score returns false.
	 */
	private boolean shouldShowSubmitScoreDialog() {
		Game game = getGame(false);
		if (game != null && isBestScore(game.getScore())) {
			persistBestScore(game.getScore());
			return OpenFeint.isUserLoggedIn();
		}
		return false;
	}

}
