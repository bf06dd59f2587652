/*
 * Plays a one-shot transition when the perspective is entered: an optional sound, a fade to a
 * single image, an optional second sound, then a request to move on to the stored path.
 */
package ch.oli4.mmedia.game;

public class CPerspectiveTransitionFade extends Perspective {
	private String namePrefix;
	private String namePostfix;
	private String noiseBefore;
	private String noiseAfter;
	private String nextPath;
	private int duration;

	public CPerspectiveTransitionFade(String name, String namePattern,
			int frames, int duration, String noiseBefore, String noiseAfter,
			String nextPath) {
		super(name);
		// The pattern must contain a dot and is split at the first one: "fade.png" gives "fade"
		// and ".png", so the faded image is "fade1.png".
		this.namePrefix = namePattern.substring(0, namePattern.indexOf('.'));
		this.namePostfix = namePattern.substring(namePattern.indexOf('.'));
		this.duration = duration;
		this.noiseBefore = noiseBefore;
		this.noiseAfter = noiseAfter;
		this.nextPath = nextPath;
	}

	@Override
	public void onEntry() {
		if (noiseBefore != null)
			getAudio(noiseBefore).play();
		getPanel().fadeImage(namePrefix + "1" + namePostfix, duration);
		if (noiseAfter != null)
			getAudio(noiseAfter).play();
		setNextPath(nextPath);
	}
}
