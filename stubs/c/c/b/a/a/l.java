// Stand-in for the ad SDK's full-screen content callback (the ad service is not rebuilt here).
package c.c.b.a.a;

public abstract class l {

    /** The ad was dismissed. */
    public abstract void a();

    /** The ad failed to show. */
    public abstract void b(a_2 adError);

    /** The ad was shown. */
    public abstract void c();
}
