/*
 * A lazily made process-wide holder; its kind tells which singleton slot made it (12: the app
 * settings, 25: the launch helper).
 */
package unnamed;

public final class SettingsHolder {
    public final int kind;

    public SettingsHolder(int kind) {
        this.kind = kind;
    }
}
