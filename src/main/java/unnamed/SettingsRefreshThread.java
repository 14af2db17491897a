/*
 * Refreshes PermissionSettingsPage in the background: it reloads the permission records, swaps in
 * a rebuilt list, focuses and refreshes it, then hides the loading indicator shown by reload.
 */
package unnamed;

final class SettingsRefreshThread extends Thread {
    private PermissionSettingsPage owner;

    SettingsRefreshThread(PermissionSettingsPage owner) { this.owner = owner; }

    public final void run() {
        this.owner.records = AppMain.loadPermissions();
        this.owner.components.removeElement(this.owner.list);
        this.owner.buildList();
        this.owner.addItem(this.owner.list);
        this.owner.list.focused = true;
        this.owner.list.refresh();
        AppMain.hideLoading();
    }
}
