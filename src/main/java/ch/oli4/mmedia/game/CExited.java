package ch.oli4.mmedia.game;

/**
 * A <i>CObject</i> implementation not setup when the object is entered.
 * It allows to be executed as usual but when the current <i>Perspective</i>
 * is exited it gets setup automatically.
 */
public class CExited extends CObject {
	
	/**
	 * The object that will be setup when the perspective is exited.
	 */
	public CObject object;
	
	/**
	 * Wraps the given object to be setup once the current perspective is exited.
	 * @param o The object to be wrapped.
	 */public CExited(CObject o) {
		object = o;
	}

    /**
     * Method called at the beginning of every new perspective.
     * It adds all needed <i>EventProducer</i>s to the perspective.
     * @param perspective The current perspective to which to add the <i>EventProducer</i>s.
     */
	void init(Perspective perspective) {
		object.init(perspective);
	}
	
	void setEnabled(boolean enable) {
		object.setEnabled(enable);
	}

	/**
	 * Left empty so the wrapped object stays inactive while the perspective is shown.
	 */
	void setup() {}
	
	void print() {
		object.print();
	}

	void perform(CPerspective perspective, EventProducer event) {
		object.perform(perspective, event);
	}
	
	void cleanup() {
		// Leaving swaps roles: the wrapped object is set up, not cleaned up, when this one is
		// cleaned up.
		object.setup();
	}

}
