/*
 * A registry of collectable items keyed by boolean game-state name. Each registration stores an
 * icon file, loads a 64-pixel-wide custom mouse cursor from it under a new id, and rebuilds a
 * panel that shows 128-pixel-wide icons of the items whose state is true. getPanel rebuilds the
 * panel before returning it, so it reflects the current state.
 */
package ch.oli4.mmedia.game;

import ch.oli4.mmedia.MMouse;
import ch.oli4.trace.Trace;

import java.awt.FlowLayout;
import java.awt.Image;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GameCollectedObjects {

	private GameCollectedObjects() {
		objectNames = new HashMap<String, String>();
		objectCursors = new HashMap<String, Integer>();
		panel = new JPanel();
		panel.setLayout(new FlowLayout());
		refreshPanel();
	}

	private static GameCollectedObjects instance = null;

	public static GameCollectedObjects getInstance() {
		if (instance == null)
			instance = new GameCollectedObjects();
		return instance;
	}

	private Map<String, String> objectNames;

	private Map<String, Integer> objectCursors;

	private int cursorIdBase = 2000;

	public void register(String gameState, String icon) {
		Trace.getInstance().addEntry(4,
				"register collected object " + gameState + " --> " + icon);
		objectNames.put(gameState, icon);

		// Ids count up from 2000; registering the same name again gives it a new id and replaces
		// its icon.
		int id = cursorIdBase++;
		objectCursors.put(gameState, id);

		ImageIcon ii = new ImageIcon(icon);
		// A height of -1 keeps the icon's aspect ratio.
		ii.setImage(ii.getImage().getScaledInstance(64, -1, Image.SCALE_SMOOTH));
		MMouse.getInstance().loadCustomCursor(id, gameState, ii, 0.5, 0.5);
		refreshPanel();
	}

	public Set<String> getAllObjectNames() {
		return objectNames.keySet();
	}

	public int getCursor(String name) {
		// Unregistered names get MMouse.NOTHING_CURSOR.
		if (objectCursors.containsKey(name))
			return objectCursors.get(name);
		else
			return MMouse.NOTHING_CURSOR;
	}

	private JPanel panel;

	private void refreshPanel() {
		panel.removeAll();
		// Keys come in HashMap order, so icons need not appear in registration order.
		for (String i : this.objectNames.keySet())
			if (GameState.getInstance().getBoolean(i, false)) {
				ImageIcon ii = new ImageIcon(objectNames.get(i));
				ii.setImage(ii.getImage().getScaledInstance(128, -1,
						Image.SCALE_SMOOTH));
				JLabel l = new JLabel(ii);
				panel.add(l);
			}
		panel.validate();
		panel.repaint();
	}

	public JPanel getPanel() {
		refreshPanel();
		return panel;
	}
}
