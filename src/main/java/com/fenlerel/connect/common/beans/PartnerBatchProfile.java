/*
 * Describes a key batch: id, name and creation date, how many keys it holds with separate counts
 * of generated, consumed and converted keys, plus price, product, plan, billing period and delta,
 * the owning reseller and account, and switches for disabling and activations per key. Most
 * setters return void, but setDisabled, setNumActivationsPerKey and setReservationExpiration
 * return this, so those three can be chained. toString prints every field except disabled.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.io.Example;

import java.util.Date;
import java.util.UUID;

@Example
public class PartnerBatchProfile {

    private String id;

    private String name;

    private Date created;

    /**
     * Nothing in this class checks count against the generated, consumed and converted counts, or
     * those against each other.
     */
    private int count;

    private int generated;

    private int consumed;

    private int converted;

    private double price;

    private String product;

    private String plan;

    private BillingPeriod period;


    /**
     * Stored and printed as given; nothing in this class combines it with period.
     */
    private int periodDelta;

    private PartnerResellerProfile reseller;

    private PartnerAccountId account;

    private boolean disabled;

    private int numActivationsPerKey;

    /**
     * A plain long whose unit this class does not fix; it starts at zero and the full constructor
     * does not set it.
     */
    private long reservationExpiration;

    public PartnerAccountId getAccount() {
        return account;
    }

    public int getConsumed() {
        return consumed;
    }

    public int getConverted() {
        return converted;
    }

    public int getCount() {
        return count;
    }

    public Date getCreated() {
        return created;
    }

    public int getGenerated() {
        return generated;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumActivationsPerKey() {
        return numActivationsPerKey;
    }

    public BillingPeriod getPeriod() {
        return period;
    }

    public int getPeriodDelta() {
        return periodDelta;
    }

    public String getPlan() {
        return plan;
    }

    public double getPrice() {
        return price;
    }

    public String getProduct() {
        return product;
    }

    public PartnerResellerProfile getReseller() {
        return reseller;
    }

    public long getReservationExpiration() {
        return reservationExpiration;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setAccount(PartnerAccountId account) {
        this.account = account;
    }

    public void setConsumed(int consumed) {
        this.consumed = consumed;
    }

    public void setConverted(int converted) {
        this.converted = converted;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    /**
     * Returns this for chaining, e.g. new
     * PartnerBatchProfile().setDisabled(true).setNumActivationsPerKey(3).
     */
    public PartnerBatchProfile setDisabled(boolean disabled) {
        this.disabled = disabled;
        return this;
    }

    public void setGenerated(int generated) {
        this.generated = generated;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PartnerBatchProfile setNumActivationsPerKey(int numActivationsPerKey) {
        this.numActivationsPerKey = numActivationsPerKey;
        return this;
    }

    public void setPeriod(BillingPeriod period) {
        this.period = period;
    }

    public void setPeriodDelta(int periodDelta) {
        this.periodDelta = periodDelta;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setReseller(PartnerResellerProfile reseller) {
        this.reseller = reseller;
    }

    public PartnerBatchProfile setReservationExpiration(long reservationExpiration) {
        this.reservationExpiration = reservationExpiration;
        return this;
    }

    /**
     * Leaves out disabled, so two profiles that differ only in that flag print the same text.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PartnerBatchProfile{");
        sb.append("id='").append(id).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", count=").append(count);
        sb.append(", generated=").append(generated);
        sb.append(", consumed=").append(consumed);
        sb.append(", converted=").append(converted);
        sb.append(", price=").append(price);
        sb.append(", product='").append(product).append('\'');
        sb.append(", plan='").append(plan).append('\'');
        sb.append(", period=").append(period);
        sb.append(", periodDelta=").append(periodDelta);
        sb.append(", reseller=").append(reseller);
        sb.append(", account=").append(account);
        sb.append(", numActivationsPerKey=").append(numActivationsPerKey);
        sb.append(", reservationExpiration=").append(reservationExpiration);
        sb.append(", created=").append(created);
        sb.append('}');
        return sb.toString();
    }

    public PartnerBatchProfile() {
    }

    /**
     * Does not set disabled, numActivationsPerKey or reservationExpiration, which stay false, 0
     * and 0 until the chaining setters are called.
     */
    public PartnerBatchProfile(String id, String name, Date created, int count, int generated, int consumed, int converted, double price, String product, String plan, BillingPeriod period, int periodDelta, PartnerResellerProfile reseller, PartnerAccountId account) {
        this.id = id;
        this.name = name;
        this.created = created;
        this.count = count;
        this.generated = generated;
        this.consumed = consumed;
        this.converted = converted;
        this.price = price;
        this.product = product;
        this.plan = plan;
        this.period = period;

        this.periodDelta = periodDelta;

        this.reseller = reseller;
        this.account = account;
    }


    /**
     * The argument is ignored; the id is a new random UUID and the batch holds 100 keys, all 100
     * generated and 42 consumed, priced 10.0 on the personal plan with the montly period, while
     * name, created, reseller and account stay null and converted and periodDelta stay zero.
     */
    public PartnerBatchProfile(String id) {
        this.id = UUID.randomUUID().toString();
        count = 100;
        generated = 100;
        consumed = 42;
        price = 10.0;
        product = "OFICESUITE_NOW";
        plan = "personal";
        period = BillingPeriod.montly;
    }
}
