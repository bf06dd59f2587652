package ch.oli4.ui.browser;

import ch.oli4.text.Language;
import ch.oli4.ui.UiToolkit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * this toolbar is made to be concrete in browsers, etc.
 */

class UiHtmlToolBar extends JToolBar implements UiHtmlListener, ActionListener  {
    
    /**
     * this is the panel we are controlling
     */
    private UiHtmlPanel htmlPanel;
    
    /*
     * Components
     */
            
    /**
     * buttons backward, forward and home
     */
    protected JButton backwardButton, forwardButton, homeButton;
    
    /**
     * url label
     */
    protected JLabel urlLabel;
    
    /**
     * url text field which can be edited
     */
    protected JTextField urlTextField;
    
    /**
     * create a new html tool bar
     * @param htmlPanel connected panel to be controlled by this tool bar
     */
    public UiHtmlToolBar(UiHtmlPanel htmlPanel) {
        super();
        this.htmlPanel = htmlPanel;
        // Registration comes before the buttons exist. This works because the panel fires only on
        // navigation, never during this constructor.
        htmlPanel.addHtmlListener(this);
        
        // backward button
        backwardButton = new JButton(UiToolkit.loadIcon(this,"icons/left.png"));
        // Icons are resolved under this class's package. Missing ones fall back to UiToolkit's
        // default icon, which may be null.
        backwardButton.setToolTipText(Language.getInstance().translate("back"));
        backwardButton.addActionListener(this);
        add(backwardButton);
        
        // forward button
        forwardButton = new JButton(UiToolkit.loadIcon(this,"icons/right.png"));
        forwardButton.setToolTipText(Language.getInstance().translate("forward"));
        forwardButton.addActionListener(this);
        add(forwardButton);
        
        addSeparator();
        
        // home
        homeButton = new JButton(UiToolkit.loadIcon(this, "icons/home.png"));
        homeButton.setToolTipText(Language.getInstance().translate("home"));
        homeButton.addActionListener(this);
        add(homeButton);
        
        addSeparator();
        
        // url
        urlLabel = new JLabel(" URL ");
        add(urlLabel);
        urlTextField = new JTextField();
        urlTextField.addActionListener(this);
        add(urlTextField);
        // The toolbar is kept fixed so it cannot be dragged out of the browser panel.
        setFloatable(false);
    }// constructor
    
        /**
     * changes visibility of the url label and text field
     * @param b true, visible, false invisible
     *
     */
    public void setUrlEditable(boolean b) {
        urlLabel.setVisible(b);
        urlTextField.setVisible(b);
    }// setUrlEditable
                
    /**
     * @see UiHtmlListener#historyChanged
     */
    public void historyChanged(UiHtmlEvent e) {
        // enable buttons
        backwardButton.setEnabled(htmlPanel.isBackwardAvailable());
        // The buttons stay enabled until the first history change. The event URL is the current
        // history entry.
        forwardButton.setEnabled(htmlPanel.isForwardAvailable());
        // set url
        urlTextField.setText(e.getURL().toString());
    }// historyChanged

    /**
     * @see UiHtmlListener#possibleLinkChanged
     */
    public void possibleLinkChanged(UiHtmlEvent e) {
        // nothing to do for toolbar
    }// possibleLinkChanged
            
    
    /**
     * listen to panel menu actions
     */
    public void actionPerformed(ActionEvent e) {
        if(e.getSource()== backwardButton) {
            htmlPanel.goBackward();
        } else if(e.getSource()== forwardButton) {
            htmlPanel.goForward();
        } else if (e.getSource() == homeButton) {
            htmlPanel.goHome();
        } else if (e.getSource() == urlTextField) {
            try {
                // Pressing Enter loads the typed URL as a new history entry. A malformed one is
                // only printed, and the page and the typed text stay as they are.
                htmlPanel.setPage(new URL(urlTextField.getText()));
            } catch (MalformedURLException ue) {
                ue.printStackTrace();
            }// catch
          } // if
        } // actionPerformed   
}// class
