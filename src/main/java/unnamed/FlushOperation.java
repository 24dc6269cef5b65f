/*
 * A slot operation that calls one of three listener methods on the given slot, chosen by mode.
 */
package unnamed;

public final class FlushOperation implements SlotOperation {
	public final int mode;

	public FlushOperation(int mode){
		this.mode = mode;
	}

	@Override
	public void apply(ListenerSlot slot) {
		switch (mode) {
			case 0:
				slot.listener.flush();
				break;
			case 1:
				slot.listener.commit();
				break;
			// Any mode other than 0 or 1, including a negative one, resets the listener.
			default:
				slot.listener.reset();
		}
	}
}
