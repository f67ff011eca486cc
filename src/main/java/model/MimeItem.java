package model;

/**
 * One menu row: icon glyph (title), label (note), sub-label, colour and the screen it opens.
 */
public class MimeItem {
    public String title;
    public String note;
    public String subNote;
    public int colorRes;
    public Class<?> activityClass;

    public MimeItem(String title, String note, String subNote, int colorRes, Class<?> activityClass) {
        this.title = title;
        this.note = note;
        this.subNote = subNote;
        this.colorRes = colorRes;
        this.activityClass = activityClass;
    }

    public MimeItem(String title, String note, int colorRes) {
        this.title = title;
        this.note = note;
        this.colorRes = colorRes;
    }
}
