// Stand-in for uk.co.deanwild.materialshowcaseview.ShowcaseConfig, the first-start hint sequence's
// config: only the delay.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    long delay;

    /** Delay before each hint, in ms. */
    public void setDelay(long delay) {
        this.delay = delay;
    }
}
