/*
 * Runs UiStroke as a frame's glass pane, driven by the middle button. Releasing button 2 over the
 * content pane shows the pane. Any release on the pane while it is enabled hides it again, after a
 * middle-button stroke has been reported.
 */
package ch.oli4.ui.stroke;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

public class UiStrokeGlass extends UiStroke {
	public UiStrokeGlass(JFrame frame) {
		super();

		setButtonMask(InputEvent.BUTTON2_MASK);
		
		frame.getContentPane().addMouseListener(this);
		frame.setGlassPane(this);
	}

	public void mouseReleased(MouseEvent e) {
		super.mouseReleased(e);
		
		if (e.getSource() == this) {
			if (enabled) {
				setVisible(false);
			}
		} else {
			if ((e.getModifiers() & buttonMask) != 0
					&& enabled) {
				setVisible(true);
			}
		}
	}
}
