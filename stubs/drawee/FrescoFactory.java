// Stands in for the image library's entry point (Fresco): the init flag and the shared builder supplier.
package drawee;

public class FrescoFactory {
    public static boolean initialized;
    public static ControllerBuilderSupplier builderSupplier;
}
