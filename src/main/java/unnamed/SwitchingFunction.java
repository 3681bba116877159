/*
 * Function that passes its argument to one of three qx2.a overloads chosen by the type byte, with
 * target first. 0 casts the argument to r9, 1 to mo2, and any other value to md2. An argument of
 * the wrong type throws ClassCastException.
 */
package unnamed;

import yads.md2;
import yads.mo2;
import yads.qx2;
import yads.r9;

public final class SwitchingFunction implements ObjectFunction {
    public final qx2 target;
    public final byte type;

    public SwitchingFunction(qx2 target, byte b) {
        this.type = b;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        byte b = this.type;
        qx2 target = this.target;
        switch (b) {
            case 0:
                return qx2.a(target, (r9) obj);
            case 1:
                return qx2.a(target, (mo2) obj);
            default:
                return qx2.a(target, (md2) obj);
        }
    }
}
