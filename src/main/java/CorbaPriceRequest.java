import org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct that CorbaPriceRequestHelper and CorbaPriceRequestHolder marshal.
 */
public final class CorbaPriceRequest implements IDLEntity {
    public static int a;

    public String productName;
    public String unitName;
    public int quantity;
    public float price;
    public String storeName;

    /**
     * The no-argument constructor leaves the strings null and the numbers zero.
     */
    public CorbaPriceRequest() {
    }
}
