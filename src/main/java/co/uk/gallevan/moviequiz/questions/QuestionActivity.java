/*
 * Runs one quiz question screen: onCreate wires the buzzer and give-up buttons (both disabled),
 * the hint switcher, DAO, slow reader and answer timer, then shows the help dialog or starts
 * asking. Asking proceeds in a fixed order: after a one-second Timer delay the question is
 * optionally spoken and slow-read into the text view; when reading completes, the 15-second answer
 * timer and looping tick start, the buttons are enabled with a first hint, and five seconds later
 * a difficulty-based hint replaces it. Buzzer, give-up and timeout each stop all sounds and timers
 * and launch an answer or result screen, whose result code is passed back before this screen
 * finishes. The hintShowing flag, guarded by the activity's monitor, records whether the delayed
 * hint appeared before the buzzer.
 */
package co.uk.gallevan.moviequiz.questions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.andcomutils.TransientDialogUtil;
import co.uk.gallevan.moviequiz.QuestionAnswerActivity;
import co.uk.gallevan.moviequiz.answer.SimpleAnswer;
import co.uk.gallevan.moviequiz.dao.QuestionDao;
import co.uk.gallevan.moviequiz.model.GameDifficultyLevel;
import co.uk.gallevan.moviequiz.results.SimpleResult;
import co.uk.gallevan.moviequiz.service.TextToSpeechManager;
import co.uk.gallevan.moviequiz.util.AnswerTimeListener;
import co.uk.gallevan.moviequiz.util.AnswerTimer;
import co.uk.gallevan.moviequiz.util.NoUrlLogger;
import co.uk.gallevan.moviequiz.util.QuestionUtil;
import co.uk.gallevan.moviequiz.util.RawMediaController;
import co.uk.gallevan.moviequiz.util.TextViewSlowReader;
import co.uk.gallevan.moviequiz.util.TextViewSlowReaderListener;
import co.uk.gallevan.moviequizdemo.R;

import java.util.Timer;
import java.util.TimerTask;

public class QuestionActivity extends QuestionAnswerActivity {

	public static Logger log = new NoUrlLogger(ImageQuestion.class);

	
	protected Button answerButton;
	protected Button giveUpButton;
	protected TextViewSlowReader slowReader;
	protected TextView questionView;
	protected ProgressBar progressBar;

	private TextSwitcher hintSwitcher;

	protected AnswerTimer answerTimer;
	

	protected QuestionDao questionDao;

	/**
	 * Shared by the one-second start delay and the hint delay; stopSoundsAndTimers cancels it,
	 * dropping pending tasks, and onDestroy nulls it, which the help dialog's dismiss listener
	 * checks.
	 */
	private Timer timer = new Timer();
	
	private static final int HINT_DELAY_MILLIS = 5000;
	private static final int TIMEOUT_MILLISECONDS = 15000;
	/**
	 * Becomes true only when the delayed hint is shown; buzzerClicked reads it to decide whether
	 * the answer counts as quick.
	 */
	private boolean hintShowing = false;
	private ConnectivityManager connManager;
	/**
	 * Id returned by RawMediaController for the looping tick sound, kept so stopSoundsAndTimers
	 * can stop that player.
	 */
	private String clockTickingPlayerId;


	@Override
	public void onCreate(final Bundle savedInstanceState) {
		
		activityHelper.setHelpDialogTitleRes(R.string.help_title);
		activityHelper.setHelpDialogMessageRes(R.string.help_question_text);
		activityHelper.addMenuId(MENU_HELP);
		
		super.onCreate(savedInstanceState);
		
		answerButton = (Button) findViewById(R.id.BuzzerImage);
		answerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				buzzerClicked();
			}
		});
		// Stays disabled until onQuestionAskedUiThread enables both buttons after the question has
		// been fully read.
		answerButton.setEnabled(false);
		
		giveUpButton = (Button) findViewById(R.id.GiveUpButton);
		giveUpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				giveUpClicked();
			}
		});
		giveUpButton.setEnabled(false);
		
		questionView = (TextView) findViewById(R.id.QuestionField);
		
		this.progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
		

		hintSwitcher = (TextSwitcher) findViewById(R.id.HintSwitcher);
		hintSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView t = new TextView(QuestionActivity.this);
				t.setGravity(Gravity.CENTER | Gravity.TOP);
		        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
		        
		        return t;
			}
		});

		Animation in = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		Animation out = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);

		hintSwitcher.setInAnimation(in);
		hintSwitcher.setOutAnimation(out);
		
		// Kept hidden while the question is read; onQuestionAskedUiThread makes it visible with
		// the first hint.
		hintSwitcher.setVisibility(View.INVISIBLE);//to show it invisible
		
		connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		synchronized (this) {
			hintShowing = false;
		}
		
		this.questionDao = new QuestionDao(this, "moviequiz");
		this.slowReader = new TextViewSlowReader(questionView, this);
		this.answerTimer = new AnswerTimer(progressBar, this);

		
		// DIALOG_HELP: the transient OK message dialog
		if (!TransientDialogUtil.showTransientDialogIfRequired(DIALOG_HELP, this, QuestionActivity.class.getName())) {
			// Without a help dialog, asking starts here; otherwise the dismiss listener added in
			// onCreateDialog starts it once help is closed.
			dataCheckAndstartQuestionAsking();
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		RawMediaController.getInstance().play(R.raw.button27, false, null, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	

	@Override
	protected void onDestroy() {
		// Must run before the fields below are nulled, because stopSoundsAndTimers dereferences
		// slowReader, answerTimer and timer.
		stopSoundsAndTimers();
		
		this.answerButton.setOnClickListener(null);
		this.giveUpButton.setOnClickListener(null);
	
		removeDialog(5009);
		removeDialog(DIALOG_HELP);
	
		this.answerButton = null;
		this.giveUpButton = null;

		this.questionView = null;
	
		this.slowReader = null;
		this.progressBar = null;
		this.answerTimer = null;
		this.questionDao = null;

		this.timer = null;
		this.hintSwitcher = null;
		this.connManager  = null;
		this.clockTickingPlayerId = null;
		
		super.onDestroy();
	}

	/**
	 * Shared by every exit path (timeout, buzzer, give-up, destroy) so no reader, countdown,
	 * pending hint or tick sound outlives the question.
	 */
	private void stopSoundsAndTimers() {
		this.slowReader.cancel();
		answerTimer.stop();
		
		timer.cancel();
		
        RawMediaController.getInstance().stop(clockTickingPlayerId);
	}
	
	/**
	 * Returns false when there is no active network (null info) and otherwise reports whether that
	 * network is connected.
	 */
	private boolean isConnectionGoodEnoughForVoiceRecog() {
		NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo();
	
		log.debug("activeNetworkInfo="+ activeNetworkInfo);
		return activeNetworkInfo == null ? false : activeNetworkInfo.isConnected();
	}
	
	/**
	 * The no-connection warning appears only when speech recognition is on, the user has not
	 * chosen to always ignore it, and there is no connection; every exit from that dialog then
	 * calls startAskingQuestion.
	 */
	protected void dataCheckAndstartQuestionAsking() {
		// 5009: the "no connection" dialog
		if (useSpeachRecog && !TransientDialogUtil.isDialogShown(5009, this)
				&& !isConnectionGoodEnoughForVoiceRecog()) {
        	showDialog(5009);
		} else {
			startAskingQuestion();
		}
	}
	
	/**
	 * Shows "Ready..." and, after 1000 ms on the Timer thread, starts speech (if enabled) and the
	 * on-screen slow read together, so the voice and the text run in parallel.
	 */
	private void startAskingQuestion() {
		questionView.setText("Ready...");
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if (useTTS) {
					TextToSpeechManager.getInstance().speak(fixTTSTextIssues(question.getText()), 0, "question");
			        showQuestion();
				} else {
					showQuestion();
				}
			}
		}, 1000);
	}

	private void showQuestion() {
		// The display text goes through fixCommonTextIssues, while the spoken text goes through
		// fixTTSTextIssues.
		slowReader.start(this.fixCommonTextIssues(this.question.getText() ),
				new TextViewSlowReaderListener() {
					@Override
					public void onCompletion(final String text) {
						onQuestionAsked();
					}
				});
	}

	/**
	 * Called when the slow reader finishes; UI work is posted with runOnUiThread, and the hint
	 * task is scheduled 5000 ms after reading ends, not after the screen opened.
	 */
	protected void onQuestionAsked() {
		log.debug("onQuestionAsked");
		answerTimer.startTimer(TIMEOUT_MILLISECONDS, new AnswerTimeListener() {
			@Override
			public void onTimeout(final int durationMilliseconds) {
				log.debug("Time up");
				QuestionActivity.this.onTimeout();
			}
		});

		// Loops until stopSoundsAndTimers stops it by this id.
		clockTickingPlayerId = RawMediaController.getInstance().play(R.raw.clockticking4, true, 4f, this);
		
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				QuestionActivity.this.onQuestionAskedUiThread();
			}
		});

		// Recreates the Timer only if it has been nulled.
		if(timer == null){
			timer = new Timer();
		}
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						onShowHintUiThread();
					}
					
				});
				
			}
		}, HINT_DELAY_MILLIS);
		
	}

	
	/**
	 * Shows an immediate hint at the HARDEST level and stores it in hintGiven, which is forwarded
	 * to the answer or result screen.
	 */
	protected void onQuestionAskedUiThread() {
		hintSwitcher.setVisibility(View.VISIBLE);
		
	       RawMediaController.getInstance().play(R.raw.slide1, false, null, this);
	
		String hint = QuestionUtil.generateAnswerHint(this.question, GameDifficultyLevel.HARDEST);
		this.hintGiven = hint;
		hintSwitcher.setText("Hint: " + hint);

		answerButton.setEnabled(true);
		giveUpButton.setEnabled(true);
	}

	
	/**
	 * Replaces the first hint with one at the game's difficulty, moving one level lower when the
	 * easy lifeline is on and getBelow is not null; at a level with no lower one, the current
	 * level is used even with the lifeline on.
	 */
	protected void onShowHintUiThread() {
		
		synchronized (this) {
			hintShowing = true;
		}
		
        RawMediaController.getInstance().play(R.raw.slide1, false, null, this);
		
		GameDifficultyLevel gameLevel = fetchDifficultyLevel();
		if( lifelineEasyOn && gameLevel.getBelow() != null){
			gameLevel = gameLevel.getBelow();
					log.debug("creating Easy hint. level " + gameLevel);
		}
		
		String hint = QuestionUtil.generateAnswerHint(this.question, gameLevel);

		this.hintGiven = hint;
		hintSwitcher.setText("Hint: " + hint);
		

	}

	
	protected void onTimerStart() {
	}
	

	/**
	 * Invoked through AnswerTimer's listener: it records the question as unanswered and opens
	 * SimpleResult with result 2003 under request 1005, the same request as give-up.
	 */
	protected void onTimeout() {
		if (useTTS) {
			TextToSpeechManager.getInstance().stop();
		}

		stopSoundsAndTimers();
		
		log.debug("onTimeout");
		questionDao.updateAnswered(question, false);
		Intent intent = new Intent(getApplicationContext(), SimpleResult.class);
		// 2003: answer result "timed out"
		intent.putExtra(ImageQuestion.EXTRA_ANSWER_RESULT, 2003);
		intent.putExtra(ImageQuestion.EXTRA_USE_TTS, useTTS);
		intent.putExtra(ImageQuestion.EXTRA_USE_VOICE_REC, useSpeachRecog);
		intent.putExtra(ImageQuestion.EXTRA_HINT_GIVEN, this.hintGiven);
		intent.putExtra(ImageQuestion.EXTRA_QUESTION, this.question);
		
		startActivityForResult(intent, 1005);
	}

	/**
	 * A buzz before the delayed hint sets lastAnswerMadeQuick and persists the game at once; the
	 * flag is read under the same lock that onShowHintUiThread uses to set it.
	 */
	protected void buzzerClicked() {
		if (useTTS) {
			TextToSpeechManager.getInstance().stop();
		}

		stopSoundsAndTimers();

		log.debug("buzzerClicked");
		
		synchronized (this) {
			if(!hintShowing){
				getGame(false).setLastAnswerMadeQuick(true);
				//to save imidiatly
				persistGame(getGame(false));
				log.debug("buzzerClicked isLastAnswerMadeQuick() " + getGame(false).isLastAnswerMadeQuick());				
			}
		}
		// Opens SimpleAnswer under request 1004 with no answer-result extra, so the answer screen
		// decides the outcome.
		Intent intent = new Intent(getApplicationContext(), SimpleAnswer.class);
		
		
		intent.putExtra(ImageQuestion.EXTRA_USE_TTS, useTTS);
		intent.putExtra(ImageQuestion.EXTRA_USE_VOICE_REC, useSpeachRecog);
		intent.putExtra(ImageQuestion.EXTRA_HINT_GIVEN, this.hintGiven);
		intent.putExtra(ImageQuestion.EXTRA_QUESTION, this.question);

		startActivityForResult(intent, 1004);
	}

	/**
	 * Follows the same path as onTimeout, except that the result screen gets no
	 * EXTRA_ANSWER_RESULT.
	 */
	protected void giveUpClicked() {
		if (useTTS) {
			TextToSpeechManager.getInstance().stop();
			}

		stopSoundsAndTimers();
		
		log.debug("buzzerClicked");
		questionDao.updateAnswered(question, false);
		Intent intent = new Intent(getApplicationContext(), SimpleResult.class);

		intent.putExtra(ImageQuestion.EXTRA_USE_TTS, useTTS);
		intent.putExtra(ImageQuestion.EXTRA_USE_VOICE_REC, useSpeachRecog);
		intent.putExtra(ImageQuestion.EXTRA_HINT_GIVEN, this.hintGiven);
		intent.putExtra(ImageQuestion.EXTRA_QUESTION, this.question);
		startActivityForResult(intent, 1005);
	}


	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back and search are consumed, so the only ways off this screen are buzzer, give-up,
		// timeout or destroy.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * Both request codes record stats, pass the child's result code back to this screen's caller
	 * and finish; other request codes are ignored.
	 */
	@Override
	protected synchronized void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
       switch (requestCode) {
            case 1004:
            case 1005:
            	log.debug("resultCode=" + resultCode);
       		 	doFlurryStats(resultCode, false, question, fetchDifficultyLevel());
                setResult(resultCode);//send result to the calling activity
                finish();
            	break;
        	
        }

	}
	
	
	@Override
	protected Dialog onCreateDialog(final int id) {
		// Starts from the superclass dialog; for DIALOG_HELP a dismiss listener is added, and id
		// 5009 is replaced by the no-connection AlertDialog, while other ids return whatever the
		// superclass built.
		Dialog onCreateDialog = super.onCreateDialog(id);
		if (id == DIALOG_HELP && onCreateDialog != null) {

			onCreateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(final DialogInterface dialog) {
					// onDestroy's removeDialog dismisses it too; that dismiss arrives once the
					// timer is gone, and then nothing is asked.
					if (timer != null) {
						dataCheckAndstartQuestionAsking();
					}
				}
			});
		}

		
		Dialog dialog;
       switch(id) {
       case 5009:
    	   log.debug("DIALOG_NO_CONNECTION");
           
    	   // Each of the three exits starts asking: the positive button turns voice recognition
    	   // off for good, the negative one marks the check as shown so it is skipped later, and
    	   // cancelling just proceeds.
    	   AlertDialog.Builder builder = new AlertDialog.Builder(this);
           AlertDialog.Builder titleBuilder = builder.setTitle("Warning");
    		
    		
    	    titleBuilder.setMessage(R.string.no_connection_message)
    	           .setPositiveButton("Switch off Voice Recog", new DialogInterface.OnClickListener() {
    	               @Override
					public void onClick(final DialogInterface dialog, final int id) {
    	            	   	switchOffVoiceRecog();
    	             		startAskingQuestion();
    	               }
    	           })
    	           .setNegativeButton("Always ignore this check", new DialogInterface.OnClickListener() {
    	               @Override
					public void onClick(final DialogInterface dialog, final int id) {
    	            	   ignoreDataConn();
	         			   startAskingQuestion();
    	               }
    	           })
    	           .setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(final DialogInterface dialog) {
	         			startAskingQuestion();
					}

			});
    	           
    	    dialog = builder.create();
    	    onCreateDialog = dialog;
    	    break;

       }

       
		return onCreateDialog;
		
	}

	/**
	 * dataCheckAndstartQuestionAsking reads this flag through isDialogShown, so later questions
	 * skip the connection check.
	 */
	protected void ignoreDataConn() {
		TransientDialogUtil.setDialogShown(5009, true, this);
	}

	/**
	 * Persists the preference with a synchronous commit and clears the in-memory flag, so this
	 * question also proceeds without recognition.
	 */
	protected void switchOffVoiceRecog() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("PREF_USE_VOICE_RECOG", false);
		editor.commit();
		
        this.useSpeachRecog = false;
	}

}
