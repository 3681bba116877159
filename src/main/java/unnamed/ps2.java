/*
 * A thin os2 subclass: the source constructor also calls source.a.r(), c does nothing, and d
 * defers to os2.
 */
package unnamed;

public class ps2 extends os2 {
    public ps2(dt2 source) {
        super(source);
        source.a.r();
    }

    public ps2() {
    }

    @Override
    public void c(dt2 source) {
    }

    @Override
    public void d(int type, t01 value) {
        super.d(type, value);
    }
}
