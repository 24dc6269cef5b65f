/*
 * What the sign-in sheet shows in each of its modes: whether the title is visible and which help
 * image goes with it. DEVICES is the sheet's first mode, with the QR code that another device
 * scans.
 */
package unnamed;

public enum ViewMode {
    DEVICES(true, R.drawable.ic_qr_code);

    public final boolean titleVisible;
    public final int helpIconRes;

    ViewMode(boolean titleVisible, int helpIconRes) {
        this.titleVisible = titleVisible;
        this.helpIconRes = helpIconRes;
    }
}
