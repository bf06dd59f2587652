/*
 * Operates two CObjectDoor instances as a pair in which the secondary door opens only after the
 * primary one. init lets each door initialise, then overrides their areas so that only the primary
 * open area is clickable. Closing the primary closes the secondary first, and walking through
 * either door marks both as passed so that cleanup leaves both open.
 */
package ch.oli4.mmedia.game;

import ch.oli4.mmedia.MTimer;

public class CObjectDoubleDoor extends CObject {
	CObjectDoor primary;
	CObjectDoor secondary;
	
	public CObjectDoubleDoor(CObjectDoor primary,
			CObjectDoor secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}

	@Override
	void print() {
		primary.print();
		secondary.print();
	}

	@Override
	void init(Perspective perspective) {
		primary.init(perspective);
		secondary.init(perspective);
		// overwrite initialization
		primary.openArea.setEnabled(true);
		primary.closeArea.setEnabled(false);
		primary.navigateArea.setEnabled(false);
		secondary.openArea.setEnabled(false);
		secondary.closeArea.setEnabled(false);
		secondary.navigateArea.setEnabled(false);
	}

	@Override
	void setup() {
		primary.setup();
		secondary.setup();
	}

	@Override
	void perform(CPerspective perspective, EventProducer source) {
		if (source == primary.openArea)  {
			// Only the primary clears the other objects of the perspective before opening.
			primary.performOpen(perspective, true);
			primary.updateOpenClose();
			// secondary door can only be opened once the primary one is open
			secondary.openArea.setEnabled(true);
		}
		else if (source == primary.closeArea) {
			// close secondary first, then primary after a pause
			secondary.performClose();
			secondary.updateOpenClose();
			perspective.reprint();
			// The reprint and the 500 ms pause show the secondary door shut before the primary
			// follows.
			MTimer.sleep(500);
			primary.performClose();
			primary.updateOpenClose();
			secondary.openArea.setEnabled(false);
		}
		else if (source == primary.navigateArea && primary.path != null) {
			// Both flags are set so that cleanup closes neither door after the player passes
			// through.
			primary.walkedThrough = true;
			secondary.walkedThrough = true;
			Game.getInstance().setNextPath(new Path(primary.path));
		}
		
		// This is a separate if chain, so the secondary door's areas are checked for every event
		// as well.
		if (source == secondary.openArea)  {
			// false keeps cleanupOthers from closing the already open primary door.
			secondary.performOpen(perspective, false);
			secondary.updateOpenClose();
		}
		else if (source == secondary.closeArea) {
			secondary.performClose();
			secondary.updateOpenClose();
		}
		else if (source == secondary.navigateArea && secondary.path != null) {
			primary.walkedThrough = true;
			secondary.walkedThrough = true;
			Game.getInstance().setNextPath(new Path(secondary.path));
		}
	}

	@Override
	void cleanup() {
		if (!secondary.walkedThrough) {
			secondary.performClose();
			secondary.updateOpenClose();
		}
		if (!primary.walkedThrough) {
			primary.performClose();
			primary.updateOpenClose();
			secondary.openArea.setEnabled(false);
		}
	}
}
