/*
 * Request body whose field names become the JSON keys when Gson serializes it.
 */
package adsdk.model;

import java.util.Map;

/**
 * Body of /data-report/reportData/upload, sent as JSON.
 */
public class ReportRequest {
    public String eventId;
    public String channel;
    /**
     * Serialized as a nested JSON object.
     */
    public Map<String, Object> extra;

    public ReportRequest(String eventId, String channel, Map<String, Object> extra) {
        this.eventId = eventId;
        this.channel = channel;
        this.extra = extra;
    }
}
