package model;

/**
 * One feedback question with the staff answer; replyFlag 1 means answered.
 */
public class Comment {
    public int time;
    public String content;
    public int replyFlag;
    public String reply;

    public void setCreateTime(int time) {
        this.time = time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setState(int replyFlag) {
        this.replyFlag = replyFlag;
    }

    public void setAnswer(String reply) {
        this.reply = reply;
    }
}
