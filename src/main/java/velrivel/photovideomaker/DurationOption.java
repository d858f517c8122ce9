/*
 * Holds one selectable duration: its display label and whole seconds.
 */
package velrivel.photovideomaker;

public class DurationOption {
    public  String label;
    public int seconds;

    public DurationOption(String label, int seconds) {
        this.label = label;
        this.seconds = seconds;
    }
}
