package ch.oli4.ui.browser;

import ch.oli4.text.Language;
import ch.oli4.ui.UiPopupMenu;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * this html popup menu is made to be concrete in browsers, etc.
 */

class UiHtmlPopupMenu extends UiPopupMenu implements UiHtmlListener {
    
    /**
     * this is the panel we are controlling
     */
    private UiHtmlPanel htmlPanel;
     
    
     
    /*
     * Components
     */
            
    /**
     * buttons 
     */
    protected JMenuItem back, forward, home;
    
    
    /**
     * new popt-up menu, need a panel to be controlled
     * @param htmlPanel htmlPanel to be connected to. Also, listeners can be added to get notice about controlled panel.
     */
    public UiHtmlPopupMenu(UiHtmlPanel htmlPanel) {
        super();
        
        this.htmlPanel = htmlPanel;
        // Registering here keeps back and forward enabled only when the history allows them.
        htmlPanel.addHtmlListener(this);
        // The pane's mouse events reach this menu, which is how the menu gets shown.
        htmlPanel.addPopupMenu(this);
        
        // add all the menu-items
        addHtmlPopup();
    }// constructor
                        
    /**
     * html popup menu
     */
    protected void addHtmlPopup() {
        // top menu
        setLabel(Language.getInstance().translate("browser"));
        
        // backward button 
        back  = new JMenuItem(Language.getInstance().translate("back"));
        // The item stays enabled until the first history change, since no event fires before a
        // page is set.
        back.setEnabled(true);
        back.addActionListener(this);
        add(back);
        
        // forward button
        forward  = new JMenuItem(Language.getInstance().translate("forward"));
        forward.setEnabled(true);
        forward.addActionListener(this);
        add(forward);
        
        // separator
        add(new JSeparator());
        
        // home button
        home  = new JMenuItem(Language.getInstance().translate("home"));
        home.setEnabled(true);
        home.addActionListener(this);
        add(home);
        
    }// addHtmlPopup
    
    /**
     * implement UiHtmlListener
     */
    public void historyChanged(UiHtmlEvent e) {
        // enable buttons
        back.setEnabled(htmlPanel.isBackwardAvailable());
        // This is recomputed on every history change, including moves back, forward and home.
        forward.setEnabled(htmlPanel.isForwardAvailable());
    }// historyChanged

    /**
     * implement UiHtmlListener
     */
    public void possibleLinkChanged(UiHtmlEvent e) {
        // nothing to do for popup
    }// possibleLinkChanged
    
    /**
     * nothing to do when the popup shows
     */
    @Override
    protected void onPopup() {
    }// onPopup
    
    /**
     * listen to menu actions
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Items are matched by identity. Each one calls into UiHtmlPanel, which needs a page to be
        // set first.
        if(e.getSource()== back) {
            htmlPanel.goBackward();
        } else if(e.getSource() == forward) {
            htmlPanel.goForward();
        } else if (e.getSource() == home) {
            htmlPanel.goHome();
        } // if
    }// actionPerformed   
}// class
