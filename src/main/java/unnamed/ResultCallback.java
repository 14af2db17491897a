package unnamed;

/**
 * Called by DialogScreen when its community step ends, with the dialog's result.
 */
public interface ResultCallback {
	void onResult(int result);
}
