/*
 * Stores an int kind; perform() returns without doing anything, whatever the kind is.
 */
package app.wallpaper;

public final class ActionHolder {

    public final int kind;

    public ActionHolder(int kind) {
        this.kind = kind;
    }

    public final void perform() {
        // Neither kind does any work here
        switch (this.kind) {
            default:
                return;
            case 0:
        }
    }
}
