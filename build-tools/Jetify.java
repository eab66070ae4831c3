// Rewrites android.support.* references in old AARs to AndroidX, like AGP's android.enableJetifier=true.
// Run with Java 11+ in source-file mode:  java -cp <jetifier-processor + deps> Jetify.java <outDir> <in.aar>...
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        File outDir = new File(args[0]);
        outDir.mkdirs();
        Set<FileMapping> files = new HashSet<>();
        for (int i = 1; i < args.length; i++) {
            File in = new File(args[i]);
            files.add(new FileMapping(in, new File(outDir, in.getName())));
        }
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(),
                false,  // reversedMode
                false,  // rewritingSupportLib
                true,   // useFallbackIfTypeIsMissing
                false,  // allowAmbiguousPackages
                false,  // stripSignatures
                null);  // dataBindingVersion
        processor.transform2(files, true, false);
        System.out.println("jetified " + (args.length - 1) + " archive(s) into " + outDir);
    }
}
