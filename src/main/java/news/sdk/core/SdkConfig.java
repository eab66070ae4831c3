package news.sdk.core;

public class SdkConfig {

    /**
     * Null until assigned. Both loadParams and DataReporter.upload read its testMode flag.
     */
    public NewsConfig reportConfig;

    private static class Holder {
        static SdkConfig instance = new SdkConfig();
    }

    private SdkConfig() {
    }
    public static SdkConfig getInstance() {
        return Holder.instance;
    }

}
