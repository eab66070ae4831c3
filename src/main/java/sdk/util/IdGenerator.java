package sdk.util;

import java.util.UUID;

public class IdGenerator {

    /**
     * A fresh id for each request, e.g. "3f2b9c0e4d1a4e6f8a7b5c3d2e1f0a9b".
     */
    public static String next() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
