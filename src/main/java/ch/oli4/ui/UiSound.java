package ch.oli4.ui;

import java.applet.AudioClip;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * like a {@link AudioClip}, but possible to get looped when wanted 
 */
public class UiSound {

    /**
     * loop clip, playing endless
     */
    private AudioClip loopClip;
    
    /**
     * end clip
     */
    private AudioClip endClip;
    
    /**
     * stops the loop after the given loop time
     */
    private Timer loopTimer;
    
    /**
     * tells if the sound is looping
     */
    private boolean looping;

    /**
     * new sound
     * @param loopClip played endless after {@link UiSound#play(int)} or 
     *                 {@link UiSound#loop()}
     * @param endClip loopClip ends with this clip  
     */
    public UiSound(AudioClip loopClip, AudioClip endClip) {
        this.loopClip = loopClip;
        this.endClip = endClip;
        looping = false;
    }// constructor

    /**
     * plays the {@link #endClip} once
     */
    public void play() {
        play(0);
    }// play

    /**
     * plays the {@link #loopClip} for the given time, then the {@link #endClip}
     * @param loopTime time (in ms) to loop the {@link #loopClip}; 0 plays
     *                 only the {@link #endClip}
     */
    public void play(int loopTime) {
        if (loopTime == 0)
            endClip.play();
        else {
            // The loop clip starts first; the timer later calls stop(), which starts the end clip
            // and stops the loop clip.
            loop();
            loopTimer = new Timer(loopTime, new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // The timer is stopped before stop() so it does not fire again. stop() would
                    // do nothing anyway once looping is false.
                    ((Timer) evt.getSource()).stop();
                    stop();
                }// actionPerformed
            });// new ActionListener
            loopTimer.setRepeats(true);
            loopTimer.setCoalesce(true);
            loopTimer.start();
        }// if
    }// play

    
    /**
     * loop until {@link #stop()} is called
     */
    public void loop() {
        // Guard so a second loop() or play(n) during a loop does not restart the loop clip. It
        // also keeps stop() from playing the end clip twice.
        if (!looping) {
            looping = true;
            loopClip.loop();
        }// if
    }// loop
    
    /**
     * stop loop, does not stop end sound
     */ 
    public void stop() {
        if (looping) {
            looping = false;
            // The end clip is started before the loop clip is stopped, so there is no silent gap
            // between them.
            endClip.play();
            loopClip.stop();
        }// if
    }// stop

    public static void main(String args[]) {
    }// main
}// class
