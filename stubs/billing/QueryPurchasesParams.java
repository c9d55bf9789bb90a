// Stand-in for Play Billing's QueryPurchasesParams: the product type to list.
package billing;

public final class QueryPurchasesParams {

    private final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder a() {
        return new Builder();
    }

    public String getProductType() {
        return productType;
    }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams a() {
            // An unset type stays null here; Play Billing's builder throws instead.
            return new QueryPurchasesParams(productType);
        }
    }
}
