package adsdk.config.model;

/**
 * One placement of a vendor inside a slot, as the policy lists it. Equality is identity: AdManager
 * keys its request pools by the unit object.
 */
public class AdUnit {
    public String vendor;
    public String unitId;
    public int weight;

    public String getVendor() {
        return vendor;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getWeight() {
        return weight;
    }
}
