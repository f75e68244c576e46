// Stand-in for the minified c.c.a.n, the first-start hint sequence's config: only the delay.
package c.c.a;

public class n {
    long delay;

    /** Delay before each hint, in ms. */
    public void i(long delay) {
        this.delay = delay;
    }
}
