package ch.oli4.ui.browser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * a html-browser panel is an all-in-one browser-solution for a java program
 * it uses a {@link UiHtmlPanel} including hyperlinks,
 * a simple {@link UiHtmlToolBar} or {@link UiHtmlStatusBar}
 */

public class UiHtmlBrowserPanel extends JPanel {
    
    /**
     * htmlPanel displays the information
     */
    private UiHtmlPanel htmlPanel;
    
    /**
     * htmlToolBar displays buttons and the url
     */
    private UiHtmlToolBar toolBar;
    
    /**
     * htmlStatusBar displays the possible link
     */
    private UiHtmlStatusBar statusBar;
    
    /**
     * new browser panel
     * @param urlEditable flag to turn url input box on
     * @param popupMenuEnabled flag to turn popup menu on
     * @param statusBarEnabled flag to turn statusbar on
     */
    public UiHtmlBrowserPanel(boolean urlEditable, boolean popupMenuEnabled, boolean statusBarEnabled) {
        // The html panel and the toolbar share an inner panel in CENTER. This leaves SOUTH of this
        // panel free for the status bar.
        super();
        setLayout(new BorderLayout());
        
        // add tool + html panel
        JPanel toolBarPanel = new JPanel();
        toolBarPanel.setLayout(new BorderLayout());
        this.add(toolBarPanel, BorderLayout.CENTER);
        
        // add html panel
        htmlPanel = new UiHtmlPanel();
        toolBarPanel.add(htmlPanel, BorderLayout.CENTER);
        
        // add toolbar
        toolBar = new UiHtmlToolBar(htmlPanel);
        // This only hides the url label and field; the navigation buttons stay.
        toolBar.setUrlEditable(urlEditable);
        toolBarPanel.add(toolBar, BorderLayout.NORTH);
                
        
        
        // When disabled, statusBar stays null.
        if (statusBarEnabled) {
            // add status bar
            statusBar = new UiHtmlStatusBar(htmlPanel);
            this.add(statusBar, BorderLayout.SOUTH);
        }// statusBar
        
        // The popup registers itself with htmlPanel as listener and mouse listener in its own
        // constructor. That is why no reference to it is kept here.
        if (popupMenuEnabled) {
            // add popup menu
            new UiHtmlPopupMenu(htmlPanel);
        }// if
    }// constructor
    
    /**
     * new browser panel, with url edit, popup menu and status bar by default 
     */
    public UiHtmlBrowserPanel() {
        this(true, true, true);
    }// constructor
    
    /**
     * sets a new page
     * @param url the page
     */
    public void setPage(URL url) {
        // This adds a history entry and drops any forward entries.
        htmlPanel.setPage(url);
    }// setPage
    
    /**
     * main function for testing purpose only
     * @param args not used
     */
    public static void main(String[] args) {
        
        JFrame f = new JFrame();
        UiHtmlBrowserPanel b = new UiHtmlBrowserPanel(true,true,true);
        try {
            // Only a malformed URL is reported here. A file that cannot be loaded is swallowed by
            // UiHtmlPanel and leaves the pane empty.
            b.setPage(new URL("file:/home/user/data/internet/site.example/demo/index.html"));
        } catch (MalformedURLException e) {
            System.out.println("ERROR: wrong test-source");
        }
        
        f.getContentPane().add(b);
        f.setSize(new Dimension(200,150));
        f.setVisible(true);
    }// main
    
}// class
