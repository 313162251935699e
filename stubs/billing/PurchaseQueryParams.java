// Stand-in for the billing service's owned-purchases query parameters.
package billing;

public final class PurchaseQueryParams {

    private final String productType;

    private PurchaseQueryParams(String productType) {
        this.productType = productType;
    }

    public String getProductType() {
        return productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        /**
         * Builds even with no product type; the billing library's builder throws instead.
         */
        public PurchaseQueryParams build() {
            return new PurchaseQueryParams(productType);
        }
    }
}
