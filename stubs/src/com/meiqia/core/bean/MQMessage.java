// Stand-in for the Meiqia chat SDK (com.meiqia.core.bean.MQMessage): one chat message (the app only
// passes these around; the stand-in never creates any).
package com.meiqia.core.bean;

public class MQMessage {

    private long id;
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
