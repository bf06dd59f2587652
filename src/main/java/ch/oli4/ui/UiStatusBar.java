package ch.oli4.ui;

import ch.oli4.ui.signal.UiSignalLed;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * a statusbar with a left text, a right text and a status led
 */
public class UiStatusBar extends JPanel implements Runnable {

    /**
     * left text to be displayed, if the array consists of more
     * than one text, the texts are displayed alternatingly
     * depending on {@link #cyclePeriod} and {@link #setLeftTextImmediately(String)}
     */
    private String[] leftText;

    /**
     * the alternating texts get displayed for {@link #cyclePeriod} milliseconds
     */
    private int cyclePeriod;

    /**
     * counts which text is displayed
     */
    private int index;

    // right symbol
    /**
     * led to be used for one-bit Status
     */
    private UiSignalLed led;
    
    /**
     * right label
     */
    private JLabel livingState;
    
    /**
     * left label
     */
    private JLabel detailState;

    /**
     * Values accepted by setLedState. Any other value matches no case and leaves the led
     * unchanged.
     */
    public final static int OK = 1;
    public final static int WARNING = 2;
    public final static int ERROR = 3;
    public final static int DISABLE = 4;

    public UiStatusBar() {
        super();
        
        // per default, set the cycle period to 1,5sec
        setCyclePeriod(1500);
        index = 0;
        
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        
        detailState = new JLabel();
        add(detailState);
        
        add(Box.createHorizontalGlue());
        
        livingState = new JLabel();
        add(livingState);

        // create led
        led = new UiSignalLed();
        // switch animation off by default
        led.setTransitionTime(0);

        add(led);
        
        // Every instance, including subclasses, starts its own thread here. The daemon thread
        // loops and redraws the left label once per cycle period.
        Thread t = new Thread(this);
        t.setDaemon(true);
        t.start();
    }// constructor

    public void setLeftText(String[] text) {
        // The array is kept as given, not copied. It appears on the thread's next tick, not
        // immediately.
        leftText = text;
    }// setLeftText

    public void setLeftText(String text) {
        String[] t = new String[1];
        t[0] = text;
        setLeftText(t);
    }// setLeftText

    public void setLeftTextImmediately(String text) {
        // The array is cleared so the thread stops cycling. On its next tick a null array blanks
        // the label, so this text shows for at most one cycle period.
        leftText = null;
        detailState.setText(text);
    }// setLeftTextImmediately

    /**
     * sets cycle period for alternating texts set by {@link #setLeftText(String[])}
     * @param period cycle period in ms
     */
    public void setCyclePeriod(int period) {
        // Periods below 500 ms are raised to 500, e.g. 200 becomes 500. A new value takes effect
        // after the current sleep ends.
        if(period < 500)
        cyclePeriod = 500;
        else
        cyclePeriod = period;
    }// setCyclePeriod

    public void run() {
        while (true) {
            String[] text = leftText;
            if (text != null) {
                // run in a wrap
                if (index >= text.length) {
                    index = 0;
                }// if
                detailState.setText(text[index]);
                index++;
            } else {
                detailState.setText("");
            }// if
            try {
                Thread.sleep(cyclePeriod);
            } catch (Exception e) {
            }// try
        }// while
    }// run()

    public void setRightText(String text) {
        livingState.setText(text);
    }// setRightText

    public void setLedState(int state) {
        switch (state) {
        case OK:
            // Blinking is switched off for the steady colours. DISABLE only turns the led off and
            // keeps the last colour and blink period.
            led.setBlinkPeriod(0);
            led.setOnColor(Color.GREEN);
            led.setData(true);
            break;
        case WARNING:
            led.setBlinkPeriod(0);
            led.setOnColor(Color.YELLOW);
            led.setData(true);
            break;
        case ERROR:
            led.setBlinkPeriod(0);
            led.setOnColor(Color.RED);
            led.setData(true);
            break;
        case DISABLE:
            led.setData(false);
            break;
        }// switch
    }// setLedState

    public UiSignalLed getLed() {
        return led;
    }// getLed

}// class
