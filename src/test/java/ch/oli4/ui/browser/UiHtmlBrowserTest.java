/*
 * Drives the HTML browser panel end to end in a real frame, using two temporary pages where page a
 * links to page b. The test finds the browser's parts by type and listens to the panel's history
 * events. It then follows the link by mouse and moves back, forward and home through the toolbar
 * and popup buttons, checking which buttons are enabled after each step. It also types a URL,
 * opens the popup with the right button, and loads a file that does not exist. Each step that
 * loads a page waits for the pane's text before it asserts.
 */
package ch.oli4.ui.browser;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ch.oli4.ui.UiApplTest;

public class UiHtmlBrowserTest {

    private JEditorPane pane;

    /**
     * Writes the body into a minimal HTML file in dir and returns the file's URL, so that relative
     * links between pages resolve within dir.
     */
    private static URL page(File dir, String name, String body) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), ("<html><body>" + body + "</body></html>").getBytes());
        return f.toURI().toURL();
    }

    /** Waits until the pane shows the given text. */
    private void waitForText(String text) throws Exception {
        // Polls for up to 100 × 50 ms, about five seconds, because pages load asynchronously; it
        // fails the test if the text never shows.
        for (int i = 0; i < 100; i++) {
            if (pane.getDocument().getText(0, pane.getDocument().getLength()).contains(text))
                return;
            Thread.sleep(50);
        }
        fail("page with " + text + " not shown");
    }

    /** Sends a mouse event to the middle of the first link on the page. */
    private void mouseOnLink(int id) throws Exception {
        String text = pane.getDocument().getText(0, pane.getDocument().getLength());
        // Two characters past the start of the word "link" falls inside the anchor text, so the
        // event hits the link rather than its edge.
        int offset = text.indexOf("link") + 2;
        SwingUtilities.invokeAndWait(() -> {
            try {
                // The view rectangle is taken on the event thread; the 1 and 3 pixel nudges move
                // the point into the glyph box. Checked exceptions are rethrown unchecked because
                // a Runnable cannot throw them.
                Point p = pane.modelToView2D(offset).getBounds().getLocation();
                pane.dispatchEvent(new MouseEvent(pane, id, System.currentTimeMillis(),
                        InputEvent.BUTTON1_DOWN_MASK, p.x + 1, p.y + 3, 1, false, MouseEvent.BUTTON1));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Runs r on the Swing event thread and blocks until it is done, so a following assertion sees
     * its effect.
     */
    private void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    @Test
    public void browsesLocalPagesWithLinksToolbarPopupAndStatus() throws Exception {
        File dir = Files.createTempDirectory("html").toFile();
        URL b = page(dir, "b.html", "page b");
        // The href is relative, so it resolves to the b.html written just before.
        URL a = page(dir, "a.html", "page a <a href=\"b.html\">the link</a>");

        UiHtmlBrowserPanel browser = new UiHtmlBrowserPanel();
        JFrame f = new JFrame();
        f.getContentPane().add(browser);
        f.setSize(400, 300);
        f.setVisible(true);
        UiHtmlPanel panel = UiApplTest.find(browser, UiHtmlPanel.class);
        UiHtmlToolBar toolBar = UiApplTest.find(browser, UiHtmlToolBar.class);
        UiHtmlStatusBar statusBar = UiApplTest.find(browser, UiHtmlStatusBar.class);
        pane = UiApplTest.find(browser, JEditorPane.class);
        // The popup is found among the pane's mouse listeners, since that is how it receives
        // right-button presses.
        UiHtmlPopupMenu popup = null;
        for (MouseListener l : pane.getMouseListeners())
            if (l instanceof UiHtmlPopupMenu)
                popup = (UiHtmlPopupMenu) l;
        List<URL> history = new ArrayList<URL>();
        // Records each URL reported by historyChanged, so the full navigation order can be checked
        // at the end.
        panel.addHtmlListener(new UiHtmlListener() {
            public void historyChanged(UiHtmlEvent e) {
                history.add(e.getURL());
            }

            public void possibleLinkChanged(UiHtmlEvent e) {
            }
        });

        browser.setPage(a);
        waitForText("page a");
        assertEquals(a.toString(), toolBar.urlTextField.getText());
        assertFalse(toolBar.backwardButton.isEnabled());
        assertFalse(popup.back.isEnabled());

        // pointing at the link shows it in the status bar, clicking follows it
        mouseOnLink(MouseEvent.MOUSE_MOVED);
        JLabel status = (JLabel) statusBar.getComponent(0);
        // Hovering updates the status label asynchronously, so this waits up to 40 × 100 ms for it
        // to end in the link target.
        for (int i = 0; i < 40 && !status.getText().endsWith("b.html"); i++)
            Thread.sleep(100);
        assertEquals(b.toString(), status.getText());
        mouseOnLink(MouseEvent.MOUSE_CLICKED);
        waitForText("page b");
        assertEquals(b, panel.getPage());
        assertTrue(toolBar.backwardButton.isEnabled());
        assertTrue(popup.back.isEnabled());
        assertFalse(popup.forward.isEnabled());

        onEdt(() -> toolBar.backwardButton.doClick());
        waitForText("page a");
        assertTrue(popup.forward.isEnabled());
        // popup is assigned inside a loop and is not effectively final, so the lambdas below need
        // this copy.
        UiHtmlPopupMenu menu = popup;
        onEdt(() -> menu.forward.doClick());
        waitForText("page b");
        onEdt(() -> menu.home.doClick());
        waitForText("page a");
        assertEquals(a, panel.getPage());
        // Forward is still enabled after home, so home moved back within the history rather than
        // adding a new page to it.
        assertTrue(toolBar.forwardButton.isEnabled());
        // Five loads in order: a by setPage, b by the link, a by back, b by forward and a by home.
        assertEquals("[" + a + ", " + b + ", " + a + ", " + b + ", " + a + "]", history.toString());

        // a new page drops the forward history; a typed url is a new page
        onEdt(() -> {
            toolBar.urlTextField.setText(b.toString());
            // Fires the field's action listeners as Enter would, which loads the typed URL.
            toolBar.urlTextField.postActionEvent();
        });
        waitForText("page b");
        assertFalse(popup.forward.isEnabled());
        onEdt(() -> toolBar.backwardButton.doClick());
        onEdt(() -> toolBar.backwardButton.doClick());
        assertEquals(a, panel.getPage());
        // With the forward entry dropped, the history is a then b, so the second back has nothing
        // left to reach and leaves a shown.
        assertFalse(panel.isBackwardAvailable());

        // the right mouse button opens the popup with the translated items
        onEdt(() -> pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON3_DOWN_MASK, 20, 20, 1, true, MouseEvent.BUTTON3)));
        // The boolean true marks the press as a popup trigger.
        assertTrue(popup.isVisible());
        assertEquals("back", popup.back.getText());

        // a page that cannot be loaded shows its error, not the page before it
        URL gone = new File(dir, "gone.html").toURI().toURL();
        onEdt(() -> browser.setPage(gone));
        waitForText("gone.html");
        onEdt(() -> toolBar.backwardButton.doClick());
        // Going back from the failed page returns to a, so the failed URL took its own place in
        // the history.
        waitForText("page a");
        f.dispose();
    }
}
