// Stand-in for the platform SDK's store product (com.wpsdk), which no registry serves: one entry
// of a price query.
package com.wpsdk.gateway.core.bean;

public class Product {

    private final String productId;
    private final String currency;
    private final String price;
    private final String symbolPrice;

    public Product(String productId, String currency, String price, String symbolPrice) {
        this.productId = productId;
        this.currency = currency;
        this.price = price;
        this.symbolPrice = symbolPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrice() {
        return price;
    }

    public String getSymbolPrice() {
        return symbolPrice;
    }
}
