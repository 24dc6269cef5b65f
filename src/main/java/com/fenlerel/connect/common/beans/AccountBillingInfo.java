package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.io.Example;
import com.fenlerel.connect.common.io.ResultBuilder;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@Example(value = "")
public class AccountBillingInfo {

	/**
	 * One device entry. The token constructor fixes name to a set text and type to
	 * DeviceType.mobile, while the three-argument constructor takes all three values.
	 */
	@Example(value = "token")
	public static class Device {

		private String token;

        private String name;

        private DeviceType type;

		public Device() {
        }

		public Device(String token) {
            this.token = token;
            name = "User friendly name of the device";
            type = DeviceType.mobile;
        }

		public Device(String token, String name, DeviceType type) {
            this.token = token;
            this.name = name;
            this.type = type;
        }

		public String getName() {
            return name;
        }

		public String getToken() {
            return token;
        }

		public DeviceType getType() {
            return type;
        }

		public void setName(String name) {
            this.name = name;
        }

		public void setToken(String token) {
            this.token = token;
        }

		public void setType(DeviceType type) {
            this.type = type;
        }
    }

	@Example(value = "")
	public static class PremiumSubscription {

		/**
		 * Starts as an empty HashSet, so getDevices returns a set, not null, unless
		 * setDevices(null) is called.
		 */
		private Set<String> devices = new HashSet<String>();

        private Date validFrom;

        private Date validTo;

		public PremiumSubscription() {
        }

		/**
		 * Builds a validity window from 30 days before now to 30 days after now and adds three
		 * fresh tokens. 30L*24*60*60*1000 is 2,592,000,000 ms; the long literal is needed because
		 * the int product would overflow past 2,147,483,647.
		 */
		public PremiumSubscription(String key) {
            validFrom = new Date(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000);
            validTo = new Date(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000);
            devices.add("msc://" + UUID.randomUUID().toString());
            devices.add("msc://" + UUID.randomUUID().toString());
            devices.add("msc://" + UUID.randomUUID().toString());
        }

		public Set<String> getDevices() {
            return devices;
        }

		public Date getValidFrom() {
            return validFrom;
        }

		public Date getValidTo() {
            return validTo;
        }

		public void setDevices(Set<String> devices) {
            this.devices = devices;
        }

		public void setValidFrom(Date validFrom) {
            this.validFrom = validFrom;
        }

		public void setValidTo(Date validTo) {
            this.validTo = validTo;
        }
    }

	@Example(value = "")
	public static class ProductSubscription {

		private String pricingPlan;

        private Set<String> devices = new HashSet<String>();

        private Date validFrom;

        private Date validTo;

		public ProductSubscription() {
        }

		/**
		 * Uses the same 30-days-either-side window as PremiumSubscription, but adds two tokens and
		 * stores pricingPlan.
		 */
		public ProductSubscription(String pricingPlan) {
            this.pricingPlan = pricingPlan;
            validFrom = new Date(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000);
            validTo = new Date(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000);
            devices.add("msc://" + UUID.randomUUID().toString());
            devices.add("msc://" + UUID.randomUUID().toString());
        }

		public Set<String> getDevices() {
            return devices;
        }

		public String getPricingPlan() {
            return pricingPlan;
        }

		public Date getValidFrom() {
            return validFrom;
        }

		public Date getValidTo() {
            return validTo;
        }

		public void setDevices(Set<String> devices) {
            this.devices = devices;
        }

		public void setPricingPlan(String pricingPlan) {
            this.pricingPlan = pricingPlan;
        }

		public void setValidFrom(Date validFrom) {
            this.validFrom = validFrom;
        }

		public void setValidTo(Date validTo) {
            this.validTo = validTo;
        }
    }

	/**
	 * Adds no members of its own; it only exposes a public no-argument constructor over
	 * ResultBuilder.AbstractResultBuilder.
	 */
	public static class BlockableBuider extends ResultBuilder.AbstractResultBuilder {

		public BlockableBuider() {
            super();
        }
    }

	/**
	 * All three maps start empty, and the setters replace them wholesale.
	 */
	private Map<String, PremiumSubscription> premiums = new HashMap<String, PremiumSubscription>();

    private Map<String, ProductSubscription> products = new HashMap<String, ProductSubscription>();

    private Map<String, Device> devices = new HashMap<String, Device>();

	/**
	 * Makes three devices; each token comes from a random UUID, so the map normally ends with
	 * three entries.
	 */
	public AccountBillingInfo(String key) {
        for (int i = 0; i < 3; i++) {
            String token = "msc://" + UUID.randomUUID();
            devices.put(token, new Device(token));
        }
        String[] premiumPricingPlans = new String[] { "FILECOMMANDER_PREMIUM" };
        String premiumPricingPlan = premiumPricingPlans[0];
        premiums.put(premiumPricingPlan, new PremiumSubscription(premiumPricingPlan));
        // The subscription constructor already added its own random tokens. Clearing first and
        // then adding devices.keySet() replaces them so the set matches the device map. addAll
        // copies the tokens, so later changes to devices do not reach this set.
        premiums.get(premiumPricingPlan).getDevices().clear();
        premiums.get(premiumPricingPlan).getDevices().addAll(devices.keySet());
        // The product entry is keyed by a fixed product name, while its pricingPlan holds a
        // separate value.
        products.put("OFFICESUITE_NOW", new ProductSubscription("business"));
        products.get("OFFICESUITE_NOW").getDevices().clear();
        products.get("OFFICESUITE_NOW").getDevices().clear();
        products.get("OFFICESUITE_NOW").getDevices().addAll(devices.keySet());
    }

	public AccountBillingInfo() {
    }

	public Map<String, Device> getDevices() {
        return devices;
    }

	public Map<String, PremiumSubscription> getPremiums() {
        return premiums;
    }

	public Map<String, ProductSubscription> getProducts() {
        return products;
    }

	public void setDevices(Map<String, Device> devices) {
        this.devices = devices;
    }

	public void setPremiums(Map<String, PremiumSubscription> premiums) {
        this.premiums = premiums;
    }

	public void setProducts(Map<String, ProductSubscription> products) {
        this.products = products;
    }

	@Override
    public String toString() {
        // Prints only the three map sizes, leaving out their contents; after the key constructor
        // this gives premiums=1, products=1, devices=3.
        int premiumsSize = premiums.size();
        int productsSize = products.size();
        int devicesSize = devices.size();
        return "AccountBillingInfo{premiums=" + premiumsSize + ", products=" + productsSize + ", devices=" + devicesSize + "}";
    }
}
