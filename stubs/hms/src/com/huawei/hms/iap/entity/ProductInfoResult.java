// Stand-in for Huawei HMS IAP: ProductInfoResult. Not the real SDK.
package com.huawei.hms.iap.entity;

/**
 * The answer to a product query. The stand-in has no product catalogue and callers read nothing
 * from it, so it carries nothing.
 */
public class ProductInfoResult {
}
