package model;

import java.io.Serializable;
import java.util.List;

/**
 * A purchase draft handed from an editing screen to the pay screen or sheet. Type 1 is a spec
 * photo, type 2 a cut-out with a new background.
 */
public class BuyInfo implements Serializable {
    public int type;
    public boolean beauty;
    public int clothId;
    public String color;
    public String picName;
    public String downName;
    // Sent as a form value, which may not be null; only custom specs fill it ("w:h:dpi").
    public String remark = "";
    public String imageUrl;
    public String name;
    public String title;
    public double price;
    public double allColorsPrice;
    public List<String> colors;
}
