/*
 * Wraps one CorbaPriceRequest in a Streamable whose read, write and TypeCode calls all go through
 * CorbaPriceRequestHelper; value stays null until a constructor sets it or _read fills it.
 */
import org.omg.CORBA.portable.Streamable;

final public class CorbaPriceRequestHolder implements Streamable {

    public CorbaPriceRequest value = null;

    public CorbaPriceRequestHolder() {

    }

    public CorbaPriceRequestHolder(CorbaPriceRequest _arg) {
        value = _arg;
    }


    public void _read(org.omg.CORBA.portable.InputStream strm) {
        value = CorbaPriceRequestHelper.read(strm);
    }


    public void _write(org.omg.CORBA.portable.OutputStream strm) {
        CorbaPriceRequestHelper.write(strm, value);
    }


    public org.omg.CORBA.TypeCode _type() {
        return CorbaPriceRequestHelper.type();
    }
}
