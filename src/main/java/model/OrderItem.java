package model;

/**
 * One label/value row of the order detail list.
 */
public class OrderItem {
    public String name;
    public String value;

    public OrderItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
