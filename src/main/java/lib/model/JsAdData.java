package lib.model;

import java.util.List;

/**
 * Result of the article ad script: {"pos":[dp,...]}.
 */
public class JsAdData {

    public List<Integer> pos;

    public List<Integer> getPos() {
        return pos;
    }
}
