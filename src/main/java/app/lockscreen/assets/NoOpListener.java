package app.lockscreen.assets;

/**
 * Declares the interface with no members of its own.
 */
public class NoOpListener implements b.x.a.b_2.i {
}
