// Stand-in for the ad SDK's ad error (the ad service is not rebuilt here); b is its message.
package c.c.b.a.a;

public class a_2 {

    public final String b;

    public a_2(String message) {
        this.b = message;
    }
}
