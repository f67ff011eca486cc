package model;

import java.util.List;

/**
 * The pt/co reply: background colours (hex without '#'), the base price and the all-colours price.
 */
public class ColorModel {
    public List<String> colors;
    public double price;
    public double colorsPrice;

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setColorsPrice(double colorsPrice) {
        this.colorsPrice = colorsPrice;
    }
}
