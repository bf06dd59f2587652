package ch.oli4.ui.browser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * a html panel displaying pages and keeping a history
 */

public class UiHtmlPanel extends JPanel implements HyperlinkListener {
    
    /**
     * list of all listeners, listening for
     * all {@link UiHtmlEvent}, {@link UiHtmlListener}
     */
    private List listeners;
    
    /**
     * htmlPanel displays the information
     */
    private JEditorPane htmlPane;
    
    
    /**
     * new html panel.
     */
    public UiHtmlPanel() {
        super();
        // Listeners are notified in registration order. One added twice is notified twice.
        listeners = new ArrayList();
        
        setLayout(new BorderLayout());
        
        // add html panel
        htmlPane = new JEditorPane();
        htmlPane.setEditable(false);
        htmlPane.addHyperlinkListener(this);
        
        JScrollPane htmlScrollPane = new JScrollPane(htmlPane);
        add(htmlScrollPane, BorderLayout.CENTER);
        
        history = new LinkedList();
        
        
    }// constructor
            
    /**
     * add a popup menu to the html pane
     */
    public void addPopupMenu(UiHtmlPopupMenu popupMenu) {
        htmlPane.addMouseListener(popupMenu);
    }// addPopupMenu
           
    /**
     * add a listener to this panel to receive html changes
     */
    public void addHtmlListener(UiHtmlListener l) {
        listeners.add(l);
    }// addHtmlListener
            
    /**
     * intern method to fire a history changed event to all listeners
     */
    private void fireHistoryChangedEvent() {
        // This needs now >= 0; updatePane calls it only then.
        UiHtmlEvent e = new UiHtmlEvent(this, (URL)history.get(now));
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            ((UiHtmlListener)it.next()).historyChanged(e);
        }// for
    }// fireHistoryChangedEvent
            
    /**
     * intern method to fire a possible link changed event to all listeners
     * used to display status
     */
    protected void firePossibleLinkChangedEvent(URL url) {
        UiHtmlEvent e = new UiHtmlEvent(this, url);
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            ((UiHtmlListener)it.next()).possibleLinkChanged(e);
        }// for
    }// firePossibleLinkChangedEvent
            
    /**
     * the history including urls
     */
    private List history;
    
    
    /**
     * position now in history, 0,1,2,..
     */
    private int now = -1;
    
    /**
     * sets a new page. Drops the forward history and moves the history forward.
     * @param u the page
     */
    public void setPage(URL u) {
        // Any exception from the pane or a listener is discarded. By then the URL is already in
        // the history.
        try {
            // Entries after now are dropped. E.g. history [a,b,c] with now = 0 becomes [a,d] with
            // now = 1 after setPage(d).
            while (now < history.size()-1) {
                history.remove(history.size()-1);
            }// while
            history.add(u);
            now++;
            updatePane();
        } catch (Exception e) {}
    }// setPage
    
    /**
     * currently set page
     * @return the page
     */
    public URL getPage() {
        // This throws IndexOutOfBoundsException before the first setPage.
        return (URL) history.get(now);
    }// getPage
    
        
    /**
     * go forward in history. Does not change history
     */
    public void goForward() {
        if (isForwardAvailable()){
            now++;
        }// if
        // The pane is reloaded and listeners are notified even when there is no entry to move to.
        updatePane();
    }// goForward
    
    /**
     * goBackward in history. Does not change history
     */
    public void goBackward() {
        if (isBackwardAvailable()){
            now--;
        }// if
        updatePane();
    }// goBackward
    
    /**
     * go home
     * home is the first in history 
     */
    public void goHome() {
        // Home is always entry 0. The later entries are kept, so going forward is possible
        // afterwards. Before the first page there is no home.
        if (!history.isEmpty()) now = 0;
        updatePane();
    }// goHome
            
    /**
     * check if backward feature is enabled
     */
    public boolean isBackwardAvailable() {
        if (now > 0) return true;
        else return false;
    }// isBackwardAvailable
    
    /**
     * check if forward feature is enabled
     */
    public boolean isForwardAvailable() {
        if (now < history.size()-1) return true;
        else return false;
    }// isForwardAvailable
    
    
    /**
     * updates the html pane (and fires a historyChanged)
     */
    private void updatePane() {
        // nothing to show before the first page
        if (now < 0) return;
        try {
        // A page that cannot be opened shows its error in its place; the pane itself loads in
        // the background and drops such errors. Listeners are still notified.
        ((URL)history.get(now)).openStream().close();
        htmlPane.setPage((URL)history.get(now));
        } catch (IOException e) {htmlPane.setContentType("text/plain"); htmlPane.setText(e.toString());}
        // fire a historyChange to all listeners
        fireHistoryChangedEvent();
    }// updatePane
    
    /**
     * listen to hyperlink events of the html pane
     */
    public void hyperlinkUpdate(HyperlinkEvent e) {
        // An activated link becomes a new page, and the status link is cleared. Entering and
        // leaving a link only update the status.
        if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            setPage(e.getURL());
            firePossibleLinkChangedEvent(null);
        } else if(e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
            firePossibleLinkChangedEvent(e.getURL());
        } else if(e.getEventType() == HyperlinkEvent.EventType.EXITED) {
            firePossibleLinkChangedEvent(null);
        }// if
    }// hyperlinkUpdate
    
    /**
     * main function for testing purpose only
     * @param args not used
     */
    public static void main(String[] args) {
        
        JFrame f = new JFrame();
        UiHtmlPanel h = new UiHtmlPanel();
        h.addPopupMenu(new UiHtmlPopupMenu(h));
        
        
        try {
            h.setPage(new URL("file:/home/user/data/internet/site.example/demo/index.html"));
        } catch (MalformedURLException e) {
            System.out.println("ERROR: wrong test-source");
        }
        
        f.getContentPane().add(h);
        f.setSize(new Dimension(200,150));
        f.setVisible(true);
    }// main
    
}// class
