package app.lockscreen.assets;

/**
 * A page listener that reacts to nothing; the lock screen's page listener builds on it.
 */
public class NoOpListener extends androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener {
}
