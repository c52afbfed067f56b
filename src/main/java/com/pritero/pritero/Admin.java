package com.pritero.pritero;

// This class defines a POJO (Plain Old Java Object)
public class Admin {
    private String message;
    private String msgID;


    /**
     * Leaves both fields null; with no setters, values come only from the two-argument
     * constructor.
     */
    public Admin() {
    }

    public Admin(String message, String msgID) {

        this.message = message;
        this.msgID = msgID;

    }

    public String getMessage() {
        return message;
    }

    public String getMsgID() {
        return msgID;
    }
}
