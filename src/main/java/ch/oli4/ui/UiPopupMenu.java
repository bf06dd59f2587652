package ch.oli4.ui;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;

/**
 * base of the popup menus: added as mouse listener to a component, it shows itself
 * where the mouse is on the popup trigger. The items add it as their action listener.
 */
public abstract class UiPopupMenu extends JPopupMenu implements MouseListener, ActionListener {

    /**
     * hook called just before the menu shows
     */
    protected void onPopup() {
    }// onPopup

    /**
     * shows the menu if the event is the popup trigger
     */
    private void popupIfTrigger(MouseEvent e) {
        if (e.isPopupTrigger()) {
            // Runs before show, so a subclass can change or enable items and the menu shows them.
            onPopup();
            // Shown at the event's point, in the coordinates of the component that got the event.
            show(e.getComponent(), e.getX(), e.getY());
        }// if
    }// popupIfTrigger

    // the trigger is the press on some systems and the release on others
    public void mousePressed(MouseEvent e) {
        popupIfTrigger(e);
    }// mousePressed

    public void mouseReleased(MouseEvent e) {
        popupIfTrigger(e);
    }// mouseReleased

    /**
     * Clicks, entries and exits are not needed to show the menu.
     */
    public void mouseClicked(MouseEvent e) {
    }// mouseClicked

    public void mouseEntered(MouseEvent e) {
    }// mouseEntered

    public void mouseExited(MouseEvent e) {
    }// mouseExited
}// class
