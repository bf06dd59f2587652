package ch.oli4.mmedia.game;

import ch.oli4.mmedia.MAnimation;

/**
 * Implements a non-interactive perspective that plays noiseBefore, runs the animation, plays
 * noiseAfter and then sets the next path.
 */
public class CPerspectiveTransition extends Perspective {
	private MAnimation animation;
	private String noiseBefore;
	private String noiseAfter;
	private String nextPath;
	private int duration;
	
	public CPerspectiveTransition(String name, String animation, int frames, int duration, String noiseBefore, String noiseAfter, String nextPath) {
		super(name);
		this.animation = new MAnimation(animation, frames, getPanel(), 0, 0);
		// Converts total time to time per frame by integer division: 1000 over 30 frames gives 33,
		// and frames must not be zero.
		this.duration = duration / frames;
		this.noiseBefore = noiseBefore;
		this.noiseAfter = noiseAfter;
		this.nextPath = nextPath;
	}

	@Override
	public void onEntry() {
		if (noiseBefore != null)
			getAudio(noiseBefore).play();
		animation.synchForward(duration);
		if (noiseAfter != null)
			getAudio(noiseAfter).play();
		// Moves on directly from entry, so no click is needed to leave this perspective.
		setNextPath(nextPath);
	}

}
