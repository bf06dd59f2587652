package ch.oli4.mmedia.game;

import ch.oli4.mmedia.MAudio;

/**
 * A <i>CObject</i> object to run an <i>MAudio</i> clip.
 * The audio clip is loaded from the <i>Game.getAudio()</i> function.
 * At setup, the defined <i>MAudio</i> will be run (either in loop or one-way)
 * and it will be stopped on cleanup.
 */
public class CObjectAudio extends CObject {
	
	/**
	 * The clip to be played.
	 */
	private String audio;
	
	/**
	 * True when the audio clip has to be played in loop.
	 * False if played only once.
	 */
	private boolean loop;
	
	/**
	 * The clip to playded.
	 */
	private MAudio clip;
	
	/**
	 * Wraps an audio window on a <i>MAudio</i> with the infos to play it in a specified mode.
	 * @param audio The name of the audio (like to be put into cache).
	 * @param loop If true activates the loop mode (the audio will be played until
	 * the object is cleaned up).
	 * @see Game#getAudio(String)
	 * @see cleanup()
	 */
	public CObjectAudio(String audio, boolean loop) {
		this.audio = audio;
		this.loop = loop;
	}
	
	void setup() {
		// The clip is fetched again on each setup; a null result is skipped silently and nothing
		// plays.
		clip = Game.getInstance().getAudio(audio);
		if (clip != null) {
			if (loop) {
				clip.loop();
			} else {
				clip.play();
			}
		}
	}
	
	void cleanup() {
		if (clip != null) {
			clip.stop();
		}
		// Dropping the reference lets the next setup fetch a fresh clip; cleanup before setup is
		// harmless.
		clip = null;
		System.gc();
	}

}
