/*
 * Holds one speech request, meaning its text, queue mode and optional utterance id, so
 * TextToSpeechManager can keep it until the engine is ready and replay it then; toString feeds
 * that class's debug logs.
 */
package co.uk.gallevan.moviequiz.service;

class SpeachUnit {
	private String text;
	private int queueMode;
	private String utteranceId;
	
	public SpeachUnit(String text, int queueMode, String utteranceId) {
		super();
		this.text = text;
		this.queueMode = queueMode;
		this.utteranceId = utteranceId;
	}
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	
	public int getQueueMode() {
		return queueMode;
	}

	public void setQueueMode(int queueMode) {
		this.queueMode = queueMode;
	}

	public String getUtteranceId() {
		return utteranceId;
	}
	public void setUtteranceId(String utteranceId) {
		this.utteranceId = utteranceId;
	}

	@Override
	public String toString() {
		return "SpeachUnit [text=" + text + ", queueMode=" + queueMode
				+ ", utteranceId=" + utteranceId + "]";
	}
	
	
}
