/*
 * Implements a clickable door in a perspective. An open area, a close area and an optional
 * navigate area are enabled according to the open flag, and clicking the navigate area requests
 * the next path. init registers the areas and forces the door closed. perform sends each event to
 * performOpen, performClose or navigation, then updateOpenClose mirrors open into the areas, the
 * blockers and the game-state flag named by openState. An unmet openCondition plays the handle
 * animation and the locked noise and leaves the door shut. cleanup closes the door unless the
 * player walked through it.
 */
package ch.oli4.mmedia.game;

import ch.oli4.mmedia.MTimer;

public class CObjectDoor extends CObject {
	/**
	 * updateOpenClose keeps openArea enabled only while closed, and closeArea and navigateArea
	 * only while open.
	 */
	protected ActiveArea openArea, closeArea, navigateArea;
	/**
	 * Optional blockers: openBlocker is enabled while open and closeBlocker while closed.
	 */
	protected PassiveArea openBlocker;
	protected PassiveArea closeBlocker;
	protected CObject openObject; // noise
	protected CObject closeObject; // noise
	protected CObject lockedObject; // noise
	protected PrintedImage openImage;
	protected PrintedImage handleDownImage;
	protected String path; // path to transport through door
	protected String openCondition; // may be null
	protected String openState; // state variable that holds opened state
	/**
	 * True only during the 333 ms handle press, so print shows handleDownImage for just that
	 * moment.
	 */
	protected boolean handleDown;
	protected boolean open;
	/**
	 * Set when the navigate area is clicked so that cleanup leaves the door open; init and setup
	 * reset it.
	 */
	protected boolean walkedThrough;
	/**
	 * When true, setup forces the door closed each time the perspective is entered.
	 */
	protected boolean closeWhenWalkedThrough;
	
	public CObjectDoor(ActiveArea openArea, PassiveArea openBlocker, ActiveArea closeArea, PassiveArea closeBlocker,
			ActiveArea navigateArea, CObject openObject, CObject closeObject, CObject lockedObject, 
			PrintedImage openImage, PrintedImage handleDownImage, String path, String openCondition, String openState, boolean closeWhenWalkedThrough) {
		this.openArea = openArea;
		this.openBlocker = openBlocker;
		this.closeArea = closeArea;
		this.closeBlocker = closeBlocker;
		this.navigateArea = navigateArea;
		this.openObject = openObject;
		this.closeObject = closeObject;
		this.lockedObject = lockedObject;
		this.openImage = openImage;
		this.handleDownImage = handleDownImage;
		this.path = path;
		this.openCondition = openCondition;
		this.openState =openState;
		this.closeWhenWalkedThrough = closeWhenWalkedThrough;
	}
	
	/**
	 * Each noise name becomes a CObjectAudio even when the name is null, so the null checks on
	 * these objects in performOpen and performClose still pass.
	 */
	public CObjectDoor(ActiveArea openArea, PassiveArea openBlocker, ActiveArea closeArea, PassiveArea closeBlocker,
			ActiveArea navigateArea, String openNoise, String closeNoise, String lockedNoise, 
			PrintedImage openImage, PrintedImage handleDownImage, String path, String openCondition, String openState, boolean closeWhenWalkedThrough) {
		this(openArea, openBlocker, closeArea, closeBlocker, navigateArea, 
				new CObjectAudio(openNoise, false), new CObjectAudio(closeNoise, false), new CObjectAudio(lockedNoise, false), 
				openImage, handleDownImage, path, openCondition, openState, closeWhenWalkedThrough);
	}
	
	/**
	 * Passes no blockers and no handle image, so performOpen skips the handle animation.
	 */
	public CObjectDoor(ActiveArea openArea, ActiveArea closeArea, ActiveArea navigateArea,
			   String openNoise, String closeNoise, String lockedNoise,
			   PrintedImage openImage, String path, String openCondition, String openState, boolean closeWhenWalkedThrough) {
		 this(openArea, null, closeArea, null, navigateArea, 
				 openNoise, closeNoise, lockedNoise, openImage, null, path, openCondition, openState, closeWhenWalkedThrough);
	}
	
	@Override
	void print() {
		if (open && openImage != null)
			openImage.print();
		if (handleDown && handleDownImage != null)
			handleDownImage.print();
	}

	@Override
	void init(Perspective perspective) {
		open = false;
		walkedThrough = false;
		perspective.add(openArea);
		perspective.add(closeArea);
		if (navigateArea != null) perspective.add(navigateArea);
		if (openBlocker != null) perspective.add(openBlocker);
		if (closeBlocker != null) perspective.add(closeBlocker);
		if (openObject != null) openObject.init(perspective);
		if (closeObject != null) closeObject.init(perspective);
		if (lockedObject != null) lockedObject.init(perspective);
		updateOpenClose();
	}
	
	protected void updateOpenClose() {
		// Example: open true disables openArea and closeBlocker and enables closeArea,
		// navigateArea and openBlocker.
		GameState.getInstance().setBoolean(openState, open);
		openArea.setEnabled(!open);
		closeArea.setEnabled(open);
		if (navigateArea != null) navigateArea.setEnabled(open);
		if (openBlocker != null) openBlocker.setEnabled(open);
		if (closeBlocker != null) closeBlocker.setEnabled(!open);
	}
	
	/**
	 * cleanupOthersFirst makes every other object of the perspective clean up, which closes other
	 * doors, before this one opens.
	 */
	void performOpen(CPerspective p, boolean cleanupOthersFirst) {
		if (!open) {
			if (GameState.getInstance().getBoolean(openCondition, false) || openCondition == null)  {
				if (cleanupOthersFirst) p.cleanupOthers(this);
				// play
				if (handleDownImage != null) {
					handleDown = true;
					p.reprint();
					// The sleep blocks the calling thread, so the pressed handle stays visible
					// between the two reprints.
					MTimer.sleep(333);
					handleDown = false;
					p.reprint();
				}
				if (openObject != null) {
					openObject.setup();
					MTimer.sleep(333);
				}
				// Set only after the sounds have played; the caller must run updateOpenClose to
				// enable the close and navigate areas.
				open = true;
			}
			else {
				// Locked path: same handle animation, then the locked noise, and open stays false.
				if (handleDownImage != null) {
					handleDown = true;
					p.reprint();
					MTimer.sleep(333);
					handleDown = false;
					p.reprint();
				}
				if (lockedObject != null) {
					lockedObject.setup();
					MTimer.sleep(333);
				}
			}
		}
	}
	
	/**
	 * Does nothing when the door is already closed, and leaves area updates to the caller.
	 */
	void performClose() {
		if (open) {
			// play
			if (closeObject != null) {
				closeObject.setup();
				MTimer.sleep(333);
			}
			open = false;
		}
		
	}
	
	@Override
	void setup() {
		walkedThrough = false;
		if (closeWhenWalkedThrough) {
			open = false;
			updateOpenClose();
		}
	}

	@Override
	void perform(CPerspective perspective, EventProducer source) {
		// CPerspective also calls perform with a null source; updateOpenClose at the end runs on
		// that pass too.
		if (source == openArea)  {
			performOpen(perspective, true);
		}
		else if (source == closeArea) {
			performClose();
		}
		else if (navigateArea != null &&
				source == navigateArea && path != null) {
			// Marks the door as passed so that cleanup on leaving does not close it behind the
			// player.
			walkedThrough = true;
			Game.getInstance().setNextPath(new Path(path));
		}
		updateOpenClose();
	}

	@Override
	void cleanup() {
		if (!walkedThrough) performClose();
		updateOpenClose();
	}
}
