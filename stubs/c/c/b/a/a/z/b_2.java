// Stand-in for the ad SDK's full-screen ad load callback (the ad service is not rebuilt here).
package c.c.b.a.a.z;

import c.c.b.a.a.m;

public abstract class b_2 {

    /** The ad loaded. */
    public abstract void b(Object ad);

    /** The ad failed to load. */
    public abstract void a(m adError);
}
