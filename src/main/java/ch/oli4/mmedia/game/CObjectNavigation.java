/*
 * Implements a clickable area that, when clicked while naviCondition holds, plays an optional
 * noise and requests the next path.
 */
package ch.oli4.mmedia.game;

public class CObjectNavigation extends CObject {
	public ActiveArea area;
	public String noise, path;
	/**
	 * Checked with default true, so a state that was never set lets navigation through.
	 */
	private String naviCondition = null;
	
	public CObjectNavigation(ActiveArea area, String noise, String path) {
		this.area = area;
		this.noise = noise;
		this.path = path;
		this.naviCondition = null;
	}
	
	public CObjectNavigation(ActiveArea area, String noise, String path, String naviCondition) {
		this.area = area;
		this.noise = noise;
		this.path = path;
		this.naviCondition = naviCondition;
	}
	
	@Override
	void init(Perspective p) {
		p.add(area);
	}
	@Override
	void setup() {
	}
	@Override
	void setEnabled(boolean e) {
		area.setEnabled(e);
	}
	@Override
	void perform(CPerspective p, EventProducer s) {
		if (s == area) {
			// A false condition leaves the click silent and the perspective unchanged.
			if (GameState.getInstance().getBoolean(naviCondition, true)) {
				if (noise != null)
					Game.getInstance().getAudio(noise).play();
				if (path != null)
					Game.getInstance().setNextPath(new Path(path));
			}
		}
	}
	@Override
	void cleanup() {}
}
