package model;

import java.io.Serializable;

/**
 * One background colour of a spec; src is the hex value without '#'.
 */
public class ColorItem implements Serializable {
    public int id;
    public String name;
    public String src;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRgb(String src) {
        this.src = src;
    }
}
