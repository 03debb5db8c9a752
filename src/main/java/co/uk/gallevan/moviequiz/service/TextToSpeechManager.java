/*
 * Wraps one shared TextToSpeech engine behind a lazily created singleton. init starts the engine,
 * whose readiness arrives later through a callback; until that callback reports success, speak
 * stores each request as a SpeachUnit. onInitSuccess then sets the language, hooks completion
 * events and replays the stored requests, after which speak passes straight to the engine.
 * Listeners added here receive each utterance completion, and the public methods synchronize on
 * the instance so the ready flag and the queue change together.
 */
package co.uk.gallevan.moviequiz.service;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnUtteranceCompletedListener;

import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.moviequiz.util.NoUrlLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TextToSpeechManager {
	private static Logger log = new NoUrlLogger(
			TextToSpeechManager.class);
	
	/**
	 * Created lazily in getInstance under the class lock, so every caller shares one engine and
	 * one pending queue.
	 */
	private static TextToSpeechManager instance = null;
	
	/**
	 * Null until init runs and again after an init failure; isInitialised tests only this.
	 */
	private TextToSpeech mTts;

	/**
	 * Holds speech requested before the engine reports success; onInitSuccess replays it in order.
	 */
	private List<SpeachUnit> preInitSpeach = new ArrayList<SpeachUnit>();

	// queue speech until initialise is complete
	private boolean isInternalInitComplete = false;

	/**
	 * A set, so adding the same listener twice registers it once; call order is unspecified.
	 */
	private Set<OnUtteranceCompletedListener> listeners = new HashSet<OnUtteranceCompletedListener>();

	// Exists only to defeat instantiation.
	protected TextToSpeechManager() {
	}

	public static synchronized TextToSpeechManager getInstance() {
		if (instance == null) {
			instance = new TextToSpeechManager();
		}

		return instance;
	}

	public synchronized void init(Context context) {
		log.debug("init ");

		// Because only mTts is checked, a second init while the engine is still starting is
		// skipped, while an init after a failure builds a new engine.
		if (!isInitialised()) {
			log.debug("init required");
			mTts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
				public void onInit(int status) {
					if (status == TextToSpeech.SUCCESS) {
						onInitSuccess(status);
					} else {
						onInitFailure(status);
					}
				}
			});

			log.debug("init setPitch");
			// Pitch is set right away to 1.2, above the normal 1.0.
			mTts.setPitch(1.2f);

			log.debug("TextToSpeech init start complete");
		} else {
			log.debug("init skipped already initalised");
		}
	}

	protected synchronized void onUtteranceCompleted(String utteranceId) {
		// A copy, so a listener may remove itself while being called.
		for (OnUtteranceCompletedListener l : new ArrayList<OnUtteranceCompletedListener>(listeners)) {
			l.onUtteranceCompleted(utteranceId);
		}
	}

	private boolean isInitialised() {
		return mTts != null;
	}

	public synchronized void speak(String text, int queueMode,
			String utteranceId) {

		log.debug("speak "+new SpeachUnit(text,queueMode,utteranceId));
		
		// The flag becomes true only in onInitSuccess; until then, including after a failed init,
		// requests are only buffered.
		if (isInternalInitComplete) {
			speakInternal(text, queueMode, utteranceId);
		} else {
			preInitSpeach.add(new SpeachUnit(text, queueMode, utteranceId));
		}
	}

	public synchronized void speak(String text, int queueMode) {
		speak(text, queueMode, null);
	}

	private void speakInternal(String text, int queueMode,
			String utteranceId) {

		log.debug("speakInternal "+new SpeachUnit(text,queueMode,utteranceId));

		// The params map is passed only when an id is given, since that id is what completion
		// callbacks report.
		if (utteranceId != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
			mTts.speak(text, queueMode, params);
		} else {
			mTts.speak(text, queueMode, null);
		}
	}

	private synchronized void onInitSuccess(int status) {
		log.debug("onInitSuccess");

		isInternalInitComplete = true;

		// The engine takes a language only once it is bound, so not before onInit.
		log.debug("init setLanguage");
		mTts.setLanguage(Locale.US);

		log.debug("init setOnUtteranceCompletedListener");
		// Completion events from the engine are forwarded to every registered listener through
		// onUtteranceCompleted.
		mTts.setOnUtteranceCompletedListener(new OnUtteranceCompletedListener() {
			public void onUtteranceCompleted(String utteranceId) {
				TextToSpeechManager.this.onUtteranceCompleted(utteranceId);
			}
		});

		// This runs under the instance lock, so no speak call can slip in between the replayed
		// units.
		for (SpeachUnit s : preInitSpeach) {
			log.debug("preInitSpeach "+s);
			speakInternal(s.getText(), s.getQueueMode(), s.getUtteranceId());
		}
	}

	protected synchronized void onInitFailure(int status) {
		log.error("TextToSpeech init failed!");
		// Shutting down releases the failed engine, and clearing mTts lets a later init try again.
		if (mTts != null) {
			mTts.shutdown();
		}
		mTts = null;
	}

	public synchronized void stop() {
		// Does nothing before init; buffered units are kept.
		if (mTts != null) {
			mTts.stop();
		}
	}

	public synchronized void removeListener(OnUtteranceCompletedListener l) {
		listeners.remove(l);
	}

	public synchronized void addListener(OnUtteranceCompletedListener l) {
		listeners.add(l);
	}
}
