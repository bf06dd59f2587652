package ch.oli4.mmedia;

import ch.oli4.trace.Trace;

/**
 * Helper utility to count things and to calculate counts per second and per minute.
 * 
 * Started as an internal thread.
 *
 */
public class MCounter implements Runnable {
    
    /**
     * total number of counts.
     */
    private int totalCounter;
    
    /**
     * counts since the last update.
     */
    private int perSecondCounter;
    
    /**
     * result of per-second calculation, updated cyclically.
     */
    private int countsPerSecond;
    
    /**
     * counts since last update
     */
    private int perMinuteCounter;
    
    /**
     * result of per-minute calculation, updated cyclically.
     */
    private int countsPerMinute;
    
    /**
     * constructor, starts an internal thread which does all the bookkeeping.
     */
    public MCounter() {
        // create thread to run within
        Thread thread = new Thread(this);
        // The thread is not a daemon and runs until dispose() is called.
        thread.start();    
    }
    
    /**
     * @return totalCounts, calls are synchronized
     */
    public synchronized int getTotalCounts() {
        return totalCounter;
    }
    
    /**
     * @return countsPerMinute, calls are synchronized
     */
    public synchronized int getCountsPerMinute() {
        return countsPerMinute;
    }
    
    /**
     * @return countsPerSecond, calls are synchronized
     */
    public synchronized int getCountsPerSecond() {
        return countsPerSecond;
    }
    
    /**
     * increment counts
     */
    public void increment() {
        synchronized (this) {
            totalCounter++;
            perSecondCounter++;
            perMinuteCounter++;
        }
    }
    
    /**
     * reset total counts
     */
    public void reset() {
        synchronized (this) {
            totalCounter = 0;
        }
    }
    
    /**
     * flag to control the internal thread's main loop.
     * default = true
     */
    private volatile boolean running = true;
    
    /**
     * dispose.
     * 
     * Makes thread end.
     */
    public void dispose() {
        // The counting thread ends at most after its next one-second sleep.
        running = false;
    }
    
    /**
     * implements runnable.run().
     * 
     * Executed by internal thread independently of any external thread.
     */
    public void run() {

        int perMinuteTimer = 0;
        
         while(running) {
             
             // The sleep comes first, so the first per-second value appears only after one second.
             MTimer.sleep(1 * 1000);    // sleep
             
             synchronized (this) {    // synchronized
             
                perMinuteTimer++;
                
                // The per-second value is the count of the last second, not an average; the
                // counter starts again from 0.
                countsPerSecond = perSecondCounter; 
                perSecondCounter = 0;
                
                // The per-minute value is updated only every 60 ticks, so it stays 0 for the first
                // minute.
                if (perMinuteTimer >= 60) {
                    perMinuteTimer = 0;
                    countsPerMinute = perMinuteCounter;
                    perMinuteCounter = 0;
                }
             }
            
            // Read outside the lock, so the traced numbers may be slightly out of date.
            Trace.getInstance().addEntry(7, "MCounter c/s=" + countsPerSecond + " c/m=" + countsPerMinute + " c=" + totalCounter);
         }
    }    
}
