/*
 * Callback that UiStroke invokes once for each finished stroke, after a matching button release.
 */
package ch.oli4.ui.stroke;

import java.util.EventListener;

public interface UiStrokeListener extends EventListener {
	public void onStroke(UiStrokeEvent e);
}
