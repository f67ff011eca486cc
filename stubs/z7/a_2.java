// Stands in for the language runtime's charset constants.
package z7;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class a_2 {
    public static final Charset b = StandardCharsets.UTF_8;
}
