package ch.oli4.mmedia.game;

// simply sets a state. No area, nothing. 
// usefull behind "onced"
public class CObjectStateSetter extends CObject {
	private String stateName;
	private boolean value;

	public CObjectStateSetter(String stateName, boolean value) {
		this.stateName = stateName;
		this.value = value;
	}

	@Override
	void setup() {
		GameState.getInstance().setBoolean(stateName, value);
	}

}
