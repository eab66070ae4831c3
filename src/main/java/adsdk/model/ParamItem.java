package adsdk.model;

/**
 * One entry of a config code's list; paramValue holds the config itself.
 */
public class ParamItem<T> {
    public T paramValue;

    public T getParamValue() {
        return paramValue;
    }
}
