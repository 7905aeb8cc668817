// Stand-in for the ad SDK's load error (the ad service is not rebuilt here); b is its message.
package c.c.b.a.a;

public class m extends a_2 {

    public m(String message) {
        super(message);
    }
}
