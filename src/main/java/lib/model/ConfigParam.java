package lib.model;

/**
 * One entry of a config param code: {"paramValue":...}.
 */
public class ConfigParam<T> {

    public T paramValue;

    public T getParamValue() {
        return paramValue;
    }
}
