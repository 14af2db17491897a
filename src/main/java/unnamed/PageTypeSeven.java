package unnamed;

/**
 * "逛逛" page (id 7, also the start page AppStartThread builds). No data call exists for it, so
 * its list holds only the empty row.
 */
public final class PageTypeSeven extends PageTypeTwo {
	public PageTypeSeven() {
		super("逛逛");
	}
}
