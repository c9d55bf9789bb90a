// Stand-in for Play Billing's QueryProductDetailsParams: the products to look up.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {

    final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private List<Product> productList;

        public Builder setProductList(List<Product> productList) {
            this.productList = productList;
            return this;
        }

        public QueryProductDetailsParams a() {
            // An empty or unset list passes here; Play Billing's builder throws for it.
            return new QueryProductDetailsParams(productList);
        }
    }

    public static final class Product {
        final String productId;
        final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder a() {
            return new Builder();
        }

        public static final class Builder {
            private String productId;
            private String productType;

            /** setProductId. */
            public Builder b(String productId) {
                this.productId = productId;
                return this;
            }

            /** setProductType. */
            public Builder c(String productType) {
                this.productType = productType;
                return this;
            }

            public Product a() {
                // A missing id or type stays null here, where Play Billing throws.
                return new Product(productId, productType);
            }
        }
    }
}
