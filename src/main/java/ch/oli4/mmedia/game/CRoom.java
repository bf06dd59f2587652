/*
 * A room that sets up its list of objects on entry and cleans them up on exit; each object is
 * initialised with no perspective.
 */
package ch.oli4.mmedia.game;

import java.util.ArrayList;
import java.util.List;

public class CRoom extends Room {
	private List<CObject> audios = new ArrayList<CObject>();

	protected void onEntry() {
		for (CObject i : audios)
			i.setup();
	}

	protected void onExit() {
		for (CObject i : audios)
			i.cleanup();
	}

	public CRoom(String name, CObject[] audio) {
		super(name);
		for (CObject i : audio) {
			audios.add(i);
			i.init(null);
		}
	}

	public CRoom(String name, String music) {
		this(name, new CObject[] { new CObjectAudio(music, true) });
		// The this(...) call must come first, so a null music name still builds an audio object;
		// clearing the list afterwards leaves the room silent.
		if (music == null)
			audios.clear();
	}

	public CRoom(String name) {
		this(name, new CObject[] {});
	}
}
