package unnamed;

import java.util.ArrayList;

/**
 * What the premium screen shows of one product. Without cached details only the id is known and
 * the price stays "N/A", which hides the price label.
 */
public final class ProductInfo {
    public final String productId;
    public Object name;
    public Object description;
    public Object price = "N/A";
    public Object offerToken;
    public Object periodDays;
    public Object trialDays;
    public final Object plans = new ArrayList<PlanInfo>();

    public ProductInfo(String productId) {
        this.productId = productId;
    }
}
