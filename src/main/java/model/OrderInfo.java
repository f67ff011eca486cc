/*
 * Holds one order's fields. Several setters are named differently from the field they fill:
 * setOrdno fills orderNo, setStatus fills payStatus, setIsDown fills isDownloaded and setIsSend
 * fills isMailed. Anything that fills the object by setter name fills those fields.
 */
package model;

/**
 * One order, from the order list (setters) or the order detail reply (fields).
 */
public class OrderInfo {
    public String name;
    public double price;
    public String orderNo;
    public String clothName;
    public double clothPrice;
    public String color;
    // 1 = cut-out picture under clips/, anything else under temp/.
    public int doType;
    public String picName;
    /**
     * Set by setState, and kept apart from payStatus, which setStatus fills.
     */
    public int state;
    // 1 = paid.
    public int payStatus;
    /**
     * No setter fills createTime, colorPrice, spec or specType. Only direct field writes set them.
     */
    public int createTime;
    public double colorPrice;
    public int isMailed;
    public int isDownloaded;
    public DrawSpec spec;
    // The spec's type_id: 1 = stock spec, 3 = custom.
    public int specType;

    public void setName(String name) {
        this.name = name;
    }

    public void setClothPrice(double clothPrice) {
        this.clothPrice = clothPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setOrdno(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setClothName(String clothName) {
        this.clothName = clothName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDoType(int doType) {
        this.doType = doType;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setIsDown(int isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public void setIsSend(int isMailed) {
        this.isMailed = isMailed;
    }
}
