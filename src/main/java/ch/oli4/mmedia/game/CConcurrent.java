package ch.oli4.mmedia.game;

/**
 * A collection of <i>CObject</i>s running in parallel.
 */
public class CConcurrent extends CObject {
	
	/**
	 * The objects running in parallel.
	 */
	private CObject[] o;
	
	/**
	 * Constructs a control object to manage a concurrent set of objects.
	 * @param o The concurrent objects.
	 */
	public CConcurrent(CObject[] o) {
		// The array is kept, not copied; children are visited in array order for every call.
		this.o = o;
	}

    /**
     * Method called at the beginning of every new perspective.
     * It adds all needed <i>EventProducer</i>s to the perspective.
     * @param perspective The current perspective to which to add the <i>EventProducer</i>s.
     */
	void init(Perspective perspective) {
		for (int i=0; i<o.length; i++) {
			o[i].init(perspective);
		}
	}

	/**
	 * Children are printed in array order, so later entries are drawn over earlier ones.
	 */
	void print() {
		for (int i=0; i<o.length; i++) {
			o[i].print();
		}
	}
	
	/**
	 * Method called to setup the object when it becomes visible.
	 * This method should activate the <i>EventProducer</i> that THIS object needs.
	 */
	void setup() {
		for (int i=0; i<o.length; i++) {
			o[i].setup();
		}
	}

	void setEnabled(boolean enable) {
		for (int i=0; i<o.length; i++) {
			o[i].setEnabled(enable);
		}
	}

	void perform(CPerspective perspective, EventProducer event) {
		for (int i=0; i<o.length; i++) {
			o[i].perform(perspective, event);
		}
	}

	/**
	 * Method called to cleanup the object when it becomes invisible.
	 * This method should remove the <i>EventProducer</i> that THIS object needs.
	 */
	void cleanup() {
		for (int i=0; i<o.length; i++) {
			o[i].cleanup();
		}
	}

}
