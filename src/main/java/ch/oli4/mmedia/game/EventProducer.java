/*
 * A named event source with at most one listener; setting a new listener replaces the old one, and
 * firing with none set does nothing.
 */
package ch.oli4.mmedia.game;

public class EventProducer {
	private String name;

	public EventProducer(String name) {
		this.name=name;
	}
	
	private EventListener listener = null;

	public void setEventListener(EventListener al) {
		this.listener = al;
	}

	protected void fireEvent() {
		if (listener != null)
			listener.onEvent(this);
	}

	public String getName() {
		return this.name;
	}
}
