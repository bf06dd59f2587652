/*
 * Builds a scene from an optional background image, optional music and an array of CObjects. The
 * constructor initialises every object, entry starts the music and sets up each object, events go
 * to each object, and exit cleans up all of them before stopping the music. Objects print in array
 * order, so later ones draw on top.
 */
package ch.oli4.mmedia.game;

import ch.oli4.mmedia.MTimer;

public class CPerspective extends Perspective {
	private String image;
	private CObjectAudio music;
	private CObject objects[];

	public CPerspective(String name, String music, String image, CObject objects[]) {
		super(name);
		if (music != null)
			this.music = new CObjectAudio(music, true);
		this.image = image;
		this.objects = objects;
		// Init runs once per perspective, at construction, and the objects array must not be null.
		for (CObject o :objects)
			o.init(this);
	}
		
	private void print() {
		if (image != null)
			getPanel().printImage(image);
		for (CObject o : objects)
			  o.print();
		getPanel().reprint(true);
	}

	
	void reprint() {
		// needed, since print is private
		print();
	}
	
	@Override
	protected void onEntry() {
		if (music != null)
			music.setup();
		for (CObject o : objects)
			o.setup();
		print();
	}
 
	@Override
	protected void onRun() {}


	/**
	 * The second pass with a null source lets objects react to state changed in the first pass.
	 */
	@Override
	public void onEventReception(EventProducer source) {
		// pass the event to every object
		for (CObject o : objects)
			o.perform(this, source);
		// second pass without event source
		for (CObject o : objects)
			o.perform(this, null);
		// printing
		print();
	}
	
	/**
	 * Reprints at the end so that objects closed here are shown before the caller continues.
	 */
	void cleanupOthers(CObject except) {
		for (CObject o : objects)
			if (o != except)
				o.cleanup();
		reprint();
	}

	@Override
	protected void onExit() {
		for (CObject o : objects)
			o.cleanup();
		print();
		// The pause keeps the closed state on screen briefly before the music stops.
		MTimer.sleep(333);
		if (music != null)
			music.cleanup();
	}

}
