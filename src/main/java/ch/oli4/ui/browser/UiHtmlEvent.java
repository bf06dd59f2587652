package ch.oli4.ui.browser;

import java.net.URL;
import java.util.EventObject;

/**
 * this event is used to control the statusbar and history
 */

public class UiHtmlEvent extends EventObject {
    
    /**
     * this is the url, which is actually shown
     */
    private URL actualUrl;
    
    public UiHtmlEvent(Object source, URL url) {
        super(source);
        
        // This is null in possibleLinkChanged events when the pointer is on no link.
        actualUrl = url;
    }// constructor
    
    /**
     * used to control the statusbar 
     * @return the actual url.
     */
    public URL getURL() {
        
        return actualUrl;
    }// getUrl
    
}// class
