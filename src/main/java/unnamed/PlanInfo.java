/*
 * Holds one base plan's values exactly as given to the constructor, and toString joins them into a
 * single line.
 */
package unnamed;

/**
 * One subscription base plan of a product: its offer, price and periods.
 */
public final class PlanInfo {
    public final String basePlanId;
    public final String offerToken;
    public final String billingPeriod;
    public final String formattedPrice;
    public final long priceMicros;
    public final String currency;
    public final boolean freeTrial;
    public final String trialPeriod;

    public PlanInfo(String basePlanId, String offerToken, String billingPeriod, String formattedPrice,
                    long priceMicros, String currency, boolean freeTrial, String trialPeriod) {
        this.basePlanId = basePlanId;
        this.offerToken = offerToken;
        this.billingPeriod = billingPeriod;
        this.formattedPrice = formattedPrice;
        this.priceMicros = priceMicros;
        this.currency = currency;
        this.freeTrial = freeTrial;
        this.trialPeriod = trialPeriod;
    }

    @Override
    public final String toString() {
        // For example, basePlanId "monthly", formattedPrice "$1.99", billingPeriod "P1M",
        // freeTrial true and trialPeriod "P7D" give "monthly $1.99 P1M trial P7D". With freeTrial
        // false the trial part is left out, so trialPeriod is ignored.
        return basePlanId + " " + formattedPrice + " " + billingPeriod + (freeTrial ? " trial " + trialPeriod : "");
    }
}
