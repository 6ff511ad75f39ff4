/*
 * Public fields describing one fee combo: its ID, name, price and discount.
 */
package com.king.sysclearning.module.film.entity;

/**
 * 默认费用的参数
 */
public class FilmOptionEntity {

    public double Discount;
    public String FeeComboID;
    public String FeeName;
    public double FeePrice;
}
