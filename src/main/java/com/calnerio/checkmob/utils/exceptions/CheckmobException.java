/*
 * Checked exception carrying a message and an optional details string, which stays null when the
 * one-argument constructor is used.
 */
package com.calnerio.checkmob.utils.exceptions;

public class CheckmobException extends Exception{

    private String details;

    public CheckmobException(String message) {
        super(message);
    }

    public String getDetails() {
        return details;
    }

    public CheckmobException(String message, String details) {
        super(message);
        this.details = details;
    }
}
