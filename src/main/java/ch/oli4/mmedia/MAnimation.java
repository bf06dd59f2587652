package ch.oli4.mmedia;

/**
 *
 * This class realizes animations based on a sequence of pictures.
 *
 * The first picture's name is composed of the specified file name plus a 1,
 * for example picture.gif. The files should be named picture1.gif,
 * picture2.gif, picture3.gif and so on.
 *
 * The the animation may asynchronously run in the background while other
 * tasks run in parallel.
 * The user of this class must call the run() method to actually draw the pictures.
 *
 * This display of the animation may also operate in synchronous mode.
 * In this case, the animation blocks until the last frame was played.
 *
 *
 */
public class MAnimation {

    /**
     * names of bitmap files
     */
    private String[] names;

    /**
     * first part of the file name
     */
    private String namePrefix;

    /**
     * second part of the file name
     */
    private String namePostfix;

    /**
     * number of available frames (pictures) in the sequence
     */
    private int numberOfFrames;

    /**
     * panel where the bitmap is played
     */
    private MPanel panel;

    /**
     * position of the animation on the panel
     */
    private int x;
    /**
     * position of the animation on the panel
     */
    private int y;

    /**
     * index of the frames to play in asynchronous mode
     */
    private int asynchIndex;

    /**
     * Constructor.
     *
     * Provides the file name, the numberOfFrames and the coordinates where to
     * paint the images.
     *
     * The x/y coordinates describe the UPPER LEFT corner of the animation box.
     * (0,0) is the upper left corner of the panel.
     *
     * @param s			file name w/o number, with extension
     * @param n			number of frames in series
     * @param p  		panel on which the animation is displayed
     * @param x			x-position
     * @param y			y-position
     */
    public MAnimation(String s, int n, MPanel p, int x, int y) {
        // separate name and extension
        namePrefix = s.substring(0, s.lastIndexOf('.'));
        // The prefix and postfix split at the last '.', so a name without a dot makes lastIndexOf
        // return -1 and substring throw; "pic.gif" gives "pic" and ".gif".
        namePostfix = s.substring(s.lastIndexOf('.'));

        names = new String[n];
        for (int i = 0; i < names.length; i++) {
            // Frame files are numbered from 1 while the array is indexed from 0, so names[0] is
            // "pic1.gif" and names[n-1] is "picn.gif".
            names[i] = namePrefix + (i + 1) + namePostfix;
        }

        // Every playing loop uses this count as the frame bound; it equals names.length.
        numberOfFrames = n;
        panel = p;
        this.x = x;
        this.y = y;

        // create timer
        timer = new MTimer();

    }

    /**
     * Play forward.
     *
     * Runs synchronously. The method waits until all images were displayed.
     * Note that the calling task will be suspended for a certain time (waiting function).
     * I.e. no by the calling task controllable animation (move, scale) can be performed.
     *
     * @param f			time per frame in milliseconds
     * @param cycles	number of cycles
     */
    public void synchForward(int f, int cycles) {
        // A cycles value of 0 or less plays nothing, unlike the asynchronous variants where 0
        // means endless.
        for (int i = 0; i < cycles; i++) {
            synchForward(f);
        }
    }

    /**
     * Play forward.
     *
     * Runs synchronously. The method waits until all images were displayed.
     * Note that the calling task will be suspended for a certain time (waiting function).
     * I.e. no by the calling task controllable animation (move, scale) can be performed.
     *
     * @param factor	time per frame in milliseconds
     */
    public void synchForward(int factor) {
        // Each frame is drawn, repainted at once and then held for the given time, so one pass
        // takes about numberOfFrames times the given milliseconds.
        for (int i = 0; i < numberOfFrames; i++) {
            panel.printImage(names[i], x, y);
            panel.reprint(true);
            MTimer.sleep(factor);
        }
    }

    /**
     * Play backward.
     *
     * Runs synchronously. The method waits until all images were displayed.
     * Note that the calling task will be suspended for a certain time (waiting function).
     * I.e. no by the calling task controllable animation (move, scale) can be performed.
     *
     * @param factor	time per frame in milliseconds
     * @param cycles	number of cycles
     */
    public void synchBackward(int factor, int cycles) {
        for (int i = 0; i < cycles; i++) {
            synchBackward(factor);
        }
    }

    /**
     * Play backward.
     *
     * Runs synchronously. The method waits until all images were displayed.
     * Note that the calling task will be suspended for a certain time (waiting function).
     * I.e. no by the calling task controllable animation (move, scale) can be performed.
     *
     * @param factor	time per frame in milliseconds
     */
    public void synchBackward(int factor) {
        // Starts at the last frame and ends with frame 0, the reverse of synchForward.
        for (int i = numberOfFrames - 1; i >= 0; i--) {
            panel.printImage(names[i], x, y);
            panel.reprint(true);
            MTimer.sleep(factor);
        }
    }

    /**
     * Play forward and backward.
     *
     * Runs synchronously. The method waits until all images were displayed.
     * Note that the calling task will be suspended for a certain time (waiting function).
     * I.e. no by the calling task controllable animation (move, scale) can be performed.
     *
     * @param factor	time per frame in milliseconds
     * @param cycles	number of cycles
     */
    public void synchZigzag(int factor, int cycles) {
        for (int i = 0; i < cycles; i++) {
            synchZigzag(factor);
        }
    }

    /**
     * Play forward and backward.
     *
     * Runs synchronously. The method waits until all images were displayed.
     * Note that the calling task will be suspended for a certain time (waiting function).
     * I.e. no by the calling task controllable animation (move, scale) can be performed.
     *
     * @param factor	time per frame in milliseconds
     */
    public void synchZigzag(int factor) {
        // Both the last and the first frame are shown twice per cycle: once at the end of the
        // forward pass and once at the start of the backward pass.
        synchForward(factor);
        synchBackward(factor);
    }

    /**
     * Play a finite sequence of frames.
     *
     * Runs synchronously. The method waits until all images were displayed.
     * Note that the calling task will be suspended for a certain time (waiting function).
     * I.e. no by the calling task controllable animation (move, scale) can be performed.
     *
     * Example: int[] sequence = { 0, 1, 2, 3, 4, 3, 2, 1, 0 };
     *
     * @param sequence	array with indices of frames to play
     * @param factor	time per frame in milliseconds
     * @param cycles	number of cycles
     */
    public void synchSequence(int[] sequence, int factor, int cycles) {
        for (int i = 0; i < cycles; i++) {
            synchSequence(sequence, factor);
        }
    }

    /**
     * Play array of frames.
     *
     * Runs synchronously. The method waits until all images were displayed.
     * Note that the calling task will be suspended for a certain time (waiting function).
     * I.e. no by the calling task controllable animation (move, scale) can be performed.
     *
     * Example: int[] sequence = { 0, 1, 2, 3, 4, 3, 2, 1, 0 };
     *
     * @param sequence	array with indices of frames to play
     * @param factor	time per frame in milliseconds
     */
    public void synchSequence(int[] sequence, int factor) {
        for (int i = 0; i < sequence.length; i++) {
            // Sequence entries are 0-based indices into names, so 0 selects the file numbered 1;
            // an entry outside 0..numberOfFrames-1 throws.
            panel.printImage(names[sequence[i]], x, y);
            panel.reprint(true);
            MTimer.sleep(factor);
        }
    }

    // MODES FOR ASYNCH PLAYING
    private static final int HALT = 0;
    /**
     * run() switches on these values, and HALT keeps it from drawing even when the timer triggers.
     */
    private static final int FORWARD = 1;
    private static final int BACKWARD = 2;
    private static final int ZIGZAG = 3;
    private static final int SEQUENCE = 4;

    /**
     * current playing mode
     */
    private int asynchMode = HALT;

    /**
     * playing speed in asynch mode
     */
    private int asynchPeriod;

    /**
     * timer for asynchronous playing of animations
     */
    private MTimer timer;

    /**
     * how many cycles asynchron?
     */
    private int asynchCycles;

    /**
     * current cycle of asynchron play mode
     */
    private int asynchCycleCnt;

    /**
     * current frame sequence for asynch
     */
    private int[] asynchSequence;

    /*
     * Help method. Checks wether number of cycles is reached or not.
     */
    private boolean nextCycle() {
        // A cycle count of 0 means endless, so every completed pass restarts.
        if (asynchCycles == 0) {
            return true;
        } else {
            // The counter is raised before the compare: with cycles = 2 the first end of pass
            // makes it 1 and restarts, the second makes it 2 and stops, giving two passes.
            if (++asynchCycleCnt < asynchCycles) {
                return true;
            } else {
                return false;
            }
        }
    }

    /*
     * Play animation forward.
     * After the run-out of all frames, the animation restarts from the beginning.
     *
     * Asynchronous mode -> returns immediately and animation will run in the background
     * The user of this class must call the run() method to actually draw the pictures.
     *
     * @param factor	speed for animation, timer count per frame
     * @param cycles	number of cycles, 0 means endless
     */
    public void asynchForward(int factor, int cycles) {
        asynchMode = FORWARD;
        asynchPeriod = factor;
        asynchCycles = cycles;
        asynchCycleCnt = 0;
        // Starts at -1 because run() pre-increments before drawing, so the first frame shown is
        // index 0.
        asynchIndex = -1;
        // Nothing is drawn here; the first frame appears only after the period has elapsed and
        // run() sees the trigger.
        timer.start(asynchPeriod);
    }

    /*
     * Play animation forward.
     * After the run-out of all frames, the animation restarts from the beginning.
     *
     * Asynchronous mode -> returns immediately and animation will run in the background
     * The user of this class must call the run() method to actually draw the pictures.
     *
     * @param factor	speed for animation, timer count per frame
     * @param looping	true means endless loop
     */
    public void asynchForward(int factor, boolean looping) {
        // false maps to a single pass, true to 0, which nextCycle() treats as endless.
        asynchForward(factor, looping ? 0 : 1);
    }

    /*
     * Play animation backward.
     * After the run-out of all frames, the animation restarts from the end.
     *
     * Asynchronous mode -> returns immediately and animation will run in the background
     * The user of this class must call the run() method to actually draw the pictures.
     *
     * @param factor	speed for animation, timer count per frame
     * @param cycles	number of cycles, 0 means endless
     */
    public void asynchBackward(int factor, int cycles) {
        asynchMode = BACKWARD;
        asynchPeriod = factor;
        asynchCycles = cycles;
        asynchCycleCnt = 0;
        // Starts one past the last frame because run() pre-decrements, so the first frame shown is
        // numberOfFrames-1.
        asynchIndex = numberOfFrames;
        timer.start(asynchPeriod);
    }

    /*
     * Play animation backward.
     * After the run-out of all frames, the animation restarts from the end.
     *
     * Asynchronous mode -> returns immediately and animation will run in the background
     * The user of this class must call the run() method to actually draw the pictures.
     *
     * @param factor	speed for animation, timer count per frame
     * @param looping	true means endless loop
     */
    public void asynchBackward(int factor, boolean looping) {
        asynchBackward(factor, looping ? 0 : 1);
    }

    /*
     * Play animation forward and backward.
     *
     * Asynchronous mode -> returns immediately and animation will run in the background
     * The user of this class must call the run() method to actually draw the pictures.
     *
     * @param factor	speed for animation, timer count per frame
     * @param cycles	number of cycles, 0 means endless
     */
    public void asynchZigzag(int factor, int cycles) {
        asynchMode = ZIGZAG;
        asynchPeriod = factor;
        asynchCycles = cycles;
        asynchCycleCnt = 0;
        asynchIndex = -1;
        timer.start(asynchPeriod);
    }

    /*
     * Play animation forward and backward.
     *
     * Asynchronous mode -> returns immediately and animation will run in the background
     * The user of this class must call the run() method to actually draw the pictures.
     *
     * @param factor	speed for animation, timer count per frame
     * @param looping	true means endless loop
     */
    public void asynchZigzag(int factor, boolean looping) {
        asynchZigzag(factor, looping ? 0 : 1);
    }

    /*
     * Play arbitrary sequence of frames.
     *
     * Example: int[] sequence = { 0, 1, 2, 3, 4, 3, 2, 1, 0 };
     *
     * Asynchronous mode -> returns immediately and animation will run in the background
     * The user of this class must call the run() method to actually draw the pictures.
     *
     * @param factor	speed for animation, timer count per frame
     * @param cycles	number of cycles, 0 means endless
     */
    public void asynchSequence(int[] sequence, int factor, int cycles) {
        asynchMode = SEQUENCE;
        // The array is kept by reference, so changing it while playing changes the running
        // animation.
        asynchSequence = sequence;
        asynchPeriod = factor;
        asynchCycles = cycles;
        asynchCycleCnt = 0;
        asynchIndex = -1;
        timer.start(asynchPeriod);
    }

    /*
     * Play arbitrary sequence of frames.
     *
     * Example: int[] sequence = { 0, 1, 2, 3, 4, 3, 2, 1, 0 };
     *
     * Asynchronous mode -> returns immediately and animation will run in the background
     * The user of this class must call the run() method to actually draw the pictures.
     *
     * @param factor	speed for animation, timer count per frame
     * @param looping	true means endless loop
     */
    public void asynchSequence(int[] sequence, int factor, boolean looping) {
        asynchSequence(sequence, factor, looping ? 0 : 1);
    }

    /*
     * Stop an animation.
     *
     * Asynchronous mode -> returns immediately and animation will stop in the background
     */
    public void asynchStop() {
        asynchMode = HALT;
        // Setting HALT first means a trigger still pending in run() draws nothing.
        timer.stop();
    }

    /**
     *
     * This method must be called cyclically to support the asynchron animation.
     * Whenever the timer has triggered, the next frame is drawn.
     *
     * The call of this method should be embedded into a background
     * thread and should be called every couple of milliseconds.
     */
    public void run() {

        // The timer must be advanced on each call; the trigger is only checked after this update.
        timer.run();

        if (timer.isTriggered()) {

            switch (asynchMode) {

                case HALT:
                    // do nothing
                    break;

                case FORWARD:
                    // Frames are drawn without panel.reprint, unlike the synchronous methods, so
                    // repainting is left to the panel's own cycle.
                    if (++asynchIndex < numberOfFrames) {
                        panel.printImage(names[asynchIndex], x, y);
                        // Re-arming the timer after each frame gives one frame per period; once
                        // HALT is set the timer is not restarted, so nothing more is drawn.
                        timer.start(asynchPeriod);
                    } else if (nextCycle()) {
                        // restart sequence
                        asynchIndex = 0;
                        panel.printImage(names[asynchIndex], x, y);
                        timer.start(asynchPeriod);
                    } else {
                        asynchMode = HALT;
                    }
                    break;

                case BACKWARD:
                    if (--asynchIndex >= 0) {
                        panel.printImage(names[asynchIndex], x, y);
                        timer.start(asynchPeriod);
                    } else if (nextCycle()) {
                        // restart sequence
                        asynchIndex = numberOfFrames - 1;
                        panel.printImage(names[asynchIndex], x, y);
                        timer.start(asynchPeriod);
                    } else {
                        asynchMode = HALT;
                    }
                    break;

                case ZIGZAG:
                    // One zigzag pass has 2n-2 steps so neither end frame repeats; with n = 5 the
                    // indices 0..7 map to frames 0,1,2,3,4,3,2,1.
                    if (++asynchIndex < 2 * numberOfFrames - 2) {
                        // Indices from n upward are mirrored: with n = 5, index 5 gives 2*5-2-5 =
                        // 3 and index 7 gives 1.
                        panel.printImage(names[asynchIndex < numberOfFrames ? asynchIndex : 2 * numberOfFrames - 2 - asynchIndex], x, y);
                        timer.start(asynchPeriod);
                    } else if (nextCycle()) {
                        // restart sequence
                        asynchIndex = 0;
                        panel.printImage(names[Math.abs(asynchIndex)], x, y);
                        timer.start(asynchPeriod);
                    } else {
                        // Unlike the other modes, zigzag ends by drawing frame 0 again so the
                        // animation rests on its first picture.
                        asynchIndex = 0;
                        panel.printImage(names[Math.abs(asynchIndex)], x, y);
                        asynchMode = HALT;
                    }
                    break;

                case SEQUENCE:
                    // An empty sequence never draws a frame: the first trigger goes straight to
                    // nextCycle(), and with cycles = 0 the restart then reads index 0 and throws.
                    if (++asynchIndex < asynchSequence.length) {
                        panel.printImage(names[asynchSequence[asynchIndex]], x, y);
                        timer.start(asynchPeriod);
                    } else if (nextCycle()) {
                        // restart sequence
                        asynchIndex = 0;
                        panel.printImage(names[asynchSequence[asynchIndex]], x, y);
                        timer.start(asynchPeriod);
                    } else {
                        asynchMode = HALT;
                    }
                    break;
            }
        }
    }
}
