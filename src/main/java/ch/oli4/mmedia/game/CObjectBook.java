package ch.oli4.mmedia.game;

import java.util.ArrayList;
import java.util.List;

/**
 * A <i>CObject</i> to manage a number of pages of action.
 * Of every new apperance of the object, this allows the user
 * to turn the pages of the book looking for the magic object
 * buried into the description.
 */
public class CObjectBook extends CObject {
	
	/**
	 * Wrapper used to bind an object to a page number of the book.
	 */
	public static class CPaged {
		public int page;
		public CObject object;
		public CPaged(int page, CObject object) {
			this.page = page;
			this.object = object;
		}
	}
	
	private PrintedImage normalPageImages;
	private String imagesPrefix;
	private String imagesPostfix;
	private int totalPages;

	private int currentPage;

	private String pageNoise;
	private String coverNoise;
	
	private ActiveArea forward;
	private ActiveArea backward;

	private List<CPaged> allMagicObjects;
	private List<CPaged> currentMagicObjects;
	
	/**
	 * Constructs the book.
	 * @param normalPageImages The starting coordinates and the pictures names for the book.
	 * @param totalPages The total number of pages in the book.
	 * @param pageNoise Audio effect to be played when turning a normal page.
	 * @param coverNoise Audio effect to be played when turning a cover page (first and last only).
	 * @param forward The <i>ActiveArea</i> which when pointed and hit goes to the next page.
	 * @param backward The <i>ActiveArea</i> which when pointed and hit goes to the previous page.
	 */
	public CObjectBook(PrintedImage normalPageImages, int totalPages, String pageNoise, String coverNoise, ActiveArea forward, ActiveArea backward) {
		this(normalPageImages, totalPages, pageNoise, coverNoise, forward, backward, null);
	}

	/**
	 * Constructs the book.
	 * @param normalPageImages The starting coordinates and the pictures names for the book.
	 * @param totalPages The total number of pages in the book.
	 * @param pageNoise Audio effect to be played when turning a normal page.
	 * @param coverNoise Audio effect to be played when turning a cover page (first and last only).
	 * @param forward The <i>ActiveArea</i> which when pointed and hit goes to the next page.
	 * @param backward The <i>ActiveArea</i> which when pointed and hit goes to the previous page.
	 * @param magicObjects The magic objects for the book.
	 */
	public CObjectBook(PrintedImage normalPageImages, int totalPages, String pageNoise, String coverNoise, ActiveArea forward, ActiveArea backward, CPaged[] magicObjects) {
		this.normalPageImages = normalPageImages;
		// The name is split at its first dot and the page number inserted: "book.png" on page 3
		// gives "book3.png". A name with no dot throws here.
		this.imagesPrefix = normalPageImages.image.substring(0, normalPageImages.image.indexOf('.'));
		this.imagesPostfix = normalPageImages.image.substring(normalPageImages.image.indexOf('.'));
		this.totalPages = totalPages;
		this.pageNoise = pageNoise;
		this.coverNoise = coverNoise;
		this.forward = forward;
		this.backward = backward;
		this.allMagicObjects = new ArrayList<CPaged>();
		if (magicObjects != null) {
			for (int i=0; i<magicObjects.length; i++) {
				allMagicObjects.add(magicObjects[i]);
			}
		}
		this.currentMagicObjects = new ArrayList<CPaged>();
	}

	/**
	 * Adds a magic object.
	 * @param pageNumber The book page number (the page of the given object is used).
	 * @param object The object to be added.
	 */
	public void addMagicObject(int pageNumber, CPaged object) {
		// The pageNumber argument is ignored; the page stored in the CPaged object decides where
		// it appears.
		allMagicObjects.add(object);
	}
	
	/**
	 * Updates the list of current magic objects.
	 * If several objects are buried in the same page, they will all be
	 * updated and so become current and active or non active at the same time at once.
	 */
	private void updateMagicObjects() {
		// Disables all the previous page objects
		for (CPaged i: currentMagicObjects) {
			i.object.setEnabled(false);
		}
		// Clear the previous page objects
		currentMagicObjects.clear();
		// Put in current page objects the ones that appear on this page
		for (CPaged i: allMagicObjects) {
			if (i.page == currentPage) {
				currentMagicObjects.add(i);
			}
		}
		// Enable all the new page objects
		for (CPaged i: currentMagicObjects) {
			i.object.setEnabled(true);
		}
	}
	
	private void goForward(Perspective perspective) {
		if (currentPage < totalPages) {
			// Change the page
			currentPage++;
			// Play the sound
			if (currentPage == 2 || currentPage == totalPages) {
				if (coverNoise != null) {
					Perspective.getAudio(coverNoise).play();
				}
			} else {
				if (pageNoise != null) {
					Perspective.getAudio(pageNoise).play();
				}
			}
			// Update the Magic Objects (start and stop them)	
			updateMagicObjects();
		}
		// Disables the next icon arrow if arrived at last page
		forward.setEnabled(currentPage < totalPages);
		// Enables the previous icon arrow if not on page 1
		backward.setEnabled(currentPage > 1);
	}
	
	private void goBackward(Perspective perspective) {
		if (currentPage > 1) {
			// Change the page
			currentPage--;
			// Play the sound
			if (currentPage == 1 || currentPage == totalPages-1) {
				if (coverNoise != null) {
					Perspective.getAudio(coverNoise).play();
				}
			} else {
				if (pageNoise != null) {
					Perspective.getAudio(pageNoise).play();
				}
			}
			// Update the Magic Objects (start and stop them)	
			updateMagicObjects();
		}
		// Disables the next icon arrow if arrived at last page
		forward.setEnabled(currentPage < totalPages);
		// Disables the previous icon arrow if arrived at page 1
		backward.setEnabled(currentPage > 1);
	}
	
	private void closeTheBook() {
		if (currentPage != 1) {
			// Skips to the first cover
			currentPage = 1;
			// Play the cover sound
			if (coverNoise != null) {
				// Unlike page turns, this goes through Game rather than Perspective and is not
				// null-checked.
				Game.getInstance().getAudio(coverNoise).play();
			}
			// Update the Magic Objects for the first page
			updateMagicObjects();
		}
		// Disables the next icon arrow if arrived at last page
		forward.setEnabled(currentPage < totalPages);
		// Disables the previous icon arrow on page 1
		backward.setEnabled(currentPage > 1);
	}
	
    /**
     * Method called at the beginning of every new perspective.
     * It adds all needed <i>EventProducer</i>s to the perspective.
     * @param perspective The current perspective to which to add the <i>EventProducer</i>s.
     */
	void init(Perspective perspective) {
		// Adds the two action areas (not visible)
		perspective.add(forward);
		perspective.add(backward);
		// Adds all the magic objects (disabled will be activated depending on the page)
		for (CPaged i: allMagicObjects) {
			 // Every magic object is initialised, not just those of page 1, so all their producers
			 // exist before any page change.
			 i.object.init(perspective);
		}
	}

	/**
	 * Method called to setup the object when it becomes visible.
	 * This method will activate the <i>EventProducer</i>s that THIS object needs.
	 */
	void setup() {
		// Skips to the first cover
		currentPage = 1;
		// Enables the next icon arrow if not yet at last page (should be, except weird books with one page)
		forward.setEnabled(currentPage < totalPages);
		// Disables the previous icon arrow (on page 1)
		backward.setEnabled(currentPage > 1);
		// Sets up and disables at start all the internal objects
		for (CPaged i: allMagicObjects) {
			 i.object.setup();
			 i.object.setEnabled(false);
		}
		// Update the Magic Objects
		updateMagicObjects();
	}
	
	void perform(CPerspective perspective, EventProducer event) {
		if (event == forward) {
			goForward(perspective);
		}
		else if (event == backward) {
			goBackward(perspective);
		}
		
		// Activates the internal objects (maybe some of them have caught the mouse)
		for (CPaged i: currentMagicObjects) {
			i.object.perform(perspective, event);
		}
	}

	void print() {
		// Page images follow the prefix + page + postfix naming from the constructor.
		Game.getInstance().getPanel().printImage(imagesPrefix + currentPage + imagesPostfix, normalPageImages.x, normalPageImages.y);
		// Prints the active (or not active) magic objects
		for (CPaged i: currentMagicObjects) {
			i.object.print();
		}
	}

	void cleanup() {
		// Deactivate all the objects
		for (CPaged i: allMagicObjects) {
			 i.object.cleanup();
		}
		// Close the book turning it to the first page
		closeTheBook();
	}

}
