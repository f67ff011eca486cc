package model;

import java.io.Serializable;

/**
 * The signed-in account, stored in the preferences as an object.
 */
public class UserBean implements Serializable {
    public int uid;
    public String phone;
}
