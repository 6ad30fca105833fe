/*
 * Rewrites support-library archives to AndroidX with Jetifier's default config: the arguments
 * become input/output file mappings, and one processor transforms them all.
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** Build step: rewrites the support-library AARs to AndroidX (args: in.aar out.aar ...). */
public class JetifyMain {
    public static void main(String[] a) {
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor p = Processor.Companion.createProcessor3(config, false, false, true, false, false, null);
        Set<FileMapping> s = new HashSet<>();
        // Arguments pair up as input then output; an odd count makes a[i + 1] go past the end and
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < a.length; i += 2) s.add(new FileMapping(new File(a[i]), new File(a[i + 1])));
        p.transform2(s, true, false);
    }
}
