package ch.oli4.mmedia.game;

import ch.oli4.mmedia.MAnimation;

/**
 * A <i>CObject</i> sequence to run a pre-loaded <i>MAnimation</i> object.
 * On creation some options can be defined to say how to run the animation and
 * how to synchronize it.
 */
public class CObjectAnimation extends CObject {
	
	/**
	 * Plays the sequence proceeding forward from the first image to the last.
	 */
	public static final int PLAY_FORWARD = 0;
	
	/**
	 * Plays the sequence proceeding backward from the last image to the first.
	 */
	public static final int PLAY_BACKWARD = 1;
	
	/**
	 * Plays all the sequence from the first image to the last and the backward.
	 */
	public static final int PLAY_ZIGZAG = 2;
	
	/**
	 * Plays a custom sequence of images of the animation
	 */
	public static final int PLAY_SEQUENCE = 3;

	
	
	/**
	 * The animation to be run.
	 */
	public MAnimation animation = null;
	
	/**
	 * How to run the animation.
	 */
	private int play;
	
	/**
	 * How many times the animation is played.
	 */
	private int cycles; 

	// Initialization data
	public String animationName;
	private int frames;
	private int period;
	private int x;
	private int y;
	private int[] sequence;
	private boolean blocking;
	
	/**
	 * Loads an animation, defines some options of its use, sets its initial position
	 * and defines some settings for synchronization.
	 * @param animationName The name of the animation to be loaded
	 * (like it is when being loaded into cache).
	 * @param frames The number of frames composing the animation (must be
	 * the same number of images).
	 * @param period The delay in ms between each frame of the animation.
	 * @param x The initial x position of the animation.
	 * @param y The initial y position of the animation.
	 * @param play The way to run the animation (PLAY_FORWARD, PLAY_BACKWARD, PLAY_ZIGZAG or PLAY_SEQUENCE)
	 * @param sequence Specific sequence of frames to be played
	 * @param cycles How many animation runs to be done.
	 * @param blocking If true, uses the synchronized (blocking) mode, else the asynchronized one.
	 */
	public CObjectAnimation(String animationName, int frames, int period, int x, int y, int play, int[] sequence, int cycles, boolean blocking) {
		this.animationName = animationName;
		this.frames = frames;
		this.period = period;
		this.x = x;
		this.y = y;
		this.play = play;
		this.sequence = sequence;
		this.cycles = cycles;
		this.blocking = blocking;
	}

	
	/**
	 * Loads an animation, defines some options of its use, sets its initial position
	 * and defines some settings for synchronization.
	 * @param animationName The name of the animation to be loaded
	 * (like it is when being loaded into cache).
	 * @param frames The number of frames composing the animation (must be
	 * the same number of images).
	 * @param period The delay in ms between each frame of the animation.
	 * @param x The initial x position of the animation.
	 * @param y The initial y position of the animation.
	 * @param play The way to run the animation (PLAY_FORWARD, PLAY_BACKWARD or PLAY_ZIGZAG)
	 * @param cycles How many animation runs to be done.
	 * @param blocking If true, uses the synchronized (blocking) mode, else the asynchronized one.
	 */
	public CObjectAnimation(String animationName, int frames, int period, int x, int y, int play, int cycles, boolean blocking) {
		this(animationName, frames, period, x, y, play, null, cycles, blocking);
	}
	
	/**
	 * Loads an animation in parallel mode, defines some options of its use, sets its
	 * initial position.
	 * @param animationName The name of the animation to be loaded
	 * (like it is when being loaded into cache).
	 * @param frames The number of frames composing the animation (must be
	 * the same number of images).
	 * @param period The delay in ms between each frame of the animation.
	 * @param x The initial x position of the animation.
	 * @param y The initial y position of the animation.
	 * @param play The way to run the animation (PLAY_FORWARD, PLAY_BACKWARD or PLAY_ZIGZAG)
	 * @param cycles How many animation runs to be done.
	 * @see #CObjectAnimation(String, int, int, int, int, int, int, boolean)
	 */
	public CObjectAnimation(String animationName, int frames, int period, int x, int y, int play, int cycles) {
		this(animationName, frames, period, x, y, play, cycles, false);
	}
	
    /**
     * Method called at the beginning of every new perspective.
     * It creates the object and adds the <i>MAnimation</i> to
     * the perspective that will handle it.
     * @param perspective The current perspective to which to add the <i>MAnimation</i>.
     * @see Perspective#add(EventProducer)
     * @see CObject#init(Perspective)
     */
	void init(Perspective perspective) {
		// A new animation is built on every init, so the one started in setup() is always the one
		// registered with the current perspective.
		animation = new MAnimation(animationName, frames, Perspective.getPanel(), x, y);
		perspective.add(animation);
	}
	
	/**
	 * Activates the current object using the chosen animation settings.
	 * The animation starts as soon as this method is called.
	 */
	void setup() {
		// The switch picks the play mode; an unknown play value starts nothing.
		if (blocking) {
			switch (play) {
			case PLAY_FORWARD:
				// Per the constructor doc, blocking mode waits for the animation; setup returns
				// only when it ends.
				animation.synchForward(period, cycles);
				break;
			case PLAY_BACKWARD:
				animation.synchBackward(period, cycles);
				break;
			case PLAY_ZIGZAG:
				animation.synchZigzag(period, cycles);
				break;
			case PLAY_SEQUENCE:
				// PLAY_SEQUENCE needs the sequence array; the shorter constructors pass null for
				// it.
				animation.synchSequence(sequence, period, cycles);
				break;
			}
		} else {
			switch (play) {
			case PLAY_FORWARD:
				animation.asynchForward(period, cycles);
				break;
			case PLAY_BACKWARD:
				animation.asynchBackward(period, cycles);
				break;
			case PLAY_ZIGZAG:
				animation.asynchZigzag(period, cycles);
				break;
			case PLAY_SEQUENCE:
				animation.asynchSequence(sequence, period, cycles);
				break;
			}
		}
	}

	void perform(CPerspective perspective, EventProducer event) {}
	
	void cleanup() {
		// Stopped asynchronously whichever mode was used to start it.
		animation.asynchStop();
	}

}
