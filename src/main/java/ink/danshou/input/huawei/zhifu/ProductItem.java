package ink.danshou.input.huawei.zhifu;

import java.util.Currency;

/**
 * A product bought at a price set at purchase time: id, name, price, currency, country and the
 * currency's symbol.
 */
public class ProductItem {
    private String productId;
    private String productName;
    private String price;
    private String currency;
    private String country;
    private String currencySymbol;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * 由货币类型得出货币符号; set the currency first. An unknown or missing currency leaves its code
     * (or "") as the symbol.
     */
    public void setCurrencySymbol() {
        if (currency == null) {
            currencySymbol = "";
            return;
        }
        try {
            currencySymbol = Currency.getInstance(currency).getSymbol();
        } catch (IllegalArgumentException e) {
            currencySymbol = currency;
        }
    }
}
