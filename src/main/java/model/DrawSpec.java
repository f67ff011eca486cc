package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One photo spec: print size in mm, pixel size, file size range in KB, prices, preview pictures
 * and background colours. Travels between screens as the "spec" extra.
 */
public class DrawSpec implements Serializable {
    public int id;
    public String name;
    public double price;
    public double clothPrice;
    public double allColorsPrice;
    public int widthPx, heightPx;
    public int widthMm, heightMm;
    public int kbMin, kbMax;
    // No reply carries a dpi, so every spec prints at 300 unless CustomActivity sets another.
    public int dpi = 300;
    // 1 = stock spec, 3 = custom spec (the reply's "type_id").
    public int type;
    public String info;
    public ArrayList<String> pictures;
    public ArrayList<ColorItem> baseColors;
    public ArrayList<ColorItem> bestColors;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setClothPrice(double clothPrice) {
        this.clothPrice = clothPrice;
    }

    public void setAllColorPrice(double allColorsPrice) {
        this.allColorsPrice = allColorsPrice;
    }

    public void setWidth(int widthMm) {
        this.widthMm = widthMm;
    }

    public void setHeight(int heightMm) {
        this.heightMm = heightMm;
    }

    public int getHeight() {
        return heightMm;
    }

    public void setPxWidth(int widthPx) {
        this.widthPx = widthPx;
    }

    public void setPxHeight(int heightPx) {
        this.heightPx = heightPx;
    }

    public void setMinSize(int kbMin) {
        this.kbMin = kbMin;
    }

    public void setMaxSize(int kbMax) {
        this.kbMax = kbMax;
    }

    public void setRemark(String info) {
        this.info = info;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPics(List<String> pics) {
        this.pictures = new ArrayList<>(pics);
    }

    public void setBaseColors(List<ColorItem> colors) {
        this.baseColors = new ArrayList<>(colors);
    }

    public void setMoreColors(List<ColorItem> colors) {
        this.bestColors = new ArrayList<>(colors);
    }
}
