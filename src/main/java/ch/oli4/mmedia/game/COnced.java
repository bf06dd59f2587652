package ch.oli4.mmedia.game;

// state holding structure
// works as the once-upon-a-time in your mind
// example: do something really special when the engine is running first time
// once the "once" is through, only the default object is used.
public class COnced extends CObject {
	private CObject onceObject;
	private CObject defaultObject;
	private String stateName;
	
	
	// create a once/default construction
	// if not persistent, the state is reset on construction
	public COnced(String stateName, CObject onceObject, CObject defaultObject, boolean persistent) {
		this.stateName = stateName;
		this.onceObject = onceObject;
		this.defaultObject = defaultObject;
		if (!persistent)
			GameState.getInstance().setBoolean(stateName, false);
	}
	
	public COnced(String stateName, CObject onceObject, CObject defaultObject) {
		this(stateName, onceObject, defaultObject, true);
	}
	
	@Override
	void init(Perspective perspective) {
		if (onceObject != null)
			onceObject.init(perspective);
		if (defaultObject != null)
			defaultObject.init(perspective);
	}

	/**
	 * The state is read on each call, so every phase uses whichever object the flag picks at that
	 * moment.
	 */
	@Override
	void setup() {
		if (!GameState.getInstance().getBoolean(stateName, false)) {
			if (onceObject != null)
				onceObject.setup();
		}
		else {
			if (defaultObject != null)
				defaultObject.setup();
		}
	}

	@Override
	void print() {
		if (!GameState.getInstance().getBoolean(stateName, false)) {
			if (onceObject != null)
				onceObject.print();
		}
		else {
			if (defaultObject != null)
				defaultObject.print();
		}
	}

	@Override
	void perform(CPerspective perspective, EventProducer source) {
		if (!GameState.getInstance().getBoolean(stateName, false)) {
			if (onceObject != null)
				onceObject.perform(perspective, source);
		}
		else {
			if (defaultObject != null)
				defaultObject.perform(perspective, source);
		}
	}

	/**
	 * Cleanup goes to the same object that was active, and only then is the flag set; the switch
	 * to the default object therefore takes effect from the next entry onwards.
	 */
	@Override
	void cleanup() {
		if (!GameState.getInstance().getBoolean(stateName, false)) {
			if (onceObject != null)
				onceObject.cleanup();
		}
		else {
			if (defaultObject != null)
				defaultObject.cleanup();
		}
		// setting state
		GameState.getInstance().setBoolean(stateName, true);
	}
}
