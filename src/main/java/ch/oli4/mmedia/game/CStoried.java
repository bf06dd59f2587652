/*
 * Steps through a list of objects and shows one per setup, chosen by the mode. When an active area
 * is given, an event from it while running cleans up the current object and advances to the next
 * one.
 */
package ch.oli4.mmedia.game;

import ch.oli4.trace.Trace;

public class CStoried extends CObject {
	public final static int MODE_FORWARD_SINGLE = 1;
	public final static int MODE_FORWARD_LOOP = 2;
	public final static int MODE_FORWARD_SINGLE_REPEAT_LAST = 3;
	public final static int MODE_RANDOM_LOOP = 4;

	private ActiveArea area;
	private int mode;
	private CObject[] objects;
	private int index;
	/**
	 * Index marker meaning the story has finished; once it is set, setup leaves the index
	 * untouched.
	 */
	private static final int OFF = -99;
	private boolean running;

	public CStoried(ActiveArea area, int mode, CObject[] o) {
		this.area = area;
		this.mode = mode;
		this.objects = o;
	}

	public CStoried(int mode, CObject[] o) {
		this(null, mode, o);
	}

	@Override
	void init(Perspective p) {
		if (area != null)
			p.add(area);

		// -1 means nothing has been shown yet, so the first setup in the forward modes moves to 0.
		index = -1;
		for (int i = 0; i < objects.length; i++)
			objects[i].init(p);

		Trace.getInstance().addEntry(6, "story index set to " + index);
	}

	@Override
	void setup() {
		if (index != OFF) {
			switch (mode) {
			case MODE_FORWARD_SINGLE:
				// With three objects the index runs -1, 0, 1, 2, then OFF, and after that nothing
				// is set up again.
				if (index < objects.length - 1)
					index++;
				else
					index = OFF;
				break;
			case MODE_FORWARD_LOOP:
				if (index < objects.length - 1)
					index++;
				else
					index = 0;
				break;
			case MODE_FORWARD_SINGLE_REPEAT_LAST:
				// With three objects the index runs -1, 0, 1, 2, 2, ..., so the last object
				// repeats.
				if (index < objects.length - 2)
					index++;
				else
					index = objects.length - 1;
				break;
			case MODE_RANDOM_LOOP:
				// The min guards the upper bound; an empty list yields -1, and then nothing is set
				// up.
				index = Math.min((int) (Math.random() * objects.length),
						objects.length - 1);
				break;
			}

			Trace.getInstance().addEntry(6, "story index set to " + index);
			if (index >= 0)
				objects[index].setup();
		}

		this.running = index != OFF;
	}

	@Override
	void print() {
		if (running && index >= 0)
			objects[index].print();
	}

	@Override
	void perform(CPerspective p, EventProducer a) {
		if (running && area != null && a == area) {
			cleanup();
			setup();
		}
	}

	@Override
	void cleanup() {
		if (index >= 0)
			objects[index].cleanup();

		running = false;
	}
}
