/*
 * Plays one audio file, named at construction, in one of two modes chosen by a static setting. In
 * applet mode a lazily created AudioClip does the work. In javax.sound mode, play() and loop()
 * open a stream and line and set a volatile state. A background thread started by the constructor
 * then reads the stream and writes it to the line until dispose(). Short extra threads fade the
 * gain in on loop() and out on stop(). Each one gives up as soon as the state moves away from the
 * one it was started for.
 */
package ch.oli4.mmedia;

import ch.oli4.trace.Trace;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.SourceDataLine;

/**
 * Class to memorize an audio file.
 *
 * Depending on the audio mode, uses either the applet's newAudioClip method
 * or javax.sound to load and play the audio file.
 *
 */
public class MAudio implements LineListener, Runnable {

    // memorized file name
    private String name;

    /**
     * Construtor.
     *
     * Stores the file name for later use.
     *
     * In javax.sound mode, starts the streaming thread.
     * @param s name of audio file
     */
    public MAudio(String s) {

        // Trace level 3 is used for every lifecycle call in this class, so all of them can be
        // filtered together.
        Trace.getInstance().addEntry(3, "create MAudio " + s);

        name = s;

        // The mode is read only here to decide whether a streaming thread exists, so
        // setAudioMode() should be called before any MAudio is created.
        try {
            switch (mode) {
                case MODE_APPLET_AUDIOCLIP:
                    //nothing to do
                    break;
                case MODE_JAVAX_SOUND:
                    
                    Thread thread = new Thread(this);
                    // Maximum priority keeps the streaming thread feeding the line promptly, so
                    // the sound does not run dry while other threads are busy.
                    thread.setPriority(Thread.MAX_PRIORITY);
                    thread.start();               
             
                    break;
            }
        } catch (Exception e) {
            // A failure here is only printed; the object is still constructed and keeps the file
            // name.
            e.printStackTrace();
        }
                
    }

    
    /*
     * streaming data for javax.sound mode
     */
    private AudioInputStream stream = null;
    private SourceDataLine line = null;
    /**
     * 512 * 1024 = 524288 bytes per read. Only the streaming thread uses this buffer.
     */
    private byte[] buffer = new byte[512 * 1024];
    private static final int STOPPED = 0; 
    private static final int STARTING = 1; 
    private static final int RUNNING = 2; 
    private static final int STOPPING = 3;
    /**
     * Volatile because the caller's thread, the streaming thread and the fade threads all read and
     * write it without locks.
     */
    private volatile int state = STOPPED;
    
    /**
     * Set by play() to false and by loop() to true. run() reads it at end of file to choose
     * between reopening the file and stopping.
     */
    private volatile boolean looping;
    private volatile boolean disposed = false;

    /**
     * Stops the sound and ends the streaming thread.
     */
    public void dispose() {
        stop();
        // Ends the streaming thread's loop after its current pass; that thread then closes the
        // stream and the line.
        disposed = true;
    }
    
    private AudioClip audioClip;    // audio clip used in applet mode
    
    // set mode 
    public static final int MODE_APPLET_AUDIOCLIP = 1;
    public static final int MODE_JAVAX_SOUND = 2;
    
    /**
     * Shared by all instances; play(), loop(), stop() and isPlayingOrLooping() read it anew on
     * every call.
     */
    private static int mode = MODE_APPLET_AUDIOCLIP;
    
    /**
     * set Audio Mode
     * 
     * @param mode MODE_APPLET_AUDIOCLIP or MODE_JAVAX_SOUND
     */
    public static void setAudioMode(int mode) {

        Trace.getInstance().addEntry(3, "MAudio.setAudioMode() " + mode);
        
        MAudio.mode = mode;
    }
    
    

    /**
     * Method to play a sound.
     *
     * Before sound can be played, the file name to the sound must have been
     * set in MAudio constructor.
     */
    public void play() {
        
        Trace.getInstance().addEntry(3, "MAudio.play() " + name);
        
        // retry-- > 0 tests 3, 2 and 1, so there are at most three attempts; setting retry to 0
        // after success ends the loop at the next test.
        int retry = 3;
        while(retry-- > 0) {
            try {

		    switch (mode) {            
		        case MODE_APPLET_AUDIOCLIP:
		            // The clip is created once and reused. An existing clip is stopped first, so a
		            // second play() restarts it rather than layering another copy.
		            if (audioClip != null) {
		                audioClip.stop();
		            } else {
		                // A relative name is resolved against the working directory; for example
		                // user.dir /home/app and a.wav give file:/home/app/a.wav.
		                audioClip = Applet.newAudioClip(new URL(getBasePath() + name));
		            }
		            audioClip.play();
		            
		            break;
		        case MODE_JAVAX_SOUND:
		           
		        
                                
                                // The sound before is closed first.
                                if (line != null) line.close();
                                if (stream != null) stream.close();
                                // A relative File also resolves against the working directory, so
                                // both modes find the same file.
                                stream = AudioSystem.getAudioInputStream(new File(name));
                                line = AudioSystem.getSourceDataLine(stream.getFormat());
                                // Line events are only traced, through update().
                                line.addLineListener(this);
                                 
         				line.open(); 
                		line.start();      
                                
                                looping = false;
                                // The state is set last, after the line is open and started. The
                                // streaming thread starts writing as soon as it sees a playing
                                // state.
                                state = RUNNING;
                                
                                
		        break;
		    }
                      
                    retry = 0;

            } catch (Exception e) {
                    // After a failure the thread waits 100 ms before the next attempt, which
                    // reopens the stream and line from scratch.
                    e.printStackTrace();
                    try {
                        Thread.sleep(100);
                    } catch (Exception e2) {}
                    
                    System.out.println("run play retry " + name);
            
            }
        }
    }
    
    /**
     * play loop
     */
    public void loop() {

        Trace.getInstance().addEntry(3, "MAudio.loop() " + name);

        int retry = 3;
        while(retry-- > 0) {
            try {

                switch (mode) {

                        case MODE_APPLET_AUDIOCLIP:
                            if (audioClip != null) {
                                audioClip.stop();
                            } else {
                                    audioClip = Applet.newAudioClip(new URL(getBasePath() + name));
                            }

                             audioClip.loop(); 

                        break;

                        case MODE_JAVAX_SOUND:

                                if (line != null) line.close();
                                if (stream != null) stream.close();
                                stream = AudioSystem.getAudioInputStream(new File(name));
                                line = AudioSystem.getSourceDataLine(stream.getFormat());
                                line.addLineListener(this);
                                 
         				line.open(); 
                		line.start();      
                                
                         	// The loop starts almost silent at -45 dB, then the fade-in thread
                         	// raises it.
                         	FloatControl gainControl =  (FloatControl)line.getControl(FloatControl.Type.MASTER_GAIN);

                                gainControl.setValue(-45.0f);
								
                                looping = true;
                                // STARTING tells a running fade-in that it may continue. run()
                                // streams in STARTING just as in RUNNING, and loop() never moves
                                // the state on to RUNNING.
                                state = STARTING;
                                

				// fade in
				new Thread(new Runnable() {  
                              public void run() {
                            	  
                              		try {
                              
                              			FloatControl gainControl =  (FloatControl)line.getControl(FloatControl.Type.MASTER_GAIN);
									
										// 45 steps set -44 dB up to 0 dB in 1 dB steps, about 11
										// ms apart, so the fade takes roughly half a second.
										for (int i=0; i < 45; i++){
											
											gainControl.setValue(i - 44);
											Thread.sleep(11);										
                                                                                        // If stop() or play() changes the state, the fade-in
                                                                                        // quits so it does not fight a fade-out or a new
                                                                                        // sound.
                                                                                        if (state != STARTING) return;
                                                                                        
                                                                                }
									
									} catch (Exception e) {
										
										e.printStackTrace();
										
									}
                              
                            	
                               }
                
  
				}).start();       
                        
 
                        break;

                    }
                       
                        retry = 0;


                } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            Thread.sleep(100);
                        } catch (Exception e2) {}
                        
                        System.out.println("run loop retry " + name);

                }
        }
        
    }
        

    /**
     * Method to stop a sound.
     */
    public void stop() {

        Trace.getInstance().addEntry(3, "MAudio.stop() " + name);

        try {
        		
                        switch (mode) {            
		            case MODE_APPLET_AUDIOCLIP:

		                if (audioClip != null) {
		                    audioClip.stop();
		                }

		            break;

                            case MODE_JAVAX_SOUND:

                                // Nothing to fade when already stopped; otherwise STOPPING makes
                                // run() read smaller chunks and stops any running fade-in.
                                if (state != STOPPED) {
                                    state = STOPPING;
                                    // fade out, then close this line, not one of a later play()
                                    final SourceDataLine fadeLine = line;
                                    new Thread(new Runnable() {  
                                       public void run() {

                                            try {

                                                FloatControl gainControl =  (FloatControl)fadeLine.getControl(FloatControl.Type.MASTER_GAIN);

                                                // 450 steps of 0.1 dB, 2 ms apart, lower the gain
                                                // from 0 to -44.9 dB over at least 0.9 s.
                                                for (int i=0; i < 450; i++){

                                                        gainControl.setValue(  (-i * 0.1f) );
                                                        Thread.sleep(2);
                                                        // If play() or loop() changes state during the fade,
                                                        // this fade gives up; play() and loop() close the line.
                                                        if (state != STOPPING) return;
                                                }

                                                // STOPPED is set before the line is closed, so run()
                                                // goes back to idle sleeping instead of writing to
                                                // the closing line.
                                                state = STOPPED;
                            
                                                fadeLine.stop();
                                                fadeLine.close();
                                                stream.close();


                                            } catch (Exception e) {
                                                    e.printStackTrace();
                                            }
                                    }

                                    }).start();
                                }
                                
                                
                        }
                        
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * is playing sound ?
     * 
     * @return true if playing or looping in javax.sound mode, always false in applet mode
     */
    public boolean isPlayingOrLooping() {
        
        switch (mode) {
            case MODE_APPLET_AUDIOCLIP:
                //cannot determine, will always return false
                break;
            case MODE_JAVAX_SOUND:
                // In javax.sound mode, STARTING, RUNNING and STOPPING all count as playing,
                // including a fade-out still in progress.
                return (state != STOPPED);
        }
        return false;
        
    }

    /**
     * helper, return file base path
     */
    private static String getBasePath() {
        return "file:" + System.getProperty("user.dir") + System.getProperty("file.separator");
    }
    
    public void run() {
               
        // Each pass either sleeps while stopped or reads one chunk and writes it to the line.
        // Afterwards the thread also sleeps 50 ms.
        while(!disposed) {
            
            try {
             
                switch (state) {
                    
                    case STOPPED:
                        Thread.sleep(100);
                        break;
                    case STARTING:
                    case RUNNING:
                    case STOPPING:
                            // While stopping, only 32 KB is read instead of the full 512 KB. Each
                            // write then stays short, and the loop sees the fade-out's STOPPED
                            // state sooner.
                            int readCount = stream.read(buffer, 0, state == STOPPING ? 32 * 1024 : buffer.length);

                            if (looping) {
                                // At end of file a looping sound reopens the file and reads a full
                                // buffer from its start, so the loop continues without a pause.
                                if (readCount == -1) {
                                        stream.close();
                                        stream = AudioSystem.getAudioInputStream(new File(name));
                                        
                                        readCount = stream.read(buffer);                                    
                                }
                                
                                line.write(buffer, 0, readCount);
                                
                            } else {
                                
                                if (readCount == -1) {
                                    // A single play ends by going to STOPPED. The line stays open
                                    // until the next play(), loop() or dispose() closes it.
                                    state = STOPPED;
                                } else {
                                    line.write(buffer, 0, readCount);
                                }
                            }
                    
                            break;
                }
            
                    // need to sleep, giving other threads a change to run
                    Thread.sleep(50);
                    
            } catch (Exception e) {
                    e.printStackTrace();
                    try {
                       Thread.sleep(100);
                    } catch (Exception e2) {}
                    
            }
        }
        
        // Reached only after dispose(). Any exception while closing is ignored, since the thread
        // is ending anyway.
        try {
            stream.close();
            line.close();
        } catch (Exception e) {}
    }
    
    /**
     * implements LineListener.update().
     * 
     * @param event line event, only traced
     */
    @Override
    public void update(LineEvent event) {
        // The event's text is only recorded in the trace; playback is not changed by it.
        Trace.getInstance().addEntry(3, "LineListener.update() " + name + " event=" + event.toString());
    }
    
}
