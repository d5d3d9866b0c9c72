package unnamed;

/** An item that answers through another one; without one it offers nothing. */
public class Handler3 implements CheckFactory {
	private final CheckFactory target;

	public Handler3(CheckFactory target) {
		this.target = target;
	}

	@Override
	public Object getValue(Check option) {
		return target == null ? null : target.getValue(option);
	}

	@Override
	public AccessState getEnabledState(Check option, Object value) {
		return target == null ? AccessState.HIDDEN : target.getEnabledState(option, value);
	}

	@Override
	public boolean applyValue(Check option, Object value, boolean forceApply) {
		return target != null && target.applyValue(option, value, forceApply);
	}
}
