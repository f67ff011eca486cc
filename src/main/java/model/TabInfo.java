/*
 * Holds a tab's id and display name, both filled through its two setters.
 */
package model;

/**
 * One home-page category tab.
 */
public class TabInfo {
    public int id;
    public String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
