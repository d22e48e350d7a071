// Stand-in for the ad service's load error: what a failed ad load reports.
package adapi;

public final class LoadError {

    public final int code;
    public final String message;

    public LoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadError " + code + ": " + message;
    }
}
