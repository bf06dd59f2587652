package ch.oli4.ui.browser;

import ch.oli4.ui.UiStatusBar;

/**
 * this status bar displays the posible links an takes the listener to the
 * html browser
 */

public class UiHtmlStatusBar extends UiStatusBar implements UiHtmlListener {
    
    /**
     * this is the panel we are controling
     */
    private UiHtmlPanel htmlPanel;
    
    /**
     * create a new statusbar connected to the html panel
     */
    public UiHtmlStatusBar(UiHtmlPanel htmlPanel) {
        super();
        this.htmlPanel = htmlPanel;
        // The panel keeps this status bar as a listener for as long as the panel lives.
        htmlPanel.addHtmlListener(this);
    }// constructor
                        
    /**
     * @see UiHtmlListener#historyChanged
     */
    public void historyChanged(UiHtmlEvent e) {
        // no response needed
    }// historyChanged

    /**
     * @see UiHtmlListener#possibleLinkChanged
     */
    public void possibleLinkChanged(UiHtmlEvent e) {
        // setLeftText hands the text to the cycling thread, so the link shows within one cycle
        // period (1500 ms by default). An empty string blanks it when the pointer leaves the link.
        if(e.getURL() != null)
        setLeftText(e.getURL().toString());
        else setLeftText("");
    }// possibleLinkChanged
        
    
}// class
