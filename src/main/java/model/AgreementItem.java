package model;

/**
 * One terms document: its title and its path under the agreement base URL.
 */
public class AgreementItem {
    public String title;
    public String path;

    public AgreementItem(String title, String path) {
        this.title = title;
        this.path = path;
    }
}
