package app.model;

/**
 * One entry of a config group: {"paramValue":{...}}.
 */
public class ConfigParam<T> {
    private T paramValue;

    public T getParamValue() {
        return paramValue;
    }
}
