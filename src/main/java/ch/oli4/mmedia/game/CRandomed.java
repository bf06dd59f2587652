/*
 * Wraps another object so that it takes part in a room visit only with a given probability, drawn
 * once on each setup.
 */
package ch.oli4.mmedia.game;

import ch.oli4.trace.Trace;

public class CRandomed extends CObject {
	private CObject object;
	private double probability;
	private boolean probable;

	public CRandomed(double probability, CObject o) {
		this.probability = probability;
		this.object = o;
		probable = false;
	}

	private void shakeTheNumbers() {
		double r = Math.random();
		// Math.random() lies in [0,1), so p=0.3 passes about three draws in ten, p<=0 never passes
		// and p>=1 always does; the result then governs print, perform and cleanup until the next
		// setup.
		probable = r < probability;
		Trace.getInstance().addEntry(6,
				"shakeTheNumbers random=" + r + " p=" + probable);
	}

	@Override
	void init(Perspective p) {
		object.init(p);
	}

	/**
	 * Enabling and init are forwarded whatever the draw.
	 */
	@Override
	void setEnabled(boolean enable) {
		object.setEnabled(enable);
	}

	@Override
	void setup() {
		shakeTheNumbers();
		if (probable)
			object.setup();
	}

	@Override
	void print() {
		if (probable)
			object.print();
	}

	@Override
	void perform(CPerspective p, EventProducer a) {
		if (probable)
			object.perform(p, a);
	}

	@Override
	void cleanup() {
		if (probable)
			object.cleanup();
	}
}
