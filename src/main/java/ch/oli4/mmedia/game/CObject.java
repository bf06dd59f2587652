package ch.oli4.mmedia.game;

/**
 * An object inside a scene.
 * It allows a hierarchical structure, ex. an object inside an object.<br>
 * Two methods handle the initialization and the activation of the object.
 * The <i>init()</i> one will be called when the perspective
 * holding an object is run. It should employed for example to add all
 * possible probable <i>EventProducers</i> (like <i>ActiveAreas</i> or <i>Timer</i>s)
 * that the object will need when it will become enabled.
 * On the other side the <i>setup()</i> method is invoked each time the
 * object is really requested to perform. It is during this method that the
 * object needs to setup its <i>EventProducers</i>
 */
public abstract class CObject {

	/**
	 * Method called at the beginning of every new Perspective.
	 * It adds all needed <i>EventProducers</i> to the perspective.
	 * @param perspective The current perspective to which to add the <i>EventProducers</i>.
	 */
	void init(Perspective perspective) {}
    

	/**
	 * Sets the object (and children) enabled or disabled.
	 * @param enable True to enable the object, false to disable it.
	 */
	void setEnabled(boolean enable) {}
	
	/**
	 * Prints the object (and all children).
	 * This only shows the static versions of the composing pieces,
	 * without setting up any variable inside or changing any state.
	 */
	void print() {}

	/**
	 * Method called to setup the object when it becomes visible.
	 * This method should activate the <i>EventProducers</i> that THIS object needs.
	 */
	void setup() {}
	
	/**
	 * Method called when the object is executed.
	 * This is done on reception of an event.
	 * It is the method that will modify the state whenever
	 * the user triggers it, for example by clicking on an
	 * active area or hitting one key at the keyboard.
	 * @param event The event to be treated.
	 */
	void perform(CPerspective perspective, EventProducer event) {}
	
	/**
	 * Method called to cleanup the object when it becomes invisible.
	 * This method should remove the <i>EventProducers</i> that THIS object needs.
	 */
	void cleanup() {}
}
