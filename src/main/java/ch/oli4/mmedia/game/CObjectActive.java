package ch.oli4.mmedia.game;

/**
 * A <i>CObject</i> acting as a wrapper of an already linked <i>ActiveArea</i>.
 * Only when the <i>ActiveArea</i> is registered and hit, then the wrapped
 * <i>CObject</i> gets executed. Additionally it is possible to define several
 * States that will enable (or disable) the current <i>ActiveArea</i>.
 * The wrapper needs to be declared in order to let the <i>ActiveArea</i> be
 * handled in the <i>init()</i> function.
 */
public class CObjectActive extends CObject {

	/**
	 * The <i>ActiveArea</i> covered by the active object.
	 * In general this <i>ActiveArea</i> covers as exactly as possible the area
	 * where the image of the object is in the page.
	 * @see ActiveArea
	 */
	private ActiveArea area;
	
	/**
	 * The state determining whether to enable the area or not.
	 * If several states are defined, they will all need to be
	 * equal to <i>true</i> in order to enable the area.
	 * @see ActiveArea#setEnabled(boolean)
	 */
	private String [] state;

	/**
	 * The object controlled by the <i>ActiveArea</i>.
	 */
	private CObject o;
	
	/**
	 * A wrapper binding an <i>ActiveArea</i> to a <i>CObject</i> that determines its
	 * behavior. States disabling the area may be eventually defined.
	 * The object will be executed when the mouse clicks the <i>ActiveArea</i>.
	 * @param area The <i>ActiveArea</i> object which covers the active part that the object contains.
	 * @param state The states enabling or disabling the current <i>ActiveArea</i>.
	 * @param o The object to be performed when the <i>ActiveArea</i> is triggered.
	 * @see ActiveArea
	 * @see #CObjectActive(ActiveArea, CObject)
	 */
	public CObjectActive(ActiveArea area, String [] state, CObject o) {
		this.area = area;
		this.state = state;
		this.o = o;
	}
	
	/**
	 * A wrapper binding an <i>ActiveArea</i> to a <i>CObject</i> that determines its
	 * behavior. The <i>ActiveArea</i> will always be enabled and the object will
	 * be executed when the mouse clicks on that area.
	 * @param area The <i>ActiveArea</i> object which covers the active part that the object contains.
	 * @param o The object to be performed when the <i>ActiveArea</i> is triggered.
	 * @see ActiveArea
	 * @see #CObjectActive(ActiveArea, String[], CObject)
	 */
	public CObjectActive(ActiveArea area, CObject o) {
		this(area, null, o);
	}

    /**
     * Method called at the beginning of every new perspective.
     * It adds the <i>ActiveArea</i> and the contained <i>CObject</i> to
     * the perspective that will be handled.
     * @param perspective The current perspective to which to add the <i>ActiveArea</i> and the <i>CObject</i>.
     * @see Perspective#add(EventProducer)
     * @see CObject#init(Perspective)
     */
	void init(Perspective perspective) {
		// The area is registered here so the perspective runs it and delivers its events to
		// perform().
		perspective.add(area);
		o.init(perspective);		
	}

	/**
	 * The enabled state is recomputed on each print, so it follows game state only as often as the
	 * object is printed.
	 */
	void print() {
		// Enable the area supposing no state is been set
		boolean enable = true;
		
		// Enable the area only if all defined states are set True
		if (state != null) {
			for (String stateName: state) {
			// Unset states read as false, so any missing state keeps the area disabled; an empty
			// array leaves it enabled.
			enable &= GameState.getInstance().getBoolean(stateName, false);
			}
		} else {
			// No state is able to disable the area hence it is enabled
			enable = true;
		}
		area.setEnabled(enable);
	}
	
	/**
	 * Nothing is done here; the contained object is set up
	 * when the <i>ActiveArea</i> is hit.
	 */
	void setup() {
	}

	/**
	 * Method called when the <i>ActiveArea</i> has been hit.
	 * It triggers the execution of the contained object.
	 * Any other events will not be accepted and propagated further.
	 */
	void perform(CPerspective perspective, EventProducer event) {
		// Only the area's own event sets the object up; other events are not passed to the wrapped
		// object.
		if (event == area) {
			// Allows the object to perform
			o.setup();			
		}
	}
	
	void cleanup() {
		// Cleaned up even if the area was never hit and setup() never ran.
		o.cleanup();
	}
}
