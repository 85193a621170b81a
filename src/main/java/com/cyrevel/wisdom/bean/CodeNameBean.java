package com.cyrevel.wisdom.bean;

/**
 * An item with a code and a display name.
 */
public class CodeNameBean {

    private String code = "";
    private String name = "";

    public CodeNameBean() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
