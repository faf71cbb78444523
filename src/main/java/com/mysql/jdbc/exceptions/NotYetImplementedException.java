package com.mysql.jdbc.exceptions;

/** Thrown when a particular function has not been implemented */
public class NotYetImplementedException extends RuntimeException {

    
    public NotYetImplementedException() {
        super();
    }

   
    public NotYetImplementedException(String message) {
        super(message);
    }

    /**
     * Message becomes cause.toString(), or null when cause is null.
     */
    public NotYetImplementedException(Throwable cause) {
        super(cause);
    }
}
