/*
 * Holds one data-report body: an event id, a channel and an extra payload of any type, all set by
 * the constructor.
 */
package lib.model;

/**
 * Body of a data report: {"eventId":...,"channel":...,"extra":{...}}.
 */
public class ReportData<T> {

    public String eventId;
    public String channel;
    public T extra;

    public ReportData(String eventId, String channel, T extra) {
        this.eventId = eventId;
        this.channel = channel;
        this.extra = extra;
    }
}
