/*
 * Forwards each call to the wrapped object only while the named boolean game state equals the
 * nominal value, and an unset state reads as false. The state is read afresh on every call.
 */
package ch.oli4.mmedia.game;

public class CStated extends CObject {
	public CObject object;
	private boolean nominal;
	public String stateName;

	public CStated(String stateName, boolean nominal, CObject o) {
		this.object = o;
		this.nominal = nominal;
		this.stateName = stateName;
	}

	@Override
	void init(Perspective p) {
		object.init(p);
	}

	@Override
	void setEnabled(boolean enable) {
		// Enabling is always forwarded, but as false whenever the state does not match, so the
		// object is switched off rather than left alone.
		object.setEnabled((GameState.getInstance().getBoolean(stateName,
				false) == nominal)
				&& enable);
	}

	@Override
	void setup() {
		if (GameState.getInstance().getBoolean(stateName, false) == nominal)
			object.setup();
	}

	@Override
	void print() {
		if (GameState.getInstance().getBoolean(stateName, false) == nominal)
			object.print();
	}

	@Override
	void perform(CPerspective p, EventProducer a) {
		if (GameState.getInstance().getBoolean(stateName, false) == nominal)
			object.perform(p, a);
	}

	@Override
	void cleanup() {
		if (GameState.getInstance().getBoolean(stateName, false) == nominal)
			object.cleanup();
	}
}
